/*
 * Base type for timestamped activity events. Each subclass constructor sets eventType, so events
 * of any subclass can be compared with each other by timestamp.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityHistoryEvent implements Comparable<ActivityHistoryEvent>, Serializable {

    @Expose
    @SerializedName("timestamp")
    protected String timestamp;

    protected EventType eventType;

    @Override
    public int compareTo(ActivityHistoryEvent historyEvent) {
        // Compares the raw strings, so the order follows time only when all timestamps share one
        // fixed-width format. A null timestamp on either side throws NullPointerException.
        return getTimestamp().compareTo(historyEvent.getTimestamp());
    }

    public EventType getActivityHistoryEventType() {
        return eventType;
    }

    public enum EventType {
        TOUCH, LOG, NOTIFICATION, NETWORK_REQUEST, SYSTEM, CONSOLE_LOG, VIEW_CONTROLLER_HISTORY
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
