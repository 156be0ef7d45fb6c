/*
 * Lets the user choose three prayer-time settings with spinners and stores them as 1-based codes.
 * onCreate loads the stored codes through SettingsPreferences, fills each spinner from a fixed
 * option array and selects position code - 1. Save converts the selected positions back with + 1
 * and writes them, while Cancel writes back the codes loaded at start. loadSettings also maps each
 * code to a name string.
 */
package com.fentetra.qibla.compass.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.fentetra.qibla.compass.adapters.SpinnerItemAdapter;
import com.fentetra.qibla.compass.notification.preferences.SettingsPreferences;
import com.fentetra.qibladirection.salahtimes.R;

import java.util.HashMap;

public class SettingsActivity extends Activity {

    Spinner juristicSpinner, methodSpinner, adjustmentSpinner;
    SettingsPreferences prefs;
    /**
     * Codes are 1-based; position i in each option array matches code i + 1.
     */
    int juristic = 1, calculationMethod = 1, latitudeAdjustment = 1;
    String juristicName, methodName,adjustmentName;


    //Define possible options
    String[] juristicOptions = {"Standard", "Hanafi"};
    /**
     * Order must match the codes used by loadSettings and the spinners: "Karachi" at index 2 is
     * code 3.
     */
    String[] methodOptions = {"MWL", "Makkah", "Karachi", "ISNA", "Tehran", "Egypt", "Jafari"};
    String[] adjustmentOptions = {"None", "AngleBased", "MidNight", "OneSeventh"};

    public void loadSettings() {
        // Each get is unboxed into an int, so a missing key throws a NullPointerException.
        HashMap<String, Integer> prefMap = prefs.getSettings();
        juristic = prefMap.get("Juristic");
        calculationMethod = prefMap.get("CalculationMethod");
        latitudeAdjustment = prefMap.get("LatitudeAdjustment");

        //set Juristic name
        switch (juristic) {
            case 1:
                juristicName = "Shafii";
                break;
            case 2:
                juristicName = "Hanafi";
                break;
        }

        //set Calculation Method name
        switch (calculationMethod) {
            case 1:
                methodName = "MWL";
                break;
            case 2:
                methodName = "Makkah";
                break;
            case 3:
                methodName = "Karachi";
                break;
            case 4:
                methodName = "ISNA";
                break;
            case 5:
                methodName = "Tehran";
                break;
            case 6:
                methodName = "Egypt";
                break;
            case 7:
                methodName = "Jafari";
                break;
        }

        //set Latitude Adjustment name
        switch (latitudeAdjustment) {
            case 1:
                adjustmentName = "None";
                break;
            case 2:
                adjustmentName = "AngleBased";
                break;
            case 3:
                adjustmentName = "MidNight";
                break;
            case 4:
                adjustmentName = "OneSeventh";
                break;
        }
    }

    /**
     * Rewrites the values read in onCreate; selections changed in the spinners are discarded.
     */
    public void onCancelClick(View v) {
        // Saves the values loaded on create, so Cancel leaves the stored settings unchanged.
        prefs.saveSettings(juristic, calculationMethod, latitudeAdjustment);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        prefs = new SettingsPreferences(SettingsActivity.this);
        // Must run before the spinners are set, since the selections below use the loaded codes.
        loadSettings();

        //Initialize spinners
        juristicSpinner = findViewById(R.id.spinner_juristic);
        methodSpinner = findViewById(R.id.spinner_method);
        adjustmentSpinner = findViewById(R.id.spinner_adjstmnt);
        juristicSpinner.setAdapter(new SpinnerItemAdapter(SettingsActivity.this, R.layout.spinner_item, juristicOptions));
        methodSpinner.setAdapter(new SpinnerItemAdapter(SettingsActivity.this, R.layout.spinner_item, methodOptions));
        adjustmentSpinner.setAdapter(new SpinnerItemAdapter(SettingsActivity.this, R.layout.spinner_item, adjustmentOptions));

        //Set selected options
        juristicSpinner.setSelection(juristic - 1);
        methodSpinner.setSelection(calculationMethod - 1);
        adjustmentSpinner.setSelection(latitudeAdjustment - 1);
    }

    public void onHelpClick(View v) {
        this.startActivity(new Intent(SettingsActivity.this,
                AdvanceInstrctAcivity.class));
    }

    public void onSaveClick(View v) {
        // Position to code: index 0 saves code 1, index 6 of the method spinner saves 7.
        juristic = juristicSpinner.getSelectedItemPosition() + 1;
        calculationMethod = methodSpinner.getSelectedItemPosition() + 1;
        latitudeAdjustment = adjustmentSpinner.getSelectedItemPosition() + 1;

        //Save the preferences
        prefs.saveSettings(juristic, calculationMethod, latitudeAdjustment);
        this.finish();
    }
}
