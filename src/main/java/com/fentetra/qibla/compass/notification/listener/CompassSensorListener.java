/*
 * Stores the newest reading of each sensor type. On every event once both readings exist, it
 * builds a fresh 3×3 rotation matrix from them and passes it on. An event from any other sensor
 * type stores nothing but still triggers a rebuild from the stored readings.
 */
package com.fentetra.qibla.compass.notification.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the latest accelerometer and magnetometer readings and, once it has both, hands each
 * rotation matrix they give to the OrientationListener.
 */
public class CompassSensorListener implements SensorEventListener {
    private final OrientationListener listener;
    private float[] gravity, geomagnetic;

    public CompassSensorListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            gravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            geomagnetic = event.values.clone();
        if (gravity == null || geomagnetic == null)
            return;
        // A new array is made for each event, so the listener may keep the one it receives.
        float[] rotation = new float[9];
        // False when the device is in free fall or the readings are unusable.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
            listener.onOrientationChanged(rotation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
