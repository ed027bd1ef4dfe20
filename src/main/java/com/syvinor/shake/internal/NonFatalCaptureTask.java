/*
 * Runnable that starts a video recording for a non-fatal report and passes itself to a
 * NonFatalRecordingCallback, which builds and sends the report when the recording finishes. Its
 * fields carry the reporter, throwable and message to that callback.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Logger;

class NonFatalCaptureTask implements Runnable {

    final CrashReporter reporter;
    final Throwable throwable;
    final String message;

    NonFatalCaptureTask(CrashReporter reporter, Throwable throwable, String message) {
        this.reporter = reporter;
        this.throwable = throwable;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The catch covers only what start throws while this method runs; failures in the
            // callback are caught here only if start invokes it before returning.
            reporter.recordingManager.start(new NonFatalRecordingCallback(this));
        } catch (Exception e) {
            Logger.debug("Failed to save non fatal crash", e);
        }
    }
}
