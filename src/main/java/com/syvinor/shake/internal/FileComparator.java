package com.syvinor.shake.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first, by modification time, then by name.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        // A missing file reports 0, so it sorts before every existing one.
        int byTime = Long.compare(a.lastModified(), b.lastModified());
        return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
    }
}
