/*
 * Callback for the result of a city lookup; GeocoderHelper calls it on the main thread.
 */
package com.fentetra.qibla.compass.notification.listener;

/**
 * Hears the city found for a place. An empty city with both coordinates at -2 means no address
 * was found.
 */
public interface LocationUpdateListener {
    void updateLocation(String city, double latitude, double longitude);
}
