/*
 * Callback that CompassSensorListener calls with each new 3×3 rotation matrix.
 */
package com.fentetra.qibla.compass.notification.listener;

/**
 * Hears each new rotation matrix of the device.
 */
public interface OrientationListener {
    void onOrientationChanged(float[] rotationMatrix);
}
