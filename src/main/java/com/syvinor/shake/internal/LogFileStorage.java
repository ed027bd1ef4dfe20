/*
 * Persists a list of log lines as a text file in the app's log directory, one line per entry.
 * writeLogs replaces the whole file each time, and readLogs returns its lines in order. Both go
 * through getLogFile, which creates the file when it is absent. Errors are logged rather than
 * thrown, so readLogs returns a list in every case, holding the lines read before any failure.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class LogFileStorage {
    private Context context;

    public LogFileStorage(Context context) {
        this.context = context;
    }

    private void deleteLogFile() {
        File logFile = LogFiles.getLogFile(context);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * Creating the file here lets readLogs open it even before any write, which yields an empty
     * list instead of a read error.
     */
    private File getLogFile() {
        File logFile = LogFiles.getLogFile(context);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Logger.error("createNewFile failed!", e);
            }
        }
        return logFile;
    }

    public void writeLogs(List<String> logs) {
        try {
            // Deleting first keeps old contents from mixing with the new ones; the file is
            // recreated empty by getLogFile just below.
            deleteLogFile();
            FileOutputStream fileOutputStream = new FileOutputStream(getLogFile());
            PrintWriter printWriter = new PrintWriter(fileOutputStream);
            for (String line : logs) {
                printWriter.println(line);
            }
            printWriter.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Logger.error("File write failed!", e);
        }
    }

    public List<String> readLogs() {
        List<String> logs = new ArrayList<String>();
        try (FileReader fileReader = new FileReader(getLogFile());
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logs.add(line);
            }
        } catch (IOException e) {
            Logger.error("File read failed!", e);
        }
        return logs;
    }
}
