/*
 * Reads and writes the three prayer-time settings that SalahTimesFragment passes to
 * PrayerTimes.compute.
 */
package com.fentetra.qibla.compass.notification.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The three prayer-time settings as 1-based numbers: Juristic (1 Shafii, 2 Hanafi),
 * CalculationMethod (1..7) and LatitudeAdjustment (1..4). Each is 1 while nothing is stored.
 */
public class SettingsPreferences {
    private final SharedPreferences prefs;

    public SettingsPreferences(Context context) {
        prefs = context.getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);
    }

    public HashMap<String, Integer> getSettings() {
        HashMap<String, Integer> settings = new HashMap<>();
        // The defaults of 1 mean Shafii, the first calculation method and no latitude adjustment.
        settings.put("Juristic", prefs.getInt("Juristic", 1));
        settings.put("CalculationMethod", prefs.getInt("CalculationMethod", 1));
        settings.put("LatitudeAdjustment", prefs.getInt("LatitudeAdjustment", 1));
        return settings;
    }

    public void saveSettings(int juristic, int calculationMethod, int latitudeAdjustment) {
        // One editor writes all three values together. apply updates the in-memory values at once
        // and the file in the background, so a read straight afterwards already sees the new
        // settings.
        prefs.edit()
                .putInt("Juristic", juristic)
                .putInt("CalculationMethod", calculationMethod)
                .putInt("LatitudeAdjustment", latitudeAdjustment)
                .apply();
    }
}
