package com.fentetra.qibla.compass.classes;

import android.support.v7.app.c;

/**
 * Base of the screens that host fragments through f().
 */
public class BaseActivity extends c {
}
