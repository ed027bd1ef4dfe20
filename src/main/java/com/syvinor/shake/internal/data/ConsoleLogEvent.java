/*
 * Activity event carrying one console message. The constructor tags it CONSOLE_LOG so it sorts
 * with other events by timestamp.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsoleLogEvent extends ActivityHistoryEvent implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    public ConsoleLogEvent() {
        eventType = EventType.CONSOLE_LOG;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only delegates to the superclass, so the behaviour is unchanged.
     */
    @Override
    public String getTimestamp() {
        return super.getTimestamp();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setTimestamp(String timestamp) {
        super.setTimestamp(timestamp);
    }
}
