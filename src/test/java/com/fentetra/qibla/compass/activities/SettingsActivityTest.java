/*
 * Robolectric tests of SettingsActivity. Its three spinners open on the stored juristic,
 * calculation method and latitude adjustment values. Save writes the new choices and closes,
 * Cancel closes without writing, and Help opens the instructions screen. Stored values are 1-based
 * while spinner positions are 0-based, so a stored 7 shows as position 6. Buttons are found by
 * walking the content view for their text.
 */
package com.fentetra.qibla.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentetra.qibla.compass.notification.preferences.SettingsPreferences;
import com.fentetra.qibladirection.salahtimes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SettingsPreferences prefs = new SettingsPreferences(RuntimeEnvironment.getApplication());

    /** The view below root whose text is the given one. */
    static View viewWithText(View root, String text) {
        // A TextView matches when its text starts with the given text, not only when the two are
        // equal, so "Save" would also match a longer label. Children are searched depth first in
        // order, so the first match wins. The result is null when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void click(Activity activity, String text) {
        // If no view matches, viewWithText gives null and performClick throws, which fails the
        // test.
        viewWithText(activity.findViewById(android.R.id.content), text).performClick();
    }

    private int[] stored() {
        // The order is juristic, method, adjustment, the same order saveSettings takes. A missing
        // key would unbox null and throw.
        HashMap<String, Integer> settings = prefs.getSettings();
        return new int[]{settings.get("Juristic"), settings.get("CalculationMethod"),
                settings.get("LatitudeAdjustment")};
    }

    private static int position(Activity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void opensWithTheStoredChoicesAndSaveStoresTheNewOnes() {
        // With nothing saved yet, getSettings gives 1 for all three settings. Robolectric builds a
        // fresh application for each test, so the values saved by other tests do not carry over.
        assertEquals("[1, 1, 1]", Arrays.toString(stored()));
        prefs.saveSettings(2, 7, 3);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(1, position(activity, R.id.spinner_juristic));
        assertEquals(6, position(activity, R.id.spinner_method));
        // The stored 2, 7, 3 appear at positions 1, 6, 2.
        assertEquals(2, position(activity, R.id.spinner_adjstmnt));

        ((Spinner) activity.findViewById(R.id.spinner_juristic)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinner_method)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinner_adjstmnt)).setSelection(3);
        click(activity, "Save");
        // Positions 0, 3, 3 are stored as 1, 4, 4.
        assertEquals("[1, 4, 4]", Arrays.toString(stored()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheStoredChoices() {
        prefs.saveSettings(2, 7, 3);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_method)).setSelection(3);
        click(activity, "Cancel");
        // The spinner change is dropped, and the values saved before remain.
        assertEquals("[2, 7, 3]", Arrays.toString(stored()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensTheInstructions() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(activity, "Help");
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvanceInstrctAcivity.class.getName(), help.getComponent().getClassName());
        // Builds the instructions screen from the very intent that Help started.
        Activity instructions = Robolectric.buildActivity(AdvanceInstrctAcivity.class, help).setup().get();
        assertTrue(viewWithText(instructions.findViewById(android.R.id.content), "Juristic method") != null);
    }
}
