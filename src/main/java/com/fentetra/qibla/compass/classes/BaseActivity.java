package com.fentetra.qibla.compass.classes;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that host fragments through getSupportFragmentManager().
 */
public class BaseActivity extends AppCompatActivity {
}
