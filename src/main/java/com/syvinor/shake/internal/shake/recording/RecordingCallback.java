package com.syvinor.shake.internal.shake.recording;

/**
 * Told once the running recording has stopped; the path is null when nothing was recorded.
 */
public interface RecordingCallback {
    void onRecordingFinished(String videoPath);
}
