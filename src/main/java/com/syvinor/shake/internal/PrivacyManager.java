/*
 * Holds the privacy settings: optional user filters for network requests and notification events,
 * and two weakly held view lists used to hide parts of the screen. The filter methods pass each
 * item through the matching filter by way of an editor. isViewExcluded checks a view against both
 * lists.
 */
package com.syvinor.shake.internal;

import android.view.View;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.view.ViewUtils;
import com.syvinor.shake.privacy.NetworkRequestEditor;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventEditor;
import com.syvinor.shake.privacy.NotificationEventsFilter;

import java.util.List;

public class PrivacyManager {

    private PrivacyFilters filters;
    private WeakViewList excludedViews;
    private WeakViewList maskedContainers;

    public PrivacyManager() {
        filters = new PrivacyFilters();
        this.excludedViews = new WeakViewList();
        this.maskedContainers = new WeakViewList();
    }

    public NetworkRequest filterNetworkRequest(NetworkRequest request) {
        NetworkRequestsFilter filter = this.filters.getNetworkRequestsFilter();
        // Without a filter the item is returned unchanged; a filter that returns null drops it,
        // and the caller gets null.
        if (filter == null) {
            return request;
        }
        NetworkRequestEditor editor = new NetworkRequestEditor(request);
        editor = filter.filter(editor);
        return editor != null ? editor.build() : null;
    }

    public NotificationEvent filterNotificationEvent(NotificationEvent event) {
        NotificationEventsFilter filter = this.filters.getNotificationEventsFilter();
        if (filter == null) {
            return event;
        }
        NotificationEventEditor editor = new NotificationEventEditor(event);
        editor = filter.filter(editor);
        return editor != null ? editor.build() : null;
    }

    public PrivacyFilters getFilters() {
        return filters;
    }

    public boolean isViewExcluded(View view) {
        List<View> weakViews = excludedViews.getViews();

        // A view counts as excluded if it is listed itself or if it lies anywhere inside a masked
        // container; the containers are searched only when the direct list misses.
        if (weakViews.contains(view)) {
            return true;
        }

        List<View> masked = maskedContainers.getViews();
        for (View weakView : masked) {
            if (ViewUtils.hasDescendant(weakView, view)) {
                return true;
            }
        }

        return false;
    }

    public WeakViewList getMaskedContainers() {
        return maskedContainers;
    }

    public WeakViewList getExcludedViews() { return excludedViews; }
}
