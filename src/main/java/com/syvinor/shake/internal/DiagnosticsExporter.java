/*
 * Builds a diagnostics zip for a given description. A text summary of the device goes to info.txt
 * in the cache directory, a copy of the SDK log goes to logs.txt beside it, and both are zipped
 * into a file in the crashes folder named by CrashFiles. exportDiagnostics is the only public
 * entry and returns the zip, or null when zipping fails. Both cache files have fixed names and are
 * overwritten on each call.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.util.Log;

import com.syvinor.shake.internal.data.Permission;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class DiagnosticsExporter {

    private Context context;
    private DeviceInfo deviceInfo;

    public DiagnosticsExporter(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Memory and disk figures get an "MB" suffix; each permission adds one line holding its name,
     * a space and its state.
     */
    private StringBuilder buildDeviceInfoText() {
        StringBuilder info = new StringBuilder();
        info.append("DEVICE INFO").append("\n");
        info.append("Application ID: ").append(deviceInfo.getPackageName()).append("\n");
        info.append("Device: ").append(deviceInfo.getDevice()).append("\n");
        info.append("Locale: ").append(deviceInfo.getLocale()).append("\n");
        info.append("Network type: ").append(deviceInfo.getNetworkType()).append("\n");
        info.append("Os Version: ").append(deviceInfo.getOSVersion()).append("\n");
        info.append("Screen Width: ").append(deviceInfo.getScreenWidth()).append("\n");
        info.append("Screen Height: ").append(deviceInfo.getScreenHeight()).append("\n");
        info.append("Available Memory: ").append(deviceInfo.getAvailableMemory()).append("MB").append("\n");
        info.append("Used Memory: ").append(deviceInfo.getUsedMemory()).append("MB").append("\n");
        info.append("Available Disk Space: ").append(deviceInfo.getAvailableDiskSpace()).append("MB").append("\n");
        info.append("Used Disk Space: ").append(deviceInfo.getUsedDiskSpace()).append("MB").append("\n");
        info.append("Used App Memory: ").append(deviceInfo.getAppUsedMemory()).append("MB").append("\n");
        info.append("Permissions: ").append("\n");
        for (Permission permission: deviceInfo.getPermissions()) {
            info.append(permission.getName()).append(" ").append(permission.getState()).append("\n");
        }
        return info;
    }

    private void writeDeviceInfoFile(File file) {
        try {
            // A non-appending stream, so any earlier info.txt is replaced; closing the writer
            // flushes its buffer and closes the underlying stream too.
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
            myOutWriter.append(buildDeviceInfoText());
            myOutWriter.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private void writeLogFile(File file) {
        File logFile = LogFiles.getLogFile(context);

        // Copies the current log into the cache so the zip gets a snapshot. Logger rewrites the
        // file (delete, then create) for each line, one line at a time under its class lock, so
        // the copy takes the same lock and never finds the file missing or half written.
        synchronized (Logger.class) {
            FileUtils.copy(logFile, file, false);
        }
    }

    public File exportDiagnostics(String infoDescription) {
        // Placed in the crashes folder, where sendPendingCrashFiles later finds it.
        File zippedFile = CrashFiles.getCrashZipFile(context, infoDescription);
        File logFile = new File(context.getCacheDir(), "logs.txt");
        File infoFile = new File(context.getCacheDir(), "info.txt");

        // Both inputs are written before zipping so the archive holds the current device state and
        // log.
        writeDeviceInfoFile(infoFile);
        writeLogFile(logFile);

        try {
            ZipUtils.zip(
                new String[]{infoFile.getAbsolutePath(), logFile.getAbsolutePath()},
                zippedFile.getAbsolutePath());

            return zippedFile;
        } catch (IOException e) {
            Log.i("Shake", "Could not not zip files");
            return null;
        }
    }
}
