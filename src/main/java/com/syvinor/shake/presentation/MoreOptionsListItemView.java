/*
 * Compound row that inflates its own item layout into itself and, when created from XML, fills the
 * icon and label from custom attributes. The one-argument constructor only inflates, so rows built
 * in code keep whatever the layout defines.
 */
package com.syvinor.shake.presentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.AutoResizeTextView;
import com.syvinor.shake.internal.view.ViewUtils;

public class MoreOptionsListItemView extends LinearLayout {

    public MoreOptionsListItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public MoreOptionsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
        applyAttributes(attrs);
    }

    public MoreOptionsListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout(context);
        applyAttributes(attrs);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this LinearLayout and
     * findViewById on this view finds them.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shake_sdk_more_options_list_item, this, true);
    }

    /**
     * Passes no default style attribute or style resource, so only values set on the tag or in a
     * style applied to it are read. The values are copied out before recycle returns the
     * TypedArray.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.shake_sdk_MoreOptionsListItemView,
                0, 0);

        Drawable icon =
                styledAttributes.getDrawable(R.styleable.shake_sdk_MoreOptionsListItemView_shake_sdk_more_options_icon);

        String text =
                styledAttributes.getString(R.styleable.shake_sdk_MoreOptionsListItemView_shake_sdk_more_options_text);

        styledAttributes.recycle();

        ImageView iconView = findViewById(R.id.icon);

        AutoResizeTextView textView = findViewById(R.id.text);

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        // The 18 dp cap is converted to pixels and applied only when a label is given.
        if (text != null) {
            textView.setText(text);
            textView.setMaxTextSize(ViewUtils.dpToPx(getContext(), 18.0F));
        }
    }
}
