/*
 * Called by CrashHandler with the crashing thread and its uncaught throwable.
 */
package com.syvinor.shake.internal;

public interface CrashListener {
    void onUncaughtException(Thread thread, Throwable throwable);
}
