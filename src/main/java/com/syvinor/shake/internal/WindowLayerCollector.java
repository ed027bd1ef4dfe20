/*
 * collect reads WindowManagerGlobal's parallel mViews and mParams lists, keeps the visible,
 * attached views that are either the activity's decor view or have a context that unwraps to that
 * activity, and pairs each with its layout params at the same index as a WindowLayer. findActivity
 * does the unwrapping.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import com.syvinor.shake.internal.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the windows shown for an activity (its own window, dialogs, popups and overlays added
 * through its window manager), bottom to top. The process-wide window list is read by reflection
 * from WindowManagerGlobal; if that fails only the activity's own window is returned.
 */
class WindowLayerCollector {

    /**
     * Walks the ContextWrapper chain and stops at the first Activity, so a themed wrapper around
     * an activity resolves to that activity; a base context that is no wrapper yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<WindowLayer> collect(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        List<WindowLayer> layers = new ArrayList<>();
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);

            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Field paramsField = globalClass.getDeclaredField("mParams");
            paramsField.setAccessible(true);

            // Both lists are copied before the loop so the pairing by index is read from one
            // snapshot.
            List<View> views = new ArrayList<>((List<View>) viewsField.get(global));
            List<WindowManager.LayoutParams> params = new ArrayList<>((List<WindowManager.LayoutParams>) paramsField.get(global));

            // Bounded by both sizes so lists of unequal length cannot cause an index error.
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                View view = views.get(i);
                if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                    continue;
                }
                // The decor view is matched by identity first, so the activity's own window is
                // kept even if its context does not unwrap to the activity.
                if (view == decorView || findActivity(view.getContext()) == activity) {
                    layers.add(new WindowLayer(view, params.get(i)));
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to collect window layers.", e);
            // Partial results are dropped so a failure midway falls through to the single-window
            // result.
            layers.clear();
        }

        // Also reached when no window matched without any error, so the list is never empty.
        if (layers.isEmpty()) {
            layers.add(new WindowLayer(decorView, activity.getWindow().getAttributes()));
        }
        return layers;
    }
}
