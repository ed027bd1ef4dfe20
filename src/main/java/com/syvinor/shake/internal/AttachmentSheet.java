/*
 * Contract for a sheet that shows an attachment by its type label.
 */
package com.syvinor.shake.internal;

public interface AttachmentSheet {
    void dismiss();

    void show(String attachmentType);
}
