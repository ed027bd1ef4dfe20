/*
 * Static helpers for density conversion, drawable tinting and walking view trees, plus a
 * visibility test and a labeller for views. isVisibleToUser combines isShown, an on-screen bounds
 * check and a cover test that walks every view under the root in pre-order. describeView picks the
 * first non-empty value among a view's resource entry name, content description, text and EditText
 * hint.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ViewUtils {

    public static float dpToPx(Context context, float dp) {
        // Divides densityDpi by the 160 dpi baseline, so at 480 dpi, 25 dp gives 75 px.
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return dp * density;
    }

    public static int getColorCompat(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    public static Drawable getTintedDrawable(Context context, int sourceDrawableId, int tintColor) {
        Drawable drawable = getDrawable(context, sourceDrawableId);
        // MULTIPLY scales each color channel and the alpha of the source by the tint, so
        // transparent areas stay clear.
        drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    private static TouchEvent.PropertyType resolvePropertyType(String value, TouchEvent.PropertyType type) {
        // An empty label maps to NONE, whatever type was requested.
        if (StringUtils.isEmpty(value)) {
            return TouchEvent.PropertyType.NONE;
        }
        return type;
    }

    /**
     * Returns every descendant in depth-first pre-order, excluding the root. A root with children
     * A (holding A1) and B yields [A, A1, B]; a null or non-group root yields an empty list.
     */
    public static List<View> getAllDescendants(View root) {
        if (root == null) {
            return new ArrayList<>();
        }

        if (!(root instanceof ViewGroup)) {
            return new ArrayList<>();
        }

        ViewGroup viewGroup = (ViewGroup) root;
        List<View> allDescendants = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View descendant = viewGroup.getChildAt(i);
            allDescendants.add(descendant);
            allDescendants.addAll(getAllDescendants(descendant));
        }

        return allDescendants;
    }

    public static boolean hasDescendant(View container, View view) {
        // Matches by id, so any view under container with the same id counts, the container itself
        // included.
        return container.findViewById(view.getId()) != null;
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }

    public static Pair<TouchEvent.PropertyType, String> describeView(View view) {
        String label = null;
        TouchEvent.PropertyType type = TouchEvent.PropertyType.NONE;

        try {
            // getResourceEntryName throws when the id has no resource name; the catch then leaves
            // label null and type NONE.
            label = view.getResources().getResourceEntryName(view.getId());
            type = TouchEvent.PropertyType.ID;
            type = resolvePropertyType(label, type);
        } catch (Exception ignored) {
            // Ignored
        }

        // Each fallback runs only while the label is still empty, so the earliest non-empty source
        // wins.
        if (StringUtils.isEmpty(label)) {
            label = Objects.toString(view.getContentDescription(), null);
            type = TouchEvent.PropertyType.CONTENT_DESCRIPTION;
            type = resolvePropertyType(label, type);
        }

        if (StringUtils.isEmpty(label) && view instanceof TextView) {
            TextView textView = (TextView) view;
            label = textView.getText().toString();
            type = TouchEvent.PropertyType.TEXT;
            type = resolvePropertyType(label, type);

            if (StringUtils.isEmpty(label) && view instanceof EditText) {
                label = Objects.toString(textView.getHint(), null);
                type = TouchEvent.PropertyType.HINT;
                type = resolvePropertyType(label, type);
            }
        }

        // The label can be null, paired with NONE, when no source has text.
        return new Pair<>(type, label);
    }

    public static boolean isInsideOf(View outerView, View innerView) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        outerView.getGlobalVisibleRect(rect1);
        innerView.getGlobalVisibleRect(rect2);
        // Compares the visible, screen-relative rectangles, so a partly clipped inner view is
        // judged only by its visible part.
        return rect1.contains(rect2);
    }

    public static int getScreenX(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations[0];
    }

    public static int getScreenY(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations[1];
    }

    public static boolean isOnScreen(View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);

        // Compares against the full display size from the system resources; any overlap at all
        // counts as on screen.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Rect screen = new Rect(0, 0, screenWidth, screenHeight);

        return bounds.intersect(screen);
    }

    private static boolean isCoveredByOtherView(View view) {
        // Check if there is a view on top of current one
        View root = view.getRootView();

        List<View> allViews = getAllDescendants(root);
        List<View> inside = getAllDescendants(view);
        for (View foreground : allViews) {
            // Pre-order position is used as drawing order, so a larger index means a view drawn
            // later.
            int index = allViews.indexOf(foreground);
            int current = allViews.indexOf(view);
            // A later view in pre-order is drawn above this one; it counts as covering only if it
            // is fully opaque, fully contains this view's visible rect, and is neither an ancestor
            // of it nor inside it (a private container's children are its own content).
            if (!hasDescendant(foreground, view) && !inside.contains(foreground) && isInsideOf(foreground, view) && index > current) {
                // Any alpha below 1 lets this view show through, so such a view does not count as
                // covering.
                if (foreground.getAlpha() == 1.0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVisibleToUser(View view) {
        // The cheaper checks run first and short-circuit the rest; a null view is never reported
        // as visible.
        return view != null
                && view.isShown()
                && isOnScreen(view)
                // Case where view is covered by another view
                && !isCoveredByOtherView(view);
    }
}
