/*
 * Shows a draggable floating window over an activity, holding report, screen-recording and
 * screenshot buttons, and forwards clicks and drag positions to a BubbleListener. The constructor
 * inflates the layout and calls configureButtons. show adds the view to the activity's
 * WindowManager, restores a stored position given as screen fractions, and measures the bubble on
 * its first layout. hide stops the progress ring and removes the window. One touch listener is
 * shared by the root and the button containers: a press under 200 ms is left to the view as a tap,
 * and a hold over 200 ms drags the whole window.
 */
package com.syvinor.shake.internal.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;

public class BubbleView {

    private View bubbleView;
    private View container;
    private View reportButtonContainer;
    private View recordingButtonContainer;
    private ImageView recordingButtonImage;
    private View screenshotButtonContainer;
    private ProgressBar recordingProgressBar;
    /**
     * Sizes in pixels. Screen sizes are read in show, but bubble sizes only in the first
     * global-layout callback, so they are zero before then and moveBubble clamps against the full
     * screen.
     */
    private int screenWidth;
    private int screenHeight;
    private int bubbleHeight;
    private int bubbleWidth;
    private int defaultMargin = 25;
    /**
     * Set on ACTION_DOWN so that each ACTION_MOVE places the window at the finger position plus
     * these offsets, keeping the grab point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private ValueAnimator progressAnimator;
    private boolean expanded;
    private WindowManager windowManager;
    /**
     * Window position with BOTTOM|START gravity, so x is pixels from the left and y is pixels from
     * the bottom.
     */
    private WindowManager.LayoutParams layoutParams;
    private boolean attached;

    /**
     * Static, so recording progress, in units out of 1500, outlives a BubbleView instance and a
     * new animator can resume where the last one stopped.
     */
    public static int animationProgress = 0;

    @SuppressLint("ClickableViewAccessibility")
    public BubbleView(Context context, boolean isReportButtonEnabled, boolean isRecordButtonEnabled,
                      boolean isScreenshotButtonEnabled) {

        bubbleView = LayoutInflater.from(context).inflate(R.layout.shake_sdk_view_report_button, null);
        container = bubbleView.findViewById(R.id.container);
        reportButtonContainer = bubbleView.findViewById(R.id.report_button_container);
        recordingButtonContainer = bubbleView.findViewById(R.id.recording_button_container);
        recordingButtonImage = bubbleView.findViewById(R.id.image_recording_button);
        screenshotButtonContainer = bubbleView.findViewById(R.id.screenshot_button_container);
        recordingProgressBar = bubbleView.findViewById(R.id.screen_recording_progressbar);
        configureButtons(isReportButtonEnabled, isRecordButtonEnabled, isScreenshotButtonEnabled);

        attached = false;
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    private int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        // If the WINDOW_SERVICE lookup yields null, the metrics stay zeroed and callers get a
        // width and height of 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Builds a non-focusable, wrap-content application window anchored bottom-left. It keeps the
     * current x and y when a layout already exists, and otherwise starts at the default margin
     * from both edges.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;

        if (this.layoutParams == null) {
            layoutParams.x = defaultMargin;
            layoutParams.y = defaultMargin;
        } else {
            layoutParams.x = this.layoutParams.x;
            layoutParams.y = this.layoutParams.y;
        }

        return layoutParams;
    }

