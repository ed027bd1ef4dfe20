package com.syvinor.shake.internal.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.syvinor.shake.internal.view.ShakeTextView;

/**
 * Text view that shrinks its text size, down to the minimum, until every line fits its width, and
 * never grows past the maximum (by default the size it was inflated with). Each size change is
 * reported to the listener.
 */
public class AutoResizeTextView extends ShakeTextView {

    private float maxTextSize;
    private float minTextSize = 1f;
    private OnTextResizeListener listener;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        resizeText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        resizeText();
    }

    public void setListener(OnTextResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The constructor of TextView sets the text before maxTextSize is known.
        if (maxTextSize > 0) {
            resizeText();
        }
    }

    private boolean fits(TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        for (String line : getText().toString().split("\n")) {
            if (paint.measureText(line) > width) {
                return false;
            }
        }
        return true;
    }

    private void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize && !fits(paint, size, width)) {
            size = Math.max(minTextSize, size - 1f);
        }
        float oldSize = getTextSize();
        if (size != oldSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            if (listener != null) {
                listener.onTextResize(this, oldSize, size);
            }
        }
    }

    public interface OnTextResizeListener {
        void onTextResize(TextView textView, float oldSize, float newSize);
    }
}
