/*
 * Shows a full-screen dialog holding a bottom sheet with an optional icon, title, message, item
 * list, custom content and up to three buttons. The view tree is inflated once in the constructor.
 * The list, list-title and content setters change those views right away; the other setters only
 * store values. show() applies the stored values to the views, hides the empty parts, sets the
 * margins for the chosen orientation and may start an auto-dismiss timer. Builder gathers the same
 * settings and copies them into a new dialog in build(), in an order that the visibility rules
 * depend on.
 */
package com.syvinor.shake.internal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.AutoResizeTextView;
import com.syvinor.shake.internal.utils.Logger;

import java.util.List;

public class BottomSheetDialog extends Dialog {

    private String title = "";
    private String message = "";
    private CharSequence positiveText = "";
    private CharSequence negativeText = "";
    private CharSequence neutralText = "";
    private View.OnClickListener positiveListener = null;
    private View.OnClickListener negativeListener = null;
    private View.OnClickListener neutralListener = null;
    private View.OnClickListener touchOutsideListener = null;
    private Drawable icon = null;
    private int iconResId = 0;
    private Orientation orientation = Orientation.HORIZONTAL;
    private ListView listView;
    private LinearLayout listContainer;
    private TextView listTitleView;
    private AdapterView.OnItemClickListener itemClickListener = null;
    private LinearLayout contentLayout;
    private FrameLayout customContentLayout;

    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean autoDismiss = false;
    /**
     * Default of 2500 ms, used only for dialogs made without the Builder; build() always
     * overwrites it with the Builder's own default of 2000 ms or a chosen value.
     */
    private int autoDismissDelay = 2500;
    /**
     * Counts the shows, so an auto-dismiss timer acts only for the show that started it.
     */
    private int showCount;