    private void startProgressAnimation() {

        // Progress runs from 0 to 1500 over 15000 ms, so one unit equals 10 ms of play time, which
        // is why the start listener multiplies by 10.
        recordingProgressBar.setMax(1500);

        progressAnimator = ValueAnimator.ofInt(0, recordingProgressBar.getMax());
        progressAnimator.setDuration(15000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(Animation.INFINITE);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Jumps ahead to the stored progress: with animationProgress at 750, the play time
                // becomes 7500 ms, half of the cycle.
                progressAnimator.setCurrentPlayTime(animationProgress * 10);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The bar is set from the value stored by the previous frame, then the stored
                // value is updated for the next frame and for any later resume.
                recordingProgressBar.setProgress(animationProgress);
                animationProgress = (int) animation.getAnimatedValue();
            }
        });

        progressAnimator.start();

    }

    /**
     * The requested target is kept on screen: past the far edge it is pulled back to screen size
     * minus bubble size, and below zero it is set to zero.
     */
    private void moveBubble(int finalX, int finalY) {
        // Example: on a screen 1080 wide with a bubble 200 wide, finalX 1000 gives x = 880, and
        // finalX -30 gives x = 0.
        if (finalX > screenWidth - bubbleWidth) {
            layoutParams.x = screenWidth - bubbleWidth;
        } else {
            layoutParams.x = Math.max(finalX, 0);
        }

        if (finalY > screenHeight - bubbleHeight) {
            layoutParams.y = screenHeight - bubbleHeight;
        } else {
            layoutParams.y = Math.max(finalY, 0);
        }

        windowManager.updateViewLayout(bubbleView, layoutParams);
    }

    private void setExpanded(boolean newExpanded) {
        if (expanded == newExpanded) {
            return;
        }
        // Expanding fixes the window at 103% of the view's current size, so a 200 x 100 bubble
        // gets a 206 x 103 window; collapsing returns to wrap-content.
        layoutParams.width = newExpanded
                ? (int) (bubbleView.getWidth() * 1.03) : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = newExpanded
                ? (int) (bubbleView.getHeight() * 1.03) : WindowManager.LayoutParams.WRAP_CONTENT;
        int elevationDp = newExpanded ? 7 : 4;
        bubbleView.setElevation(ViewUtils.dpToPx(bubbleView.getContext(), elevationDp));
        windowManager.updateViewLayout(bubbleView, layoutParams);
        expanded = newExpanded;
    }

    private BubbleListener listener;

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Time of the last ACTION_DOWN, or -1 when no press is in progress. A press of exactly 200
        // ms counts as neither a tap nor a long press.
        private long downTime = -1;

        private boolean isTap() {
            return downTime != -1 && (System.currentTimeMillis() - downTime < 200);
        }

        private boolean isLongPress() {
            return downTime != -1 && (System.currentTimeMillis() - downTime > 200);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    downTime = System.currentTimeMillis();
                    touchOffsetX = layoutParams.x - event.getRawX();
                    // Raw Y is negated because y counts up from the bottom edge. With y = 100 and
                    // a down at raw Y 1500, the offset is 1600; moving to raw Y 1400 then gives y
                    // = 200, raising the bubble by 100 px.
                    touchOffsetY = layoutParams.y - (event.getRawY() * -1);
                    return true;

                case MotionEvent.ACTION_UP:
                    // Returning false for a short press passes the up event on to the view's own
                    // handling, which can deliver it as a click because the view was marked
                    // pressed on down.
                    if (isTap()) {
                        return false;
                    }

                    if (listener != null) {
                        // Reports the position as fractions of the screen, clamped to 0..1. For
                        // example, x = 540 on a 1080-pixel-wide screen gives 0.5, the same form
                        // that show reads back from storage.
                        float finalX = (float) layoutParams.x / screenWidth;
                        float finalY = (float) layoutParams.y / screenHeight;

                        if (finalX > 1) {
                            finalX = 1;
                        }
                        if (finalX < 0) {
                            finalX = 0;
                        }
                        if (finalY > 1) {
                            finalY = 1;
                        }
                        if (finalY < 0) {
                            finalY = 0;
                        }

                        listener.onPositionChanged(finalX, finalY);
                    }

                    setExpanded(false);
                    v.setPressed(false);
                    downTime = -1;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Moves only after the press has lasted over 200 ms, so small jitter during a
                    // tap does not drag the window.
                    if (isLongPress()) {
                        int finalX = (int) (event.getRawX() + touchOffsetX);
                        int finalY = (int) (event.getRawY() * -1 + touchOffsetY);
                        moveBubble(finalX, finalY);
                        setExpanded(true);
                    }
                    return true;

            }
            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity) {
        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);

        defaultMargin = (int) ViewUtils.dpToPx(activity, 25);

        layoutParams = createLayoutParams();
        windowManager = activity.getWindowManager();

        bubbleView.setVisibility(View.VISIBLE);
        windowManager.addView(bubbleView, layoutParams);

        View reportButton = bubbleView.findViewById(R.id.image_report_button);
        if (reportButton != null) {
            reportButton.setBackground(null);
        }

        View recordingButton = bubbleView.findViewById(R.id.image_recording_button);
        if (recordingButton != null) {
            recordingButton.setBackground(null);
        }

        // A value of -1 for either fraction means no position was stored. Stored fractions are
        // scaled back to pixels and clamped by moveBubble.
        float xPercent = PreferenceStorage.getFloat(activity, "bubble_x_percent");
        float yPercent = PreferenceStorage.getFloat(activity, "bubble_y_percent");
        if (xPercent != -1 && yPercent != -1) {
            int translatedX = (int) (xPercent * screenWidth);
            int translatedY = (int) (yPercent * screenHeight);
            moveBubble(translatedX, translatedY);
        }

        bubbleView.setElevation(ViewUtils.dpToPx(bubbleView.getContext(), 4));

        bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                bubbleHeight = bubbleView.getHeight();
                bubbleWidth = bubbleView.getWidth();

                if (xPercent == -1 && yPercent == -1) {
                    // Clearing the field makes createLayoutParams fall back to the pixel margin
                    // instead of copying the current x and y.
                    layoutParams = null;
                    layoutParams = createLayoutParams();
                    windowManager.updateViewLayout(bubbleView, layoutParams);
                }

                bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        attached = true;
    }

    public void setListener(BubbleListener listener) {
        this.listener = listener;
    }

    public void configureButtons(boolean isReportButtonEnabled, boolean isRecordButtonEnabled,
                                 boolean isScreenshotButtonEnabled) {

        // The report button shows only when it is the sole enabled action; enabling recording or
        // screenshot hides it.
        reportButtonContainer.setVisibility(isReportButtonEnabled && !isRecordButtonEnabled
                && !isScreenshotButtonEnabled ? View.VISIBLE : View.GONE);

        reportButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });

        // The shared touch listener goes on the root and on each button container, so a drag can
        // start from any of them.
        bubbleView.setOnTouchListener(touchListener);
        reportButtonContainer.setOnTouchListener(touchListener);

        recordingButtonContainer.setVisibility(isRecordButtonEnabled ? View.VISIBLE : View.GONE);

        // While the recorder service runs, the button switches to a stop icon on a red background
        // and the progress ring starts, rotated a quarter turn back.
        if (ServiceRegistry.getScreenRecorder().isServiceRunning() && isRecordButtonEnabled) {
            recordingButtonImage.setImageResource(R.drawable.shake_sdk_ic_recording_stop_icon);
            container.setBackgroundResource(R.drawable.shake_sdk_button_report_red_background);
            recordingProgressBar.setVisibility(View.VISIBLE);
            recordingProgressBar.setRotation(-90f);
            startProgressAnimation();
        } else {
            recordingProgressBar.setVisibility(View.GONE);
        }

        recordingButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick();
                }
            }
        });

        recordingButtonContainer.setOnTouchListener(touchListener);

        int screenshotButtonVisibility = isScreenshotButtonEnabled
                ? View.VISIBLE : View.GONE;
        screenshotButtonContainer.setVisibility(screenshotButtonVisibility);

        screenshotButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });

        screenshotButtonContainer.setOnTouchListener(touchListener);

    }

    public void hide(Activity activity) {

        // Update listeners are removed before end(), because end() jumps to the final value and
        // notifies them, which would overwrite the stored progress used for resuming.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }

        windowManager = activity.getWindowManager();
        try {
            // removeViewImmediate throws IllegalArgumentException when the view is not attached to
            // this window manager; that case is logged and attached is left unchanged.
            windowManager.removeViewImmediate(bubbleView);
            attached = false;
        } catch (IllegalArgumentException e) {
            Logger.error("Cannot detach report bubble", e);
        }

    }

    public boolean isAttached() {
        return attached;
    }

    public interface BubbleListener {
        void onPositionChanged(float xPercent, float yPercent);

        void onReportClick();

        void onRecordClick();
    }

}
