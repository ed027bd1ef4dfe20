/*
 * Keeps a single crash report as a file named report.object in the app's private "crash"
 * directory, reading and writing it through the injected ReportStorage. saveReport writes the
 * report, hasCrashReport checks whether the file exists, and loadCrashReport reads it and then
 * deletes it, so each saved report is returned once. getRecordingFile points to video.mp4 in the
 * same directory. Failures are logged and turned into null or false.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.Logger;

import java.io.File;

public class CrashReportStore {
    private Context context;
    private ReportStorage reportStorage;

    public CrashReportStore(Context context, ReportStorage reportStorage) {
        this.context = context;
        this.reportStorage = reportStorage;
    }

    public void saveReport(ShakeReport report) {
        try {
            reportStorage.persistReport(report, getCrashDir());
        } catch (Exception e) {
            Logger.error("Failed to set crash report.", e);
        }
    }

    /**
     * After a successful read the file is deleted, so a second call returns null. If loading
     * throws, the delete is skipped, the file stays and null is returned.
     */
    public ShakeReport loadCrashReport() {
        try {
            ShakeReport report = reportStorage.loadReport(getCrashFile());
            deleteCrashReport();
            return report;

        } catch (Exception e) {
            Logger.error("Failed to set crash report.");
        }

        return null;
    }

    public boolean hasCrashReport() {
        try {
            File file = getCrashFile();
            return file.exists();
        } catch (Exception e) {
            Logger.error("Failed to check crash presence.", e);
            return false;
        }
    }

    public void deleteCrashReport() {
        try {
            File file = getCrashFile();
            if (file.exists()) {
                file.delete();
            }

        } catch (Exception e) {
            Logger.error("Failed to delete crash file", e);
        }
    }

    public File getRecordingFile() {
        File file;
        try {
            file = new File(getCrashDir(), "video.mp4");
        } catch (Exception e) {
            file = null;
            Logger.error("Failed to get recording file.", e);
        }
        return file;
    }

    /**
     * Context.getDir creates the directory on demand under the app's private data area; mkdirs on
     * an existing directory changes nothing. Null is returned only when one of these calls throws.
     */
    public File getCrashDir() {
        File file = null;

        try {
            file = context.getDir("crash", Context.MODE_PRIVATE);
            file.mkdirs();
        } catch (Exception e) {
            Logger.error("Failed to get crash dir.", e);
        }

        return file;
    }

    /**
     * Rebuilds the path on every call from getCrashDir, so all methods here use the same location.
     */
    public File getCrashFile() {
        File file;
        try {
            file = new File(getCrashDir(), "report.object");
        } catch (Exception e) {
            file = null;
            Logger.error("Failed to get crash file.", e);
        }
        return file;
    }

}
