/*
 * Lets the user mark up a screenshot: an InkView draws strokes over a BlurImageView, with draw,
 * blur, clear and palette controls. A CanvasPresenter is created in onCreate with the host
 * activity as its DraftView and with this fragment attached as its EditorView; it calls back
 * showAttachment, setColorIndex, setPreviewElements and onBrandingLoaded. onViewCreated binds the
 * views and wires the listeners, then restores the color, applies branding and asks the presenter
 * for the attachment. On Next, the container is rendered to a bitmap, cropped to the image and
 * saved with the drawings and blurs, and the screen is dismissed through the activity callback.
 */
package com.syvinor.shake.presentation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.CanvasPresenter;
import com.syvinor.shake.internal.EditorView;
import com.syvinor.shake.internal.ShakeViewCallbacks;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.utils.KeyboardUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.view.BlurImageView;
import com.syvinor.shake.internal.view.CanvasElement;
import com.syvinor.shake.internal.view.InkView;
import com.syvinor.shake.internal.view.PaletteView;
import com.syvinor.shake.internal.view.ShakeTextView;
import com.syvinor.shake.internal.view.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class BugMarkFragment extends BaseFragment implements EditorView, WrapUpView {

    // Views
    private ViewGroup mainLayout;
    private ImageView closeButton;
    private ShakeTextView nextButton;
    private View screenshotContainer;
    private BlurImageView screenshotImage;
    private InkView inkView;
    private ShakeTextView clearButton;
    private ShakeTextView drawButton;
    private ShakeTextView blurButton;
    private ShakeTextView paletteButton;
    private PaletteView paletteView;
    private View buttonsBar;

    // Animations
    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;

    // Collections
    private List<ShakeTextView> toolButtons;

    private ProgressDialog progressDialog;
    private ShakeViewCallbacks callback;
    private CanvasPresenter bugMarkPresenter;

    /**
     * Last display rotation seen by the orientation listener. It starts at 0, so the first change
     * away from the natural orientation triggers a refresh.
     */
    private int rotation;
    /**
     * Set by showAttachment and handed to saveBitmap on Next; it stays null until the presenter
     * shows an attachment.
     */
    private String screenshotPath;
    private LocalBranding branding;
    /**
     * Read from the "KEY_ATTACHMENT_ID" argument with a null default and passed to
     * selectAttachment in onViewCreated.
     */
    private String attachmentId;
    private OrientationEventListener mOrientationListener;

    /**
     * Public methods
     */

    @Override
    public void onBrandingLoaded(LocalBranding branding) {
        // Branding is null when the arguments lacked it; the layout then keeps its default
        // background. Color.parseColor throws IllegalArgumentException on a malformed color
        // string.
        if (branding == null)
            return;

        mainLayout.setBackgroundColor(Color.parseColor(branding.getBackgroundColor()));
    }

    @Override
    public void setColorIndex(int index) {
        paletteView.setSelectedIndex(index);
    }

    @Override
    public void setPreviewElements(final ArrayList<CanvasElement> elements) {
        // Each call builds a new cached thread pool, and setDrawings runs on its worker thread
        // rather than on the UI thread.
        if (elements == null)
            return;

        // Drawings are set on a background thread
        Executors
                .newCachedThreadPool()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        inkView.setDrawings(elements);
                    }
                });
    }

    @Override
    public void showAttachment(final String screenShotPath, Bitmap screenShotBitmap, ArrayList<CanvasElement> blurElements) {
        // The loading flag is cleared only after the bitmap and blur elements are applied.
        this.screenshotPath = screenShotPath;

        screenshotImage.setImage(screenShotBitmap, blurElements);
        screenshotImage.setIsLoadingImage(false);
    }

    @Override
    public void onReady() {
        // ADJUST_NOTHING keeps the keyboard from resizing the canvas; onDetached switches back to
        // ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        KeyboardUtils.hideKeyboard(getActivity());

        // Posted to the container's queue, so the refresh runs on the UI thread at least 100 ms
        // later.
        screenshotContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                inkView.refresh();
            }
        }, 100);
    }

    @Override
    public void onDetached() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Left null when the activity does not implement ShakeViewCallbacks; the close and next
        // handlers check for that.
        if (getActivity() instanceof ShakeViewCallbacks) {
            callback = (ShakeViewCallbacks) getActivity();
        }

        Bundle args = getArguments();
        if (args != null) {
            branding = args.getParcelable("KEY_LOCAL_BRANDING");
            attachmentId = args.getString("KEY_ATTACHMENT_ID", null);
        }

        // Init progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.shake_sdk_progress_loading));

        // The listener is enabled here and disabled in onDestroy; it returns early when
        // getActivity() is null.
        mOrientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (getActivity() == null)
                    return;

                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager == null)
                    return;

                Display display = windowManager.getDefaultDisplay();
                int newRotation = display.getRotation();

                // The listener fires for small angle changes, but the ink view is refreshed only
                // when the display rotation value changes, for example from 0 to 1 on a quarter
                // turn.
                if (rotation != newRotation) {
                    rotation = newRotation;

                    // refresh the ink view after a rotation change
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inkView.refresh();
                        }
                    }, 100);
                }
            }
        };

        // On devices without an orientation sensor the listener is never enabled, and rotation is
        // never tracked.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }

        // Unchecked cast: the host activity must implement DraftView, or this throws
        // ClassCastException. The presenter is created here because onViewCreated, which runs
        // later, already uses it.
        DraftView draftView = (DraftView) getActivity();
        bugMarkPresenter = new CanvasPresenter(getActivity(), draftView);
        bugMarkPresenter.attachView(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shake_sdk_bug_mark_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is disabled and the presenter detached on destroy, matching their setup in
        // onCreate.
        mOrientationListener.disable();
        bugMarkPresenter.detachView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.main_layout);
        closeButton = view.findViewById(R.id.close_button);

        screenshotContainer = view.findViewById(R.id.screenshot_container);
        nextButton = view.findViewById(R.id.next_button);
        screenshotImage = view.findViewById(R.id.screenshotImage);
        inkView = view.findViewById(R.id.ink_view);
        clearButton = view.findViewById(R.id.clear);
        drawButton = view.findViewById(R.id.draw);
        blurButton = view.findViewById(R.id.blur);
        paletteButton = view.findViewById(R.id.palette);
        buttonsBar = view.findViewById(R.id.buttons_bar);

        int[] paletteColors = getActivity().getResources().getIntArray(R.array.shake_sdk_palette);
        paletteView = view.findViewById(R.id.paletteView);
        paletteView.setPaletteListener(new PaletteView.PaletteListener() {
            @Override
            public void onColorSelected(int colorIndex, int color) {
                // The ink color must be set before performClick, because highlightTool reads
                // inkView.getColor to tint the draw button. Picking a color therefore also
                // switches back to the draw tool.
                inkView.setColor(color);
                drawButton.performClick();

                bugMarkPresenter.saveColorIndex(colorIndex);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                // Hiding the palette brings the buttons bar back with a fade-in.
                if (!visible)
                    showButtonsBar();
            }
        });
        paletteView.setPaletteColors(paletteColors);

        inkView.setMinStrokeWidth(1.5f);
        inkView.setMaxStrokeWidth(6.0f);
        inkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the canvas closes an open palette. Returning false lets the ink view
                // still handle the touch.
                if (paletteView.getVisibility() == View.VISIBLE)
                    paletteView.hide();

                return false;
            }
        });

        // Only draw and blur are selectable tools. Clear is a one-shot action, so it gets the
        // inactive gray colors once and is never highlighted.
        toolButtons = Arrays.asList(drawButton, blurButton);
        setToolColorsFromResources(clearButton, R.color.shake_sdk_cool_gray, R.color.shake_sdk_inactive_grey);
        highlightTool(drawButton);
        setClickListeners();

        bugMarkPresenter.restoreColorIndex();

        // Both animators target buttonsBar, so they are built only after the views are bound.
        fadeInAnimator = createFadeInAnimator();
        fadeOutAnimator = createFadeOutAnimator();

        onBrandingLoaded(branding);
        inkView.refresh();
        bugMarkPresenter.selectAttachment(attachmentId);
    }

    /**
     * Private methods
     */

    private void highlightTool(final ShakeTextView toolToHighlight) {
        // The selected tool gets text and icon tinted with the current brush color; every other
        // tool goes back to the gray resource colors.
        for (ShakeTextView tool : toolButtons) {
            if (tool == toolToHighlight) {
                int brushColor = inkView.getColor();
                setToolColors(tool, brushColor, brushColor);
            } else {
                setToolColorsFromResources(tool, R.color.shake_sdk_cool_gray, R.color.shake_sdk_inactive_grey);
            }
        }
    }

    private void setToolColors(ShakeTextView view, int textColor, int drawableColor) {
        view.setTextColor(textColor);
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN keeps the icon's shape and replaces its opaque pixels with the given
                // color.
                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void setToolColorsFromResources(ShakeTextView view, @ColorRes int textColorId, @ColorRes int drawableColorId) {
        setToolColors(view, ViewUtils.getColorCompat(getActivity(), textColorId), ViewUtils.getColorCompat(getActivity(), drawableColorId));
    }

    private void clearCanvas() {
        inkView.clear();
        screenshotImage.clearBlurs();
    }

    private Animator createFadeInAnimator() {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.shake_sdk_fade_in);
        animator.setDuration(100);
        animator.setTarget(buttonsBar);
        return animator;
    }

    private Animator createFadeOutAnimator() {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.shake_sdk_fade_out);
        animator.setDuration(100);
        // Fading out shows the bar at the start and hides it at the end. Only then is the palette
        // shown and its button re-enabled, so the bar and the palette do not overlap.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                buttonsBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                buttonsBar.setVisibility(View.GONE);
                paletteView.show();
                paletteButton.setEnabled(true);
            }
        });
        animator.setTarget(buttonsBar);
        return animator;
    }

    private void startFadeInAnimation() {
        // The isRunning check keeps repeated triggers from restarting an animation part way
        // through.
        if (!fadeInAnimator.isRunning()) {
            fadeInAnimator.start();
        }
    }

    private void startFadeOutAnimation() {
        if (!fadeOutAnimator.isRunning()) {
            fadeOutAnimator.start();
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generate a bitmap from canvas view
                Bitmap screenshotBitmap = Bitmap.createBitmap(screenshotContainer.getWidth(), screenshotContainer.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshotBitmap);
                screenshotContainer.draw(canvas);

                // Crop screenshot bitmap
                float left = (screenshotContainer.getWidth() - screenshotImage.getWidth()) * 0.5f;
                float top = (screenshotContainer.getHeight() - screenshotImage.getHeight()) * 0.5f;
                screenshotBitmap = Bitmap.createBitmap(screenshotBitmap, (int) left, (int) top, screenshotImage.getWidth(), screenshotImage.getHeight());

                // The bitmap is saved first and then the stroke and blur elements, and only after
                // both does the callback dismiss the screen.
                bugMarkPresenter.saveBitmap(screenshotBitmap, screenshotPath);
                bugMarkPresenter.saveElements(inkView.getDrawings(), screenshotImage.getBlurs());

                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("'Draw' pressed");

                inkView.setDrawingEnabled(true);
                highlightTool(drawButton);
            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("'Blur' pressed");

                // Blur mode turns off ink drawing and moves the highlight to the blur button.
                inkView.setDrawingEnabled(false);
                highlightTool(blurButton);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("'Clear' pressed");

                // Clears both layers: the ink strokes and the blur regions on the screenshot.
                clearCanvas();
            }
        });

        paletteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("'Palette' pressed");

                // The button stays disabled until the fade-out's end listener re-enables it, so
                // repeated taps cannot start the palette twice.
                paletteButton.setEnabled(false);
                startFadeOutAnimation();
            }
        });
    }

    private void showButtonsBar() {
        // The bar is made visible first so that the fade-in can be seen; fade-out had set it to
        // GONE.
        buttonsBar.setVisibility(View.VISIBLE);
        startFadeInAnimation();
    }
}
