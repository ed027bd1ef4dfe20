package com.syvinor.shake.internal.utils;

import android.util.Log;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.internal.LogWriter;
import com.syvinor.shake.internal.ServiceRegistry;

/**
 * The SDK's own log: logcat under the tag "Shake", plus the log file of the registered LogWriter
 * (files/logs/logs.txt), which goes into the diagnostics zip.
 */
public class Logger {

    private static final String TAG = "Shake";
    /**
     * Only touched inside the synchronized write, so the class lock guards it; a nested call on
     * the same thread finds it set.
     */
    private static boolean writing;

    /**
     * Before a LogWriter is registered, messages reach logcat only.
     */
    private static synchronized void write(LogLevel level, String message, Throwable t) {
        LogWriter writer = ServiceRegistry.getLogWriter();
        // The writer logs its own file errors through this class, so a nested call is skipped.
        if (writer == null || writing) {
            return;
        }
        writing = true;
        try {
            // A throwable's stack trace is appended to the same file entry after a space.
            writer.log(level, t == null ? message : message + " " + Log.getStackTraceString(t));
        } finally {
            writing = false;
        }
    }

    public static void log(String message) {
        debug(message, null);
    }

    public static void log(String message, Throwable t) {
        debug(message, t);
    }

    public static void debug(String message) {
        debug(message, null);
    }

    public static void debug(String message, Throwable t) {
        // String.valueOf turns a null message into "null" for logcat; the writer gets the message
        // as passed.
        Log.d(TAG, String.valueOf(message), t);
        write(LogLevel.DEBUG, message, t);
    }

    public static void info(String message) {
        info(message, null);
    }

    public static void info(String message, Throwable t) {
        Log.i(TAG, String.valueOf(message), t);
        write(LogLevel.INFO, message, t);
    }

    public static void warn(String message) {
        warn(message, null);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, String.valueOf(message), t);
        write(LogLevel.WARN, message, t);
    }

    public static void error(String message) {
        error(message, null);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
        write(LogLevel.ERROR, message, t);
    }
}
