/*
 * Reads a style id from the activity's private ThemePreferences file and, when one is stored,
 * applies it.
 */
package com.fentetra.qibla.compass.classes;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;

/**
 * Applies the theme saved under "Theme" (a style resource id; 0 keeps the activity's own).
 */
public class ThemeHelper {
    private final Activity activity;

    public ThemeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call this before the activity inflates its views, since setTheme only affects views created
     * afterwards.
     */
    public void applySavedTheme() throws IOException {
        int theme = activity.getSharedPreferences("ThemePreferences", Context.MODE_PRIVATE)
                .getInt("Theme", 0);
        if (theme != 0)
            activity.setTheme(theme);
    }
}
