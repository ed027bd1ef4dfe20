package com.syvinor.shake.internal.notification;

import com.syvinor.shake.internal.Clock;
import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.data.NotificationEventResource;
import com.syvinor.shake.internal.utils.StringUtils;

/**
 * Maps a notification to its history entry, with title and text cut to 5 * 1024 characters like
 * the other stored texts.
 */
public class NotificationEventMapper implements NotificationResourceMapper {

    private final Clock clock;

    public NotificationEventMapper(Clock clock) {
        this.clock = clock;
    }

    @Override
    public NotificationEventResource map(NotificationEvent event) {
        NotificationEventResource resource = new NotificationEventResource();
        // 5 * 1024 is 5120 characters, for both title and description.
        resource.setTitle(StringUtils.truncate(event.getTitle(), 5 * 1024));
        resource.setDescription(StringUtils.truncate(event.getDescription(), 5 * 1024));
        // The timestamp is the time of mapping, not of posting. The event's id is not carried
        // over.
        resource.setTimestamp(clock.now());
        return resource;
    }
}
