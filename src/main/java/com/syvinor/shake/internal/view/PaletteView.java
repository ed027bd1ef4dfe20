/*
 * setPaletteColors rebuilds the row from an array, one equal-width ColorPaletteView per colour.
 * Each swatch's click calls setSelectedIndex and then hide, so the listener hears the colour
 * before the visibility change. selectedIndex is the only selection state; it starts at -1, and at
 * that value show hides every inner circle.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of colour swatches. Tapping one selects its colour and hides the row; when shown, the
 * selected swatch shows its inner circle.
 */
public class PaletteView extends LinearLayout {

    private final List<ColorPaletteView> swatches = new ArrayList<>();
    private PaletteListener paletteListener;
    private int selectedIndex = -1;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPaletteListener(PaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    public void setPaletteColors(int[] colors) {
        // selectedIndex is not reset here, so after a rebuild it points at whatever swatch now
        // sits at that position, if any.
        removeAllViews();
        swatches.clear();
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            ColorPaletteView swatch = new ColorPaletteView(getContext());
            swatch.setColor(colors[i]);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    hide();
                }
            });
            // Width 0 with weight 1 splits the row equally between swatches.
            addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            swatches.add(swatch);
        }
    }

    /**
     * Selects the swatch and tells the listener its colour. Out-of-range indexes are ignored.
     */
    public void setSelectedIndex(int index) {
        // An ignored index leaves both the selection and the listener untouched.
        if (index < 0 || index >= swatches.size()) {
            return;
        }
        selectedIndex = index;
        if (paletteListener != null) {
            paletteListener.onColorSelected(index, swatches.get(index).getColor());
        }
    }

    public void show() {
        // The row becomes visible before any swatch's growContainer is started.
        setVisibility(VISIBLE);
        for (int i = 0; i < swatches.size(); i++) {
            ColorPaletteView swatch = swatches.get(i);
            swatch.growContainer().start();
            if (i == selectedIndex) {
                // shrinkInner actually grows the inner circle.
                swatch.shrinkInner().start();
            } else {
                swatch.hideInner();
            }
        }
        if (paletteListener != null) {
            // The listener hears true from show and false from hide, after the swatches are
            // updated.
            paletteListener.onVisibilityChanged(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        for (ColorPaletteView swatch : swatches) {
            swatch.hideContainer();
        }
        if (paletteListener != null) {
            paletteListener.onVisibilityChanged(false);
        }
    }

    /**
     * onColorSelected gets the swatch's position together with the colour read back from that
     * swatch.
     */
    public interface PaletteListener {
        void onColorSelected(int colorIndex, int color);

        void onVisibilityChanged(boolean visible);
    }
}
