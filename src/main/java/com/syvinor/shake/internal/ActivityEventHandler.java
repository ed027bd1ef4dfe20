/*
 * Turns app launch, foreground and background into system events and hands them to the session
 * source, but only while activity history is enabled. The flag is read at each call, so a change
 * applies to later events. One optional listener is held, and refresh notifies it.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.SystemEvent;

/**
 * Records the app's system events and tells the SDK screen about network changes.
 */
public class ActivityEventHandler {

    /**
     * Told when the connectivity receiver sees a network change.
     */
    public interface Listener {
        void onNetworkChanged();
    }

    private final ActivityEventSource source;
    private final FeatureFlags settings;
    private Listener listener;

    public ActivityEventHandler(ActivityEventSource source, FeatureFlags settings) {
        this.source = source;
        this.settings = settings;
    }

    private void record(SystemEvent event) {
        if (settings.isActivityHistoryEnabled()) {
            source.add(event);
        }
    }

    public void initialize() {
        // The app-launched event is subject to the same history flag as the others.
        record(SystemEvent.buildAppLaunchedSystemEvent());
    }

    public void onForeground() {
        record(SystemEvent.buildForegroundSystemEvent());
    }

    public void onBackground() {
        record(SystemEvent.buildBackgroundSystemEvent());
    }

    public ActivityEventSource getSession() {
        return source;
    }

    /**
     * null clears the listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        // Read into a local once, so a setListener(null) from another thread between the check and
        // the call can't cause a null dereference.
        Listener current = listener;
        if (current != null) {
            current.onNetworkChanged();
        }
    }
}
