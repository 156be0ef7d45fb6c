/*
 * Saves the chosen dial row in the DialPreferences file and highlights that row among six rows in
 * the activity's current layout.
 */
package com.fentetra.qibla.compass.notification.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fentetra.qibladirection.salahtimes.R;

/**
 * Stores the chosen dial row (1..6, 0 for none) under "Dial" and shows that row as chosen on the
 * compass screen.
 */
public class DialPreferences {
    private static final int[] ROWS = {R.id.dial_row_1, R.id.dial_row_2, R.id.dial_row_3,
            R.id.dial_row_4, R.id.dial_row_5, R.id.dial_row_6};
    private final Activity activity;

    public DialPreferences(Context context) {
        // The context must be an Activity, because the rows are looked up among its views.
        activity = (Activity) context;
    }

    public void applyDial(int row) {
        activity.getSharedPreferences("DialPreferences", Context.MODE_PRIVATE).edit()
                .putInt("Dial", row).apply();
        // Row n matches index n - 1, so row 3 selects and greys the third view and clears the
        // others, while row 0 clears all six.
        for (int i = 0; i < ROWS.length; i++) {
            View rowView = activity.findViewById(ROWS[i]);
            rowView.setSelected(i + 1 == row);
            rowView.setBackgroundColor(i + 1 == row ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
