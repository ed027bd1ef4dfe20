/*
 * Shows a full-width confirmation bar at the bottom of the activity's window, dims the screen
 * behind it, plays a tinted check-mark animation and removes the bar about 2.4 seconds later. show
 * adds the window and starts the dismiss timer. scheduleDismiss fades the bar after 2000 ms over
 * 300 ms, and removeBanner takes it off the window 100 ms after the fade ends. The activity is
 * held only through a weak reference, so if it has been collected by then, the removal step does
 * nothing.
 */
package com.syvinor.shake.internal.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.utils.AnimationEndListener;
import com.syvinor.shake.internal.utils.AutoResizeTextView;

import java.lang.ref.WeakReference;

public class UploadSuccessBanner {
    private final View bannerView;
    private final ImageView doneIcon;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Measured once in the constructor and used only to place the bar at the bottom.
     */
    private final int screenHeight;
    private WeakReference<Activity> activityRef;

    @SuppressLint("ClickableViewAccessibility")
    public UploadSuccessBanner(Context context) {
        screenHeight = getScreenHeight(context);
        bannerView = LayoutInflater.from(context).inflate(R.layout.shake_sdk_log_uploaded_successfully_bar, null);
        doneIcon = bannerView.findViewById(R.id.done_icon);
    }

    private int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Example: on a 2000-pixel-tall screen at 320 dpi, the bar is 102 pixels high and y = 1898,
     * measured from the top because of the TOP gravity.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) ViewUtils.dpToPx(bannerView.getContext(), 51),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 0;
        // y is the screen height minus the banner height, measured from the top, so the banner
        // sits on the bottom edge.
        layoutParams.y = (int) (screenHeight - ViewUtils.dpToPx(bannerView.getContext(), 51));

        return layoutParams;
    }

    private void scheduleDismiss() {
        this.bannerView.postDelayed(new Runnable() {
            public void run() {
                // Elevation is dropped first so that no shadow is drawn while the bar fades.
                bannerView.setElevation(0);
                bannerView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                removeBanner();
                            }
                        })
                        .start();
            }
        }, 2000);
    }

    private void removeBanner() {
        this.bannerView.postDelayed(new Runnable() {
            public void run() {
                // The weak reference lets the activity be collected while the timers run; if it
                // was, the banner is not removed.
                Activity activity = activityRef.get();
                if (activity != null) {
                    windowManager = activity.getWindowManager();
                    windowManager.removeView(bannerView);
                }
            }
        }, 100);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity) {
        activityRef = new WeakReference<>(activity);

        layoutParams = createLayoutParams();
        windowManager = activity.getWindowManager();

        windowManager.addView(bannerView, layoutParams);

        // Dim previously displayed screen
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.backgroundDimAmount, value, true);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float dimAmount = value.getFloat();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bannerView.getLayoutParams();
        // Dimming adds FLAG_DIM_BEHIND, with the theme's backgroundDimAmount, to the params the
        // window now holds. This runs after addView, so the view already has window params.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = dimAmount;
        windowManager.updateViewLayout(bannerView, lp);

        int iconRes = R.drawable.shake_sdk_ic_check_circle_animated;
        LocalBranding branding = AppState.getBranding();
        // Color.parseColor throws IllegalArgumentException if the branding color string is not a
        // recognized color. Without branding, the link color resource is used.
        int color = branding != null
                ? Color.parseColor(branding.getHighlightedTextColor())
                : activity.getResources().getColor(R.color.shake_sdk_text_color_link);
        Drawable drawable = ViewUtils.getTintedDrawable(activity, iconRes, color);
        doneIcon.setImageDrawable(drawable);
        // Only an animated vector drawable gets its check-mark animation started; any other
        // drawable is shown still.
        if (doneIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) doneIcon.getDrawable()).start();
        }

        AutoResizeTextView textView = bannerView.findViewById(R.id.message);
        textView.setMinTextSize(ViewUtils.dpToPx(activity, 10));
        // When auto-resize shrinks the message, the done label gets the same pixel size so both
        // texts stay matched.
        textView.setListener(new AutoResizeTextView.OnTextResizeListener() {
            @Override
            public void onTextResize(TextView textView, float oldValue, float newValue) {
                ShakeTextView actionableText = bannerView.findViewById(R.id.done);
                actionableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValue);
            }
        });

        // Dismissal is timed from here, so the banner stays up for 2000 ms before fading.
        scheduleDismiss();
    }
}
