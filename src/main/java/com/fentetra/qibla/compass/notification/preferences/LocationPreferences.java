/*
 * Reads the saved place from the LocationPreferences file, with every value kept as a string.
 */
package com.fentetra.qibla.compass.notification.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The place the user saved: CityName, Latitude and Longitude, all stored as strings.
 */
public class LocationPreferences {
    private final SharedPreferences prefs;

    public LocationPreferences(Context context) {
        prefs = context.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
    }

    public boolean hasSavedLocation() {
        // CityName is not checked, so coordinates alone count as a saved place.
        return prefs.contains("Latitude") && prefs.contains("Longitude");
    }

    public HashMap<String, String> getSavedLocation() {
        HashMap<String, String> location = new HashMap<>();
        location.put("CityName", prefs.getString("CityName", ""));
        // The value is null when absent, so callers check hasSavedLocation first, as
        // SalahTimesFragment does.
        location.put("Latitude", prefs.getString("Latitude", null));
        location.put("Longitude", prefs.getString("Longitude", null));
        return location;
    }
}
