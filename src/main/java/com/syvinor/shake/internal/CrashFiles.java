/*
 * Places crash and diagnostics zips in a "crashes" folder under the app's private files directory
 * and names each zip from a description, the client id prefix, the current timestamp and the SDK
 * version. getCrashZipFile only builds the path; apart from the folder nothing is created on disk.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.utils.DateFormatter;

import java.io.File;

public class CrashFiles {

    public static File getCrashesDirectory(Context context) {
        File cacheDir = new File(context.getFilesDir(), "crashes");
        // The result of mkdir is ignored; it is false when the folder already exists, and the
        // directory is returned either way.
        cacheDir.mkdir();
        return cacheDir;
    }

    public static File getCrashZipFile(Context context, String infoDescription) {
        File file = new File(getCrashesDirectory(context), buildZipFileName(infoDescription));
        return file;
    }

    /**
     * Name is Android-description-first six chars of client id-timestamp-SDK-14.1.6.zip.
     */
    private static String buildZipFileName(String infoDescription) {
        String filename = "Android";
        filename += "-";
        filename += infoDescription;
        filename += "-";
        // At most the first six characters; a shorter id is used whole.
        filename += AppState.getClientId().substring(0, Math.min(6, AppState.getClientId().length()));
        filename += "-";
        // The timestamp is taken at each call, so two zips built with the same description
        // normally get different names.
        filename += DateFormatter.getCurrentTimestamp();
        filename += "-SDK-";
        filename += "14.1.6";
        filename += ".zip";

        return filename;
    }
}
