package com.syvinor.shake.internal;

import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;

/**
 * Holds the optional filters set by the host app. If a filter is null, the matching events pass
 * through without changes.
 */
public class PrivacyFilters {

    private NotificationEventsFilter notificationEventsFilter;
    private NetworkRequestsFilter networkRequestsFilter;

    /**
     * Get network requests filter.
     *
     * @return Network requests filter.
     */
    public NetworkRequestsFilter getNetworkRequestsFilter() {
        return networkRequestsFilter;
    }

    /**
     * @param networkRequestsFilter Network request filter.
     */
    public void setNetworkRequestsFilter(NetworkRequestsFilter networkRequestsFilter) {
        this.networkRequestsFilter = networkRequestsFilter;
    }

    /**
     * @param notificationEventsFilter Notification events filter.
     */
    public void setNotificationEventsFilter(NotificationEventsFilter notificationEventsFilter) {
        this.notificationEventsFilter = notificationEventsFilter;
    }

    /**
     * Get notification events filter.
     *
     * @return Notification events filter.
     */
    public NotificationEventsFilter getNotificationEventsFilter() {
        return notificationEventsFilter;
    }
}
