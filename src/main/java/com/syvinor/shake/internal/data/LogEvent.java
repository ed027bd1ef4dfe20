/*
 * Custom log entry holding a level string and a message. The constructor tags it LOG, and it sorts
 * with other activity events by timestamp.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogEvent extends ActivityHistoryEvent implements Serializable {

    /**
     * A free-form string that is not checked against any fixed set of levels.
     */
    @Expose
    @SerializedName("level")
    private String level;

    @Expose
    @SerializedName("message")
    private String message;

    public LogEvent() {
        eventType = EventType.LOG;
    }

    /**
     * @return  Severity level.
     */
    public String getLevel() {
        return level;
    }

    /**
     * @return  Log message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Both timestamp overrides only delegate to ActivityHistoryEvent and change nothing.
     */
    @Override
    public String getTimestamp() {
        return super.getTimestamp();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Set log message.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setTimestamp(String timestamp) {
        super.setTimestamp(timestamp);
    }
}
