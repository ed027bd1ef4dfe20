package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ShakeReport;

/**
 * Callbacks a Shake view uses to drive showing, loading and dismissing, and to present a report.
 */
public interface ShakeViewCallbacks {
    void show();

    void showReport(ShakeReport report);

    void showMessage(String message);

    void setLoading(boolean loading);

    void hide();

    void onDismiss();
}
