package com.syvinor.shake.internal;

/**
 * Default uncaught exception handler: tells the listener, then hands the crash on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private CrashListener crashListener;
    /**
     * Called after the listener on every crash, even when the listener throws; if it is null, the
     * listener is the only step.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void setCrashListener(CrashListener crashListener) {
        this.crashListener = crashListener;
    }

    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (crashListener != null) {
                crashListener.onUncaughtException(thread, throwable);
            }
        } catch (Throwable ignored) {
            // The app's own crash handling must still run.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
