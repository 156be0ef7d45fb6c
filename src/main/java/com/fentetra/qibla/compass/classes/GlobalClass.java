/*
 * Gives the whole app one fixed US locale, whatever language the device is set to.
 */
package com.fentetra.qibla.compass.classes;

import android.app.Application;

import java.util.Locale;

/**
 * The application. Its locale formats numbers with a dot, which CompassActivity's parsing of
 * DecimalFormat output relies on.
 */
public class GlobalClass extends Application {

    public Locale getLocale() {
        return Locale.US;
    }
}
