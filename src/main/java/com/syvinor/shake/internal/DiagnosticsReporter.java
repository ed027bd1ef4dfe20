/*
 * Installs, on construction, a default uncaught-exception handler in front of the one set before.
 * On a crash it logs the throwable and, when any frame of it or of its causes lies in the SDK
 * package, writes a "Crash" diagnostics zip, then calls the earlier handler. sendLogFile exports a
 * "Log" zip and sendPendingCrashFiles collects the files left in the crashes folder; each file is
 * handed to a DeleteFileTask and executed.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.utils.Logger;

import java.io.File;

/**
 * Writes a diagnostics zip (device info and the SDK's log) when a crash comes from SDK code, and
 * uploads such zips: the log file on request, and those left from earlier runs at start.
 */
public class DiagnosticsReporter {

    private Context context;
    private DiagnosticsExporter diagnosticsExporter;

    public DiagnosticsReporter(Context context, DiagnosticsExporter diagnosticsExporter) {
        this.context = context;
        this.diagnosticsExporter = diagnosticsExporter;
        // Building this object replaces the default handler at once, so the order of construction
        // against other handler installs decides which handler runs first.
        installUncaughtHandler();
    }


    private void installUncaughtHandler() {
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Logger.error("Crash", throwable);
                if (isShakeCrash(throwable)) {
                    diagnosticsExporter.exportDiagnostics("Crash");
                }
                // The earlier handler runs only after the export returns; without one the crash
                // ends here.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Walks the cause chain recursively; a null cause ends it with false. Example: a wrapper
     * exception thrown from app code whose cause has an SDK frame returns true.
     */
    private boolean isShakeCrash(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName().startsWith("com.syvinor.shake")) {
                return true;
            }
        }
        return isShakeCrash(throwable.getCause());
    }

    public void sendLogFile(DeleteFileTask.OnDeleteListener listener) {
        // Null when zipping failed; the listener is then never called.
        File file = diagnosticsExporter.exportDiagnostics("Log");
        if (file != null) {
            DeleteFileTask deleteFileTask = new DeleteFileTask(file);
            deleteFileTask.setListener(listener);
            deleteFileTask.execute();
        }
    }

    public void sendPendingCrashFiles() {
        // listFiles gives null when the folder cannot be listed; each file found gets its own task
        // with no listener.
        File[] files = CrashFiles.getCrashesDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                new DeleteFileTask(file).execute();
            }
        }
    }
}