    private FrameLayout bottomSheetView;
    /**
     * Holds the caller's context as passed in, not the themed wrapper that getContext() returns.
     * It is used for the font assets, the dp conversions and the list adapter.
     */
    private Context context;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int themeResId) {
        // The theme is resolved in a static call because it has to be computed inside the
        // super(...) argument, before the instance exists.
        super(context, resolveTheme(context, themeResId));
        this.context = context;

        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of the content call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This calls super directly because this class overrides setContentView to put views into
        // the custom content area instead of replacing the whole sheet.
        super.setContentView(createView());
    }

    /**
     * A theme id of zero means the default. The theme attribute shake_sdk_bottomSheetDialogTheme
     * is used if the context's theme defines it, and the library style otherwise. A nonzero id is
     * returned unchanged.
     */
    private static int resolveTheme(Context context, int userThemeResId) {
        if (userThemeResId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme()
                    .resolveAttribute(R.attr.shake_sdk_bottomSheetDialogTheme, outValue, true)) {
                userThemeResId = outValue.resourceId;
            } else {
                userThemeResId = R.style.shake_sdk_BottomSheetDialog;
            }
        }
        return userThemeResId;
    }

    /**
     * Inflates the sheet layout only on the first call; later calls keep the existing tree, so
     * every field lookup refers to the same views.
     */
    private void ensureInflated() {
        if (bottomSheetView == null) {
            bottomSheetView = (FrameLayout) View.inflate(getContext(),
                    R.layout.shake_sdk_design_bottom_sheet_dialog, null);
        }
    }

    /**
     * When a view is given it wins, and the layout id is inflated only when no view is passed.
     * Each call adds another child to the custom content area rather than replacing one. With
     * neither a view nor an id, the area is hidden.
     */
    private void setCustomContent(int layoutResId, View view, ViewGroup.LayoutParams params) {
        View customContentView;
        if (layoutResId != 0 && view == null) {
            customContentView = getLayoutInflater().inflate(layoutResId, null, false);
        } else {
            customContentView = view;
        }

        if (customContentView != null) {
            if (params == null) {
                customContentLayout.addView(customContentView);
            } else {
                customContentLayout.addView(customContentView, params);
            }
            customContentLayout.setVisibility(View.VISIBLE);
        } else {
            customContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set to true once canceledOnTouchOutside holds its final value, either from the theme lookup
     * or from setCanceledOnTouchOutside.
     */
    private boolean closeOnTouchResolved;

    /**
     * On first use this reads windowCloseOnTouchOutside from the dialog theme, with a default of
     * true. If setCanceledOnTouchOutside ran earlier, its value is kept and the theme is never
     * read.
     */
    private boolean isCloseOnTouchOutsideEnabled() {
        if (!closeOnTouchResolved) {
            TypedArray ta = getContext().obtainStyledAttributes(new int[]{
                    android.R.attr.windowCloseOnTouchOutside
            });
            canceledOnTouchOutside = ta.getBoolean(0, true);
            ta.recycle();
            closeOnTouchResolved = true;
        }
        return canceledOnTouchOutside;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View createView() {
        ensureInflated();

        FrameLayout bottomSheet = bottomSheetView.findViewById(R.id.design_bottom_sheet);
        contentLayout = bottomSheetView.findViewById(R.id.content);
        // The sheet container is made transparent, so only the backgrounds of its child views
        // show.
        bottomSheet.setBackgroundResource(R.color.shake_sdk_transparent);
        customContentLayout = bottomSheetView.findViewById(R.id.custom_content);

        listContainer = bottomSheetView.findViewById(R.id.list_container);
        listTitleView = bottomSheetView.findViewById(R.id.list_title);
        listView = bottomSheetView.findViewById(R.id.list);

        View touchOutside = bottomSheetView.findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outside listener runs on every tap, even when the dialog stays open. The
                // dialog then cancels only if it is cancelable, showing, and set to close on
                // outside touch.
                if (touchOutsideListener != null) {
                    touchOutsideListener.onClick(view);
                }
                if (cancelable && BottomSheetDialog.this.isShowing()
                        && isCloseOnTouchOutsideEnabled()) {
                    BottomSheetDialog.this.cancel();
                }
            }
        });

        // Consume touches on the sheet so they don't reach the outside area
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        return bottomSheetView;
    }

    public void setAutoDismissDelay(int autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTouchOutsideListener(View.OnClickListener touchOutsideListener) {
        this.touchOutsideListener = touchOutsideListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setNegativeButton(CharSequence negativeText, View.OnClickListener negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    /**
     * The list container is hidden only when both the list title and the list are gone. For
     * example, an empty title with a visible list hides just the title and returns early, so the
     * container stays visible.
     */
    public void setListTitle(String listTitle) {
        int visibility;
        if (!listTitle.equals("")) {
            listTitleView.setText(listTitle);
            visibility = View.VISIBLE;
            listTitleView.setVisibility(visibility);
        } else {
            visibility = View.GONE;
            listTitleView.setVisibility(visibility);
            if (listView.getVisibility() != View.GONE) {
                return;
            }
        }

        listContainer.setVisibility(visibility);
    }

    /**
     * A null or empty list hides the list view. The container is hidden only if the title is gone
     * too, which is why build() calls this after setListTitle. A tap on an item first calls the
     * item listener and then always dismisses the dialog.
     */
    public void setItems(List<SheetItem> items) {
        int visibility;
        if (items != null && items.size() > 0) {
            ItemAdapter adapter = new ItemAdapter(context, items);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }

                    BottomSheetDialog.this.dismiss();
                }
            });

            visibility = View.VISIBLE;
            listView.setVisibility(visibility);
        } else {
            visibility = View.GONE;
            listView.setVisibility(visibility);

            if (listTitleView.getVisibility() != View.GONE) {
                return;
            }
        }
        listContainer.setVisibility(visibility);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setIconResource(int resId) {
        this.iconResId = resId;
    }

    public void setNeutralButton(CharSequence neutralText, View.OnClickListener neutralListener) {
        this.neutralText = neutralText;
        this.neutralListener = neutralListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(CharSequence positiveText, View.OnClickListener positiveListener) {
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is stretched to match the screen in both directions and allowed to draw
        // behind the system bars, so the sheet layout controls where the sheet sits and what
        // counts as outside it.
        final Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The local copy of the flag is what the outside-touch handler and the negative button
        // read; super keeps the platform's own copy.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling cancel-on-outside-touch also makes the dialog cancelable. Marking the value as
        // resolved stops the theme attribute from overriding it later.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        closeOnTouchResolved = true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // All three setContentView overloads put content into the custom area below the fixed
        // parts of the sheet, never into the window root.
        setCustomContent(layoutResId, null, null);
    }

    @Override
    public void setContentView(View view) {
        setCustomContent(0, view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setCustomContent(0, view, params);
    }

    @Override
    public void show() {
        // The icon comes from the drawable first and then from the resource id. With neither set,
        // the icon view is hidden.
        ImageView iconView = bottomSheetView.findViewById(R.id.icon);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView titleView = bottomSheetView.findViewById(R.id.title);
        if (!title.equals("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        ShakeTextView messageView = bottomSheetView.findViewById(R.id.message);
        if (!message.equals("")) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The content row is hidden only when the icon, title, message and list container are all
        // gone. The custom content area is not part of this check.
        if (iconView.getVisibility() == View.GONE
                && titleView.getVisibility() == View.GONE
                && messageView.getVisibility() == View.GONE
                && listContainer.getVisibility() == View.GONE) {
            LinearLayout content = bottomSheetView.findViewById(R.id.content);
            content.setVisibility(View.GONE);
        }

        LinearLayout buttonsBar = bottomSheetView.findViewById(R.id.buttons_bar);
        Button positiveButton = buttonsBar.findViewById(R.id.positive_button);
        Button negativeButton = buttonsBar.findViewById(R.id.negative_button);
        Button neutralButton = buttonsBar.findViewById(R.id.neutral_button);

        // Each button gets the medium-weight font, loaded from the app's assets at the path
        // FontWeight.MEDIUM gives.
        positiveButton.setTypeface(
                Typeface.createFromAsset(context.getAssets(), FontWeight.MEDIUM.getPath()));
        negativeButton.setTypeface(
                Typeface.createFromAsset(context.getAssets(), FontWeight.MEDIUM.getPath()));
        neutralButton.setTypeface(
                Typeface.createFromAsset(context.getAssets(), FontWeight.MEDIUM.getPath()));

        // An empty or null text hides its button.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)
                && TextUtils.isEmpty(neutralText)) {
            buttonsBar.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            // The positive listener runs before the dialog closes, and the dialog is dismissed
            // whether or not a listener was set.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(view);
                    }
                    BottomSheetDialog.this.dismiss();
                }
            });
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                    // A cancelable dialog is cancelled, so an OnCancelListener fires as well as
                    // the dismiss listener. Otherwise it is only dismissed.
                    if (cancelable) {
                        BottomSheetDialog.this.cancel();
                    } else {
                        BottomSheetDialog.this.dismiss();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (neutralListener != null) {
                        neutralListener.onClick(view);
                    }
                    BottomSheetDialog.this.dismiss();
                }
            });
        }

        if (positiveButton.getVisibility() == View.GONE
                && negativeButton.getVisibility() == View.GONE
                && neutralButton.getVisibility() == View.GONE) {
            buttonsBar.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams messageParams;
        // In horizontal mode the icon, title and message sit in one row, and the message is kept
        // to a single line with a 4dp start margin.
        if (orientation == Orientation.HORIZONTAL) {
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            messageView.setSingleLine(true);
            messageView.setGravity(Gravity.START);
            messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            messageParams.setMarginStart((int) ViewUtils.dpToPx(context, 4));
            messageParams.setMarginEnd(0);
        } else {
            // In vertical mode the content stacks in a column, and the message wraps and is
            // centred. The margins are 40dp above and 24dp below the content, 24dp below the
            // custom area, and 36dp below the buttons.
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            messageView.setSingleLine(false);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);

            // These casts need the content, custom area and button bar to sit directly in a
            // RelativeLayout in the sheet layout, and the message in a LinearLayout; otherwise a
            // ClassCastException is thrown here.
            RelativeLayout.LayoutParams layoutContentParams =
                    (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutContentParams.topMargin = (int) ViewUtils.dpToPx(context, 40);
            layoutContentParams.bottomMargin = (int) ViewUtils.dpToPx(context, 24);
            contentLayout.setLayoutParams(layoutContentParams);

            RelativeLayout.LayoutParams layoutCustomParams =
                    (RelativeLayout.LayoutParams) customContentLayout.getLayoutParams();
            layoutCustomParams.topMargin = 0;
            layoutCustomParams.bottomMargin = (int) ViewUtils.dpToPx(context, 24);
            customContentLayout.setLayoutParams(layoutCustomParams);

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) buttonsBar.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = (int) ViewUtils.dpToPx(context, 36);
            buttonsBar.setLayoutParams(layoutParams);

            messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            messageParams.topMargin = (int) ViewUtils.dpToPx(context, 20);
            messageParams.setMarginStart((int) ViewUtils.dpToPx(context, 30));
            messageParams.setMarginEnd((int) ViewUtils.dpToPx(context, 30));
            messageParams.bottomMargin = 0;
        }
        messageView.setLayoutParams(messageParams);

        // The timer starts when show() is called and is not cancelled by an earlier manual
        // dismiss, so it does nothing once the dialog has been shown again.
        if (autoDismiss) {
            // For example, the first show sets showCount to 1 and its timer captures 1. If the
            // dialog is dismissed and shown again, showCount becomes 2. When the first timer
            // fires, 1 does not equal 2, so it returns without closing the new show. The counter
            // only moves when auto-dismiss is on.
            final int shownAt = ++showCount;
            bottomSheetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shownAt != showCount) return;
                    // By the time the delay ends the window may already be detached. The exception
                    // is then logged instead of crashing the posting thread.
                    try {
                        BottomSheetDialog.this.dismiss();
                    } catch (Exception e) {
                        Logger.log("Tried to dismiss a dialog that was no longer attached to " +
                                "WindowManager.", e);
                    }
                }
            }, autoDismissDelay);
        }

        // super.show() runs last, so every view is set up before the window appears.
        super.show();
    }

    /**
     * Chooses between the single-row layout and the stacked layout that show() builds.
     */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * One row of the item list, made of an icon resource, a text, and an optional tag. The tag is
     * never displayed; it is there for callers to read back from the adapter.
     */
    public static class SheetItem {

        private int iconResId = 0;
        private String text = "";
        private Object tag = null;

        public SheetItem(int iconResId, String text) {
            this.iconResId = iconResId;
            this.text = text;
        }

        public SheetItem(int iconResId, String text, Object tag) {
            this(iconResId, text);
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * Binds SheetItem values to rows of the list-item layout. It keeps a view holder in each row's
     * tag so that recycled rows skip findViewById.
     */
    private class ItemAdapter extends ArrayAdapter<SheetItem> {

        public ItemAdapter(Context context, List<SheetItem> items) {
            super(context, R.layout.shake_sdk_design_bottom_sheet_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SheetItem item = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                // Each time a new row is inflated, the list view it sits in is set to full width.
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                parent.setLayoutParams(params);
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.shake_sdk_design_bottom_sheet_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.icon);
                viewHolder.text = convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.icon.setImageResource(item.getIconResId());
            viewHolder.text.setText(item.getText());

            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            AutoResizeTextView text;
        }
    }
    
    /**
     * Collects the dialog settings and copies them into a new BottomSheetDialog when build() runs.
     * Until then no dialog or view exists, so the setters can be called in any order.
     */
    public static class Builder {

        private Context context;
        private int themeResId;
        private String title = "";
        private String listTitle = "";
        private String message = "";
        private CharSequence positiveText = "";
        private CharSequence negativeText = "";
        private CharSequence neutralText = "";
        private View.OnClickListener positiveListener = null;
        private View.OnClickListener negativeListener = null;
        private View.OnClickListener neutralListener = null;
        private View.OnClickListener touchOutsideListener = null;
        private Drawable icon = null;
        private int iconResId = 0;
        private Orientation orientation = Orientation.HORIZONTAL;
        private ViewGroup.LayoutParams layoutParams = null;
        private int customViewResId = 0;
        private View customView;
        private List<SheetItem> items = null;
        private AdapterView.OnItemClickListener itemClickListener = null;
        private DialogInterface.OnDismissListener onDismissListener;

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = false;
        private int autoDismissDelay = 2000;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setAutoDismissDelay(int autoDismissDelay) {
            this.autoDismissDelay = autoDismissDelay;
            return this;
        }

        /**
         * Resolves the string resource with getText, so styling in the resource text is kept on
         * the button.
         */
        public Builder setNeutralButton(int textId, View.OnClickListener listener) {
            return setNeutralButton(this.context.getText(textId), listener);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setListTitle(String listTitle) {
            this.listTitle = listTitle;
            return this;
        }

        public Builder setItems(List<SheetItem> items) {
            this.items = items;
            return this;
        }

        public BottomSheetDialog build() {
            BottomSheetDialog dialog = new BottomSheetDialog(this.context, this.themeResId);
            dialog.setOrientation(this.orientation);
            dialog.setTitleText(this.title);
            dialog.setMessage(this.message);
            dialog.setIcon(this.icon);
            dialog.setIconResource(this.iconResId);
            dialog.setPositiveButton(this.positiveText, this.positiveListener);
            dialog.setNegativeButton(this.negativeText, this.negativeListener);
            dialog.setNeutralButton(this.neutralText, this.neutralListener);
            // Custom content is chosen in order of precedence: a view with layout params first,
            // then a bare view, then a layout id. At most one of them is applied.
            if (this.customView != null && this.layoutParams != null) {
                dialog.setContentView(this.customView, this.layoutParams);
            } else if (this.customView != null) {
                dialog.setContentView(this.customView);
            } else if (this.customViewResId != 0) {
                dialog.setContentView(this.customViewResId);
            }
            // The list title is set before the items so that setItems makes the final decision on
            // the shared container's visibility.
            dialog.setListTitle(this.listTitle);
            dialog.setItems(this.items);
            dialog.setItemClickListener(this.itemClickListener);
            // setCancelable runs before setCanceledOnTouchOutside so that the second call can
            // still force the dialog to be cancelable when outside-touch cancel is on.
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            dialog.setAutoDismiss(this.autoDismiss);
            dialog.setAutoDismissDelay(this.autoDismissDelay);
            dialog.setOnDismissListener(this.onDismissListener);
            dialog.setTouchOutsideListener(this.touchOutsideListener);
            return dialog;
        }

        public Builder setIconResource(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setNeutralButton(CharSequence neutralText, View.OnClickListener listener) {
            this.neutralText = neutralText;
            this.neutralListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Each call builds and shows a new dialog; earlier dialogs from the same Builder are left
         * as they are.
         */
        public BottomSheetDialog show() {
            BottomSheetDialog dialogInstance = build();
            dialogInstance.show();
            return dialogInstance;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            return setPositiveButton(this.context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence positiveText, View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Same rule as in the dialog: turning on cancel-on-outside-touch also makes the dialog
            // cancelable.
            if (canceledOnTouchOutside && !cancelable) {
                cancelable = true;
            }
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }
}
