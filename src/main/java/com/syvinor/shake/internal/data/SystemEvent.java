/*
 * Builds timestamped records of app state changes for the activity history: each factory passes
 * one of three state strings to buildSystemEvent, which creates the event, lets the constructor
 * tag it SYSTEM, and stamps it with the current time formatted by DateFormatter.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.io.Serializable;

public class SystemEvent extends ActivityHistoryEvent implements Serializable {

    public static final String STATE_APP_LAUNCHED = "onCreate";
    public static final String STATE_BACKGROUND = "onPause";
    public static final String STATE_FOREGROUND = "onResume";

    /**
     * Holds one of the STATE_ constants when built by a factory; the plain constructor leaves it
     * null.
     */
    @Expose
    @SerializedName("state")
    private String state;

    public SystemEvent() {
        this.eventType = EventType.SYSTEM;
    }

    public static SystemEvent buildAppLaunchedSystemEvent() {
        return buildSystemEvent(STATE_APP_LAUNCHED);
    }

    public static SystemEvent buildBackgroundSystemEvent() {
        return buildSystemEvent(STATE_BACKGROUND);
    }

    public static SystemEvent buildForegroundSystemEvent() {
        return buildSystemEvent(STATE_FOREGROUND);
    }

    /**
     * The timestamp is taken when the event is built, so an event sent later still shows when it
     * was created.
     */
    private static SystemEvent buildSystemEvent(String state) {
        SystemEvent systemEvent = new SystemEvent();
        systemEvent.setState(state);
        systemEvent.setTimestamp(generateTimestamp());
        return systemEvent;
    }

    private static String generateTimestamp() {
        return DateFormatter.format(System.currentTimeMillis());
    }

    public String getState() {
        return state;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
