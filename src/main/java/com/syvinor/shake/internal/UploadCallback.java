package com.syvinor.shake.internal;

/**
 * Result of a report upload.
 */
public interface UploadCallback {
    void onSuccess();

    void onFailure();
}
