/*
 * Filters attachments down to those that are non-null, have a file and report that it exists.
 * Their order is kept, and the input list is not changed.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the attachments that can be sent: existing regular files.
 */
public class AttachmentSelector {

    public List<ShakeFile> selectFiles(List<ShakeFile> files) {
        List<ShakeFile> selected = new ArrayList<>();
        for (ShakeFile file : files) {
            // The null checks come first so exists is only called on an attachment with a file.
            if (file != null && file.getFile() != null && file.exists()) {
                selected.add(file);
            }
        }
        return selected;
    }
}
