/*
 * Resolves the fixed log file path, logs.txt inside a logs folder under the app's files directory,
 * and creates that folder on each lookup if it is missing.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

public class LogFiles {
    public static File getLogFile(Context context) {
        return new File(getLogDirectory(context), "logs.txt");
    }

    public static File getLogDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "logs");
        directory.mkdir();
        return directory;
    }
}
