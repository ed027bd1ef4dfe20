/*
 * Pairs a view with its window layout params and records the view's on-screen position once, at
 * construction. If the view moves later, the getters still return the old position.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.view.WindowManager;

class WindowLayer {

    private final View view;
    private final WindowManager.LayoutParams layoutParams;
    private final int screenX;
    private final int screenY;

    WindowLayer(View view, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;

        final int[] coordinates = new int[2];
        // The view's x goes into element 0 and its y into element 1.
        view.getLocationOnScreen(coordinates);

        screenX = coordinates[0];
        screenY = coordinates[1];
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public View getView() {
        return view;
    }
}
