package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

/**
 * Edits a captured notification before it is stored; returning null drops it.
 */
@Keep
public interface NotificationEventsFilter {
    NotificationEventEditor filter(NotificationEventEditor notificationEvent);
}
