package com.syvinor.shake.internal;

/**
 * Result of a report upload.
 */
public interface RecordingControl {
    void onSuccess();

    void onFailure();
}
