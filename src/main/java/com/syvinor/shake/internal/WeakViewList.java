/*
 * Keeps views through weak references, so being in this list does not stop a view from being
 * garbage collected. add skips a view already present by identity, remove drops every entry
 * referring to each given view, and getViews returns a new list of the views still reachable.
 */
package com.syvinor.shake.internal;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WeakViewList {

    private final List<WeakReference<View>> views = new ArrayList<>();

    public void clear() {
        views.clear();
    }

    public void add(View...views) {
        for (View view: views) {
            if (!contains(view)) {
                this.views.add(new WeakReference<>(view));
            }
        }
    }

    public boolean contains(View view) {
        for (WeakReference<View> reference : views) {
            if (reference.get() == view) {
                return true;
            }
        }

        return false;
    }

    /**
     * Cleared references are skipped here but stay in the backing list until clear is called.
     */
    public List<View> getViews() {
        List<View> list = new ArrayList<>();
        for (WeakReference<View> reference : views) {
            if (reference.get() != null) {
                list.add(reference.get());
            }
        }

        return list;
    }

    public void remove(View...views) {
        for (View view: views) {
            ListIterator<WeakReference<View>> iterator = this.views.listIterator();

            while (iterator.hasNext()) {
                if (iterator.next().get() == view) {
                    iterator.remove();
                }
            }
        }
    }
}
