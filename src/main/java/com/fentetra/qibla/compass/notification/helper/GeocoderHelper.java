/*
 * Runs a reverse-geocoding lookup for one location on a new thread and posts the result to the
 * main looper, where the listener receives it. The results start as "" with -2, -2. They are
 * replaced only when the first address has a locality, so a lookup that finds nothing or throws
 * leaves them as they are.
 */
package com.fentetra.qibla.compass.notification.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.fentetra.qibla.compass.notification.listener.LocationUpdateListener;

import java.io.IOException;
import java.util.List;

/**
 * Finds the city of a location with android.location.Geocoder off the main thread and answers on
 * the main thread through LocationUpdateListener: the city with the coordinates, or "" with -2, -2
 * when no address is found.
 */
public class GeocoderHelper {
    /**
     * Read on the main thread when the result is posted, so whichever listener is set at that
     * moment is the one called; a null listener drops the result.
     */
    private LocationUpdateListener listener;

    public void setListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public void lookUpAddress(final Context context, final Location location) {
        // Bound to the main looper whatever thread calls this, so the callback always runs on the
        // UI thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = "";
                double latitude = -2, longitude = -2;
                try {
                    // This call blocks, which is why it runs on the worker thread; only one result
                    // is asked for.
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()
                            && addresses.get(0).getLocality() != null) {
                        city = addresses.get(0).getLocality();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Copied into final locals so the posted Runnable can capture them.
                final String foundCity = city;
                final double foundLatitude = latitude, foundLongitude = longitude;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.updateLocation(foundCity, foundLatitude, foundLongitude);
                    }
                });
            }
        }).start();
    }
}
