package com.syvinor.shake.internal.notification;

import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.data.NotificationEventResource;

public interface NotificationResourceMapper {
    NotificationEventResource map(NotificationEvent event);
}
