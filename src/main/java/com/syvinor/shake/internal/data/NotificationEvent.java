/*
 * Serializable holder of one notification's id, title and text, with a no-argument constructor and
 * setters so it can be filled field by field.
 */
package com.syvinor.shake.internal.data;

import java.io.Serializable;

/**
 * A notification as posted: its id, title and text.
 */
public class NotificationEvent implements Serializable {

    private int id;
    private String title;
    private String description;

    public NotificationEvent() {
    }

    /**
     * Fills all three fields at once; the no-argument form leaves id 0 and title and text null.
     */
    public NotificationEvent(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
