/*
 * Holds one screen-capture consent: the result code and data intent the recording service needs to
 * create its projection, plus enabled and granted flags. RecordingController starts the service
 * only when granted is true, and refresh asks for consent only when enabled is false.
 */
package com.syvinor.shake.internal.shake.recording;

import android.content.Intent;

public class RecordingState {

    private int resultCode;
    private Intent data;

    private boolean enabled;
    private boolean granted;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Intent getData() {
        return data;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGranted() {
        return granted;
    }
}
