/*
 * Shows the advance_instrct layout with no title bar. It holds no state and handles no input, and
 * SettingsActivity opens it from its help handler.
 */
package com.fentetra.qibla.compass.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.fentetra.qibladirection.salahtimes.R;

public class AdvanceInstrctAcivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advance_instrct);
    }
}
