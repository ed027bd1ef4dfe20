package com.syvinor.shake.internal;

/**
 * Interface for wrapping pan controller implementations.
 */
public interface PanController {

    /**
     * Implementations must tolerate stop and listener changes in any order that
     * RightEdgeController issues.
     */
    void stopPanDetection();

    void setPanListener(RightEdgePanDetector.RightEdgePanListener listener);

    void startPanDetection();
}
