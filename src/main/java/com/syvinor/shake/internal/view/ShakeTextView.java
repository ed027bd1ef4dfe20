/*
 * The one- and two-argument constructors funnel into the third, which reads the shake_sdk_font
 * value (0 when unset) and applies the matching bundled font. getTypeface, shared with
 * ShakeEditText, keeps one Typeface per FontWeight for the life of the process.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvinor.shake.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * TextView drawn in the bundled font chosen by the shake_sdk_font attribute (regular by default).
 */
public class ShakeTextView extends TextView {

    private static final Map<FontWeight, Typeface> TYPEFACES = new EnumMap<>(FontWeight.class);

    public ShakeTextView(Context context) {
        this(context, null);
    }

    public ShakeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShakeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shake_sdk_ShakeTextView, defStyleAttr, 0);
        int style = a.getInt(R.styleable.shake_sdk_ShakeTextView_shake_sdk_font, 0);
        a.recycle();
        setTypeface(getTypeface(context, style));
    }

    /**
     * Loads each font asset once and shares it between all Shake text views.
     */
    static synchronized Typeface getTypeface(Context context, int style) {
        FontWeight weight = FontWeight.fromStyle(style);
        Typeface typeface = TYPEFACES.get(weight);
        // The method lock stops two threads from loading the same asset twice.
        if (typeface == null) {
            // createFromAsset throws when the asset is missing, and nothing is cached then, so the
            // next call tries again.
            typeface = Typeface.createFromAsset(context.getAssets(), weight.getPath());
            TYPEFACES.put(weight, typeface);
        }
        return typeface;
    }
}
