package com.syvinor.shake.report;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * The object that hold information about the ShakeFile.
 * Use this class to attach file to ShakeReport.
 */
@Keep
public class ShakeFile implements Serializable {

    /**
     * The desired file name assigned with the attachment
     */
    private final String name;

    /**
     * File to be attached to the report
     */
    private File file;

    /**
     * Create instance of ShakeFile
     */
    public ShakeFile(String name, String filePath) {
        // Keeps the given name as is, while the constructors without a name format it from the
        // file name.
        this.name = name;
        this.file = new File(filePath);
    }

    /**
     * Create instance of ShakeFile
     */
    public ShakeFile(String name, File file) {
        this.name = name;
        this.file = file;
    }

    /**
     * Create instance of ShakeFile
     */
    public ShakeFile(String filePath) {
        this.file = new File(filePath);
        // The name is derived after the file is set, because it is read from the file.
        this.name = FileUtils.formatFileName(file.getName());
    }

    /**
     * Create instance of ShakeFile
     */
    public ShakeFile(File file) {
        this.file = file;
        this.name = FileUtils.formatFileName(file.getName());
    }

    /**
     * Check if the file exists and is not a directory
     */
    public boolean exists() {
        // Directories count as missing, so only a regular file can be attached.
        return file.exists() && !file.isDirectory();
    }

    /**
     * Get file to be attached to the report
     */
    public File getFile() {
        return file;
    }

    /**
     * Set {@link #file}
     */
    public void setFile(File file) {
        // Changing the file does not change the name, which was fixed at construction.
        this.file = file;
    }

    /**
     * Get the size of the file
     */
    public long getFileSize() {
        // Returns 0 when the file does not exist.
        return file.length();
    }

    /**
     * Get {@link #name}
     */
    public String getName() {
        return name;
    }
}
