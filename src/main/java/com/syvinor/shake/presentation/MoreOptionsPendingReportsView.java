/*
 * Row showing how many reports are still pending. It hides itself when the count is zero or less,
 * and otherwise shows a pluralised label containing the count.
 */
package com.syvinor.shake.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.AutoResizeTextView;

public class MoreOptionsPendingReportsView extends LinearLayout {

    /**
     * Kept for resource lookups in setPendingReportsCount.
     */
    private Context context;
    private AutoResizeTextView textView;

    public MoreOptionsPendingReportsView(Context context) {
        super(context);

        init(context);
        findViews();
    }

    public MoreOptionsPendingReportsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        findViews();
    }

    public MoreOptionsPendingReportsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        findViews();
    }

    private void findViews() {
        textView = findViewById(R.id.text);
    }

    private void init(Context context) {
        this.context = context;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shake_sdk_more_options_pending_reports_item, this, true);
    }

    /**
     * For a count of 3 the view becomes VISIBLE and the plural form for 3 is formatted with 3. For
     * 0 it becomes GONE, yet the label is still rewritten. The null check covers a layout with no
     * text id.
     */
    public void setPendingReportsCount(int pendingReportsCount) {
        int visibility = pendingReportsCount > 0 ? View.VISIBLE : View.GONE;
        setVisibility(visibility);

        if (textView != null) {
            String text = context.getResources().getQuantityString(R.plurals.shake_sdk_wrap_up_pending_reports, pendingReportsCount, pendingReportsCount);
            textView.setText(text);
        }
    }
}
