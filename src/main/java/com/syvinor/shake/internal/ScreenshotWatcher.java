/*
 * Watches the MediaStore external images collection and passes changes to a
 * ScreenshotContentObserver built with the caller's listener. startWatching and stopWatching
 * register and unregister that one observer.
 */
package com.syvinor.shake.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

public class ScreenshotWatcher {

    private final ContentResolver contentResolver;
    private final ContentObserver observer;

    public interface ScreenshotListener {
        void onScreenshotTaken(String screenshotPath);
    }

    public ScreenshotWatcher(Context context, ContentResolver contentResolver, ScreenshotListener listener) {
        // Observer callbacks arrive on this dedicated background thread rather than the main
        // thread.
        HandlerThread handlerThread = new HandlerThread("ShootWatch");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        this.contentResolver = contentResolver;
        observer = new ScreenshotContentObserver(context, handler, contentResolver, listener);
    }

    public void startWatching() {
        // Passing true also reports changes to individual image URIs below the collection.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer
        );
    }

    public void stopWatching() {
        contentResolver.unregisterContentObserver(observer);
    }

}
