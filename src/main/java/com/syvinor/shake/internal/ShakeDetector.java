package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Starts a report when the device is shaken and invoke-on-shake is on. Listens to the
 * accelerometer only while that setting is on and the SDK screen is not showing.
 */
public class ShakeDetector implements SensorEventListener {

    private final FeatureFlags settings;
    private final EventRepository eventRepository;
    private final SensorProvider sensorProvider;
    private final ActivityHolder activityHolder;
    private final ShakeReporter reporter;
    private final ShakeEventFilter filter;
    /**
     * Whether this is taken to be registered. It is set even when register did nothing because
     * there is no accelerometer.
     */
    private boolean listening;

    public ShakeDetector(FeatureFlags settings, EventRepository eventRepository, SensorProvider sensorProvider,
                              ActivityHolder activityHolder, ShakeReporter reporter, ShakeEventFilter filter) {
        this.settings = settings;
        this.eventRepository = eventRepository;
        this.sensorProvider = sensorProvider;
        this.activityHolder = activityHolder;
        this.reporter = reporter;
        this.filter = filter;
    }

    /**
     * Registers only on an off-to-on change and unregisters only on an on-to-off change, so
     * repeated calls never stack registrations.
     */
    private void listen(boolean on) {
        if (on && !listening) {
            sensorProvider.register(this);
        } else if (!on && listening) {
            sensorProvider.unregister(this);
        }
        listening = on;
    }

    public void start() {
        resume();
    }

    /**
     * Follows the setting.
     */
    public void resume() {
        // With the setting off this unregisters, so resume also applies a setting that was turned
        // off.
        listen(settings.isInvokeOnShakeDeviceEvent());
    }

    /**
     * Listens again after the SDK screen, if the setting is on.
     */
    public void stop() {
        // Never unregisters; while the SDK screen shows it does nothing, and pause is the call
        // that stops listening.
        if (settings.isInvokeOnShakeDeviceEvent() && !activityHolder.isShakeScreenShown()) {
            listen(true);
        }
    }

    public void pause() {
        listen(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The event timestamp is in nanoseconds; dividing by 1,000,000 gives the milliseconds the
        // filter expects. The filter runs before the setting check, so it tracks jolts even while
        // the setting is off.
        if (filter.isShake(event.values[0], event.values[1], event.values[2], event.timestamp / 1000000)
                && settings.isInvokeOnShakeDeviceEvent()) {
            eventRepository.trackShake();
            reporter.start();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
