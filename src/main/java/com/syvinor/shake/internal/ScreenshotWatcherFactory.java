/*
 * Builds a ScreenshotWatcher for a listener from the stored Context and its ContentResolver.
 */
package com.syvinor.shake.internal;

import android.content.ContentResolver;
import android.content.Context;

public class ScreenshotWatcherFactory {
    private final Context context;

    public ScreenshotWatcherFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new watcher with its own background handler thread.
     */
    public ScreenshotWatcher createScreenshotWatcher(ScreenshotWatcher.ScreenshotListener listener) {
        ContentResolver contentResolver = context.getContentResolver();
        return new ScreenshotWatcher(context, contentResolver, listener);
    }
}
