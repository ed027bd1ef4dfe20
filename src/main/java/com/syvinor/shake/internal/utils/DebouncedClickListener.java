package com.syvinor.shake.internal.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks arriving within the given interval after the last handled one.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final long intervalMs;
    private long lastClickTime = -1;

    public DebouncedClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
