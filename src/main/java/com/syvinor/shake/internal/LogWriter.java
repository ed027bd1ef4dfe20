/*
 * Appends one timestamped, level-tagged line to the stored log: it reads the whole file, adds the
 * line, trims the oldest lines and rewrites the file.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.util.List;

public class LogWriter {
    private LogFileStorage logStorage;

    public LogWriter(LogFileStorage logFileStorage) {
        this.logStorage = logFileStorage;
    }

    public void log(LogLevel logLevel, String message) {
        String logToWrite = DateFormatter.now() + " " + logLevel.getLogLetter() + ":" + message;
        List<String> logs = logStorage.readLogs();
        logs.add(logToWrite);

        // Remove old logs because file cannot be bigger than 1MB
        long storageSizeInBytes = 0;
        for (int i = 0; i < logs.size(); i++) {
            storageSizeInBytes += logs.get(i).getBytes().length;
        }
        int maxSizeInBytes = 1048576;
        // Drops lines from the front until the total falls under 1048576 bytes; for example, a
        // total of 1048600 with a 40-byte first line removes just that line.
        while (storageSizeInBytes >= maxSizeInBytes) {
            long bytesToRemove = logs.get(0).getBytes().length;
            logs.remove(0);
            storageSizeInBytes -= bytesToRemove;
        }

        logStorage.writeLogs(logs);
    }
}
