/*
 * Draws a colour swatch. The swatch is an outer circle tinted with the chosen colour and an inner
 * circle stacked on top of it, both inside a container of maxSize centred in this layout. The
 * container and the inner circle start at zero size. Callers reveal them with the set/show/hide
 * methods or with the returned animators, which they must start themselves. Each animator changes
 * one of the shared LayoutParams fields and reassigns it to its view on every frame, which
 * triggers a new layout.
 */
package com.syvinor.shake.internal.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.shake.R;

public class ColorPaletteView extends RelativeLayout {
    private int color;

    /**
     * 24dp and 3dp converted to pixels; at a density of 3 that gives 72 px and 9 px. Field
     * initialisers run after super(context), so getContext() is already available here.
     */
    private final int maxSize = (int) ViewUtils.dpToPx(getContext(), 24);
    private final int strokeWidth = (int) ViewUtils.dpToPx(getContext(), 3);

    private RelativeLayout container;
    private ImageView innerCircle;
    private ImageView outerCircle;

    private LayoutParams innerParams;
    private LayoutParams outerParams;
    private LayoutParams containerParams;

    public ColorPaletteView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        innerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerParams.addRule(CENTER_IN_PARENT, TRUE);
        // Insetting the inner circle by the stroke width leaves a ring of the outer circle that
        // thick visible around it.
        innerParams.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        outerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outerParams.addRule(CENTER_IN_PARENT, TRUE);

        innerCircle = new ImageView(getContext());
        innerCircle.setImageResource(R.drawable.shake_sdk_palette_color_inner_circle);
        innerCircle.setLayoutParams(innerParams);

        outerCircle = new ImageView(getContext());
        outerCircle.setLayoutParams(outerParams);
        outerCircle.setImageResource(R.drawable.shake_sdk_palette_color_outter_circle);

        containerParams = new LayoutParams(maxSize, maxSize);
        containerParams.addRule(CENTER_IN_PARENT, TRUE);

        container = new RelativeLayout(getContext());
        container.setLayoutParams(containerParams);
        // The outer circle is added first so the inner circle is drawn on top of it.
        container.addView(outerCircle);
        container.addView(innerCircle);

        this.addView(container);

        // Both parts start at zero size, so nothing shows until a show method or a grow animator
        // makes them visible.
        hideInner();
        hideContainer();
    }

    private void applyColor() {
        // SRC_IN tints only the opaque pixels of the outer circle drawable with the colour; the
        // inner circle keeps its drawable's own colour.
        outerCircle.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public Animator growInner() {
        // Takes the inner circle from maxSize down to zero over 100 ms.
        ValueAnimator animator = ValueAnimator.ofInt(maxSize, 0);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                innerParams.width = value;
                innerParams.height = value;
                innerCircle.setLayoutParams(innerParams);
            }
        });

        return animator;
    }

    public Animator shrinkInner() {
        // Takes the inner circle from zero up to maxSize over 100 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, maxSize);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                innerParams.width = value;
                innerParams.height = value;
                innerCircle.setLayoutParams(innerParams);
            }
        });

        return animator;
    }

    public Animator growContainer() {
        // Takes the container from zero up to maxSize over 100 ms; the circles inside fill
        // whatever size it has.
        ValueAnimator animator = ValueAnimator.ofInt(0, maxSize);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                containerParams.width = value;
                containerParams.height = value;
                container.setLayoutParams(containerParams);
            }
        });

        return animator;
    }

    public void hideInner() {
        innerParams.width = 0;
        innerParams.height = 0;
        innerCircle.setLayoutParams(innerParams);
    }

    public void hideContainer() {
        containerParams.width = 0;
        containerParams.height = 0;
        container.setLayoutParams(containerParams);
    }

    public void showInner() {
        innerParams.width = maxSize;
        innerParams.height = maxSize;
        innerCircle.setLayoutParams(innerParams);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;

        applyColor();
    }
}
