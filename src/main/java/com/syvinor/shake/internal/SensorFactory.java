/*
 * Builds a SensorProvider from the system sensor service; when that service is missing the
 * accelerometer is passed as null so the provider can skip registration.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorFactory {

    private final Context context;

    public SensorFactory(Context context) {
        this.context = context;
    }

    public SensorProvider createSensorProvider() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return new SensorProvider(manager, manager != null ? manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null);
    }
}
