/*
 * Provides three 200 ms linear animations that show or hide views by driving the layout height or
 * alpha from a ValueAnimator. collapse shrinks a LinearLayout from its measured height to 1 pixel
 * and then marks it GONE. expand zeroes the height, makes the layout visible, grows it to the
 * measured height and finally switches it to wrap_content. fadeIn makes a RelativeLayout visible
 * at zero alpha and raises the alpha after a 500 ms delay. Each method starts its animator and
 * returns at once.
 */
package com.syvinor.shake.presentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class ViewAnimations {

    public static void collapse(final LinearLayout layout) {
        // Measuring yields the content height that becomes the animation's starting value.
        layout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shrinks to 1 pixel rather than 0; the GONE set at the end removes that last pixel from
        // the layout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layout.getMeasuredHeight(), 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // The animated value is a boxed Integer, and it is written into the layout params
                // on every frame so the parent lays the view out again.
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE frees the space in the parent; the height stays at 1, which expand
                // overwrites with 0 before growing.
                layout.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    public static void fadeIn(final RelativeLayout view) {
        // Alpha is set to 0 before the view becomes VISIBLE so it does not flash at full opacity
        // during the 500 ms start delay.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getAlpha(), 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.setStartDelay(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Because the range is 0 to 1 and linear, the fraction equals the alpha, e.g. 0.5
                // halfway through.
                view.setAlpha(valueAnimator.getAnimatedFraction());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Pins alpha to exactly 1 in case the last frame stopped short.
                view.setAlpha(1f);
            }
        });
        valueAnimator.start();
    }

    public static void expand(final LinearLayout layout) {
        layout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured before any params change, so the final target is the full content height.
        final int height = layout.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Zeroing the height before VISIBLE keeps the layout from appearing at full size on its
        // first frame.
        layoutParams.height = 0;
        layout.setVisibility(View.VISIBLE);

        // The animated value is not read; the update listener scales the captured height by the
        // fraction instead.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layout.getMeasuredHeight(), height);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // For example, a height of 300 at fraction 0.5 gives 150 pixels.
                layoutParams.height = (int) (height * valueAnimator.getAnimatedFraction());
                layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Restoring wrap_content lets the layout resize with its content after the
                // animation instead of staying fixed at the measured pixel height.
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        valueAnimator.start();
    }
}
