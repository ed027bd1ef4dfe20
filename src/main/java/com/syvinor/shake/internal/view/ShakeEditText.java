/*
 * Applies the same cached font as ShakeTextView, chosen by the shake_sdk_font attribute in XML or
 * the default style.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvinor.shake.R;

/**
 * EditText drawn in the bundled font chosen by the shake_sdk_font attribute (regular by default).
 */
public class ShakeEditText extends EditText {

    public ShakeEditText(Context context) {
        this(context, null);
    }

    public ShakeEditText(Context context, AttributeSet attrs) {
        // Using editTextStyle as the default style keeps the platform's edit field look, as
        // EditText's own two-argument constructor does.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ShakeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shake_sdk_ShakeEditText, defStyleAttr, 0);
        int style = a.getInt(R.styleable.shake_sdk_ShakeEditText_shake_sdk_font, 0);
        // The int is already read, so the array can be recycled before it is used.
        a.recycle();
        setTypeface(ShakeTextView.getTypeface(context, style));
    }
}
