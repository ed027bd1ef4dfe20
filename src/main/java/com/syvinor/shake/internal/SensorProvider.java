/*
 * Wraps the sensor manager and accelerometer so callers can register and unregister without
 * checking whether either exists.
 */
package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer; does nothing on a device without one.
 */
public class SensorProvider {

    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    public SensorProvider(SensorManager sensorManager, Sensor accelerometer) {
        this.sensorManager = sensorManager;
        this.accelerometer = accelerometer;
    }

    public void register(SensorEventListener listener) {
        if (sensorManager != null && accelerometer != null) {
            // SENSOR_DELAY_UI asks for a rate suited to the user interface rather than the fastest
            // rate the hardware offers.
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister(SensorEventListener listener) {
        if (sensorManager != null) {
            // Unregisters the listener from all sensors of this manager; it does not need the
            // accelerometer, so it runs even when register did nothing.
            sensorManager.unregisterListener(listener);
        }
    }
}
