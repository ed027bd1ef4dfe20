/*
 * Streams each source file through one 8 KB buffer into its own entry of a new archive, which is
 * created or overwritten.
 */
package com.syvinor.shake.internal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes the given files, each under its own name, into one zip archive.
     */
    public static void zip(String[] files, String zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (String path : files) {
                try (InputStream in = new FileInputStream(path)) {
                    // Only the base name is kept, so two sources with the same name in different
                    // folders give a duplicate entry, which ZipOutputStream rejects with a
                    // ZipException.
                    out.putNextEntry(new ZipEntry(new File(path).getName()));
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.closeEntry();
                }
            }
        }
    }
}
