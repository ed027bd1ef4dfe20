/*
 * onScrollChanged passes one flag, whether scrollY is above zero, on every scroll step. The
 * listener therefore gets the same value many times and has to spot changes itself; with no
 * listener set, nothing is reported.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, on every scroll, whether the content is scrolled away from
 * the top.
 */
public class ShakeScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ShakeScrollView(Context context) {
        super(context);
    }

    public ShakeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        // Only one listener is kept; a new one replaces the old, and null stops the calls.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(getScrollY() > 0);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(boolean scrolled);
    }
}
