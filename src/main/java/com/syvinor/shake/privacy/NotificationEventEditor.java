/*
 * Lets callers change a notification event's id, title and description and get a new
 * NotificationEvent from build, which copies the values across with no normalization.
 */
package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.data.NotificationEvent;

/**
 * Editable copy of a notification event, turned back into one by {@link #build()}.
 */
@Keep
public class NotificationEventEditor {

    private int id;
    private String title;
    private String description;

    /**
     * A null event leaves the id at 0 and the title and description null.
     */
    public NotificationEventEditor(NotificationEvent notificationEvent) {
        if (notificationEvent != null) {
            id = notificationEvent.getId();
            title = notificationEvent.getTitle();
            description = notificationEvent.getDescription();
        }
    }

    /**
     * Each call creates a separate NotificationEvent from the current field values.
     */
    public NotificationEvent build() {
        NotificationEvent event = new NotificationEvent();
        event.setId(id);
        event.setTitle(title);
        event.setDescription(description);

        return event;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public NotificationEventEditor setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Setters return this so edits can be chained before build.
     */
    public NotificationEventEditor setId(int id) {
        this.id = id;
        return this;
    }

    public NotificationEventEditor setTitle(String title) {
        this.title = title;
        return this;
    }
}
