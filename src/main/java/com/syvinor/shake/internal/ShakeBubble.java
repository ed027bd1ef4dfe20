/*
 * Handle for the bubble: attaching it with three button flags, updating those flags, setting its
 * listener, saving its position and removing it.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.view.BubbleView;

public interface ShakeBubble {
    boolean attach(boolean isReportButtonEnabled, boolean isRecordButtonEnabled, boolean isScreenshotButtonEnabled);

    boolean isAttached();

    void updateVisibility(boolean isReportButtonEnabled, boolean isRecordButtonEnabled, boolean isScreenshotButtonEnabled);

    void setListener(BubbleView.BubbleListener listener);

    void moveTo(float xPercent, float yPercent);

    void remove();
}
