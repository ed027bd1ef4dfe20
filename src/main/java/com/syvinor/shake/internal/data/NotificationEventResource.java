/*
 * Adds a notification's title and description to the fields of ActivityHistoryEvent; both carry
 * @Expose and fixed JSON names for Gson.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Activity history entry for a notification, as stored and sent.
 */
public class NotificationEventResource extends ActivityHistoryEvent implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    public NotificationEventResource() {
        // Sets the inherited eventType so each instance made through this constructor starts
        // tagged as NOTIFICATION.
        this.eventType = EventType.NOTIFICATION;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
