/*
 * Wraps one folder of recording clips and is Serializable so it can be passed to the recording
 * service as an intent extra. clear deletes through FileUtils, listFiles returns the entries
 * optionally sorted, and getVideoPath builds a fresh .mp4 path inside the folder.
 */
package com.syvinor.shake.internal.shake.recording;

import com.syvinor.shake.internal.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class RecordingDirectory implements Serializable {

    private final File directory;

    public RecordingDirectory(File directory) {
        this.directory = directory;
    }

    public void clear() {
        FileUtils.delete(directory, true);
    }

    /**
     * Returns null when the folder cannot be listed, for instance when it does not exist, so
     * callers must check for it.
     */
    public File[] listFiles(Comparator<File> comparator) {
        File[] files = directory.listFiles();

        if (comparator != null && files != null && files.length > 0) {
            Arrays.sort(files, comparator);
        }

        return files;
    }

    public String getVideoPath() {
        return directory.getAbsolutePath() + "/video" + FileUtils.generateFileSuffix() + ".mp4";
    }
}
