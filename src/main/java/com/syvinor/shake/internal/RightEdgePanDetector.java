package com.syvinor.shake.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.Logger;

/**
 * Pan detector that looks for motion events started from the right side of the screen.
 */
public class RightEdgePanDetector implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private RightEdgePanListener panListener;
    private final DeviceInfo deviceInfo;

    public interface RightEdgePanListener {
        void onRightEdgePan();
    }

    /**
     * Screen width is read from DeviceInfo on every fling, not cached here.
     */
    public RightEdgePanDetector(Context context) {
        gestureDetector = new GestureDetector(context, new EdgePanGestureListener());
        deviceInfo = new DeviceInfo(context);
    }

    public void setPanListener(RightEdgePanListener listener) {
        this.panListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class EdgePanGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here makes GestureDetector ignore the rest of the gesture, so
            // onFling would never fire.
            return true; // Must be true for onFling event
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // GestureDetector can hand a null first event when the down event was not seen, so
            // bail out before reading coordinates.
            if (e1 == null || e2 == null) {
                Logger.error("Right edge pan failed because one of motion events is null; " +
                    "e1 is null = " + (e1 == null) + ", " +
                    "e2 is null = " + (e2 == null));
                return false;
            }

            // Left pan
            double rightEdgeDistance = Double.parseDouble(deviceInfo.getScreenWidth()) - e1.getRawX();
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();

            // Check if pan has been done from right edge towards left based on distance from edge,
            // angle, velocity, and distance moved on X axis
            if (Math.abs(deltaX) > Math.abs(deltaY)
                && Math.abs(deltaX) > 500 && Math.abs(velocityX) > 100
                && rightEdgeDistance <= 40) {

                // Listener may be unset or cleared, in which case the fling is still consumed.
                if (panListener != null) {
                    panListener.onRightEdgePan();
                }
                return true;
            }
            return false;
        }
    }
}
