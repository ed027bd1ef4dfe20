package com.syvinor.shake.internal;

import android.os.Looper;

import com.syvinor.shake.internal.utils.Logger;

/**
 * Runs on the retry thread and hands the upload to the shared handler after delay seconds (delay ×
 * 1000 ms).
 */
final class RetryDelayRunnable implements Runnable {

    final long delay;
    final String path;

    RetryDelayRunnable(long delay, String path) {
        this.delay = delay;
        this.path = path;
    }

    @Override
    public void run() {
        Logger.info("Upload failed, retrying in " + delay);

        RetryUploadRunnable r = new RetryUploadRunnable(this);
        ReportUploader.handler.postDelayed(r, delay * 1000);
        // Each retry has its own thread; it has done its work once the upload is handed on.
        Looper.myLooper().quitSafely();

        System.out.println();
    }

}
