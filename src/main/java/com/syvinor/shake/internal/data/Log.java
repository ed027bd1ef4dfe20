/*
 * Collects a report's event streams into seven lists, each under its own JSON key. Every list
 * starts as an empty ArrayList, so getters return a usable list until a setter passes null. The
 * getters return the live lists, so callers append to them directly. addTouchEvent is the only
 * adder, and setters replace a whole list.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Log implements Serializable {

    /**
     * The field name differs from its JSON key, user_taps.
     */
    @Expose
    @SerializedName("user_taps")
    private List<TouchEvent> touchEvents = new ArrayList<>();

    @Expose
    @SerializedName("network_requests")
    private List<NetworkRequest> networkRequests = new ArrayList<>();

    @Expose
    @SerializedName("system_events")
    private List<SystemEvent> systemEvents = new ArrayList<>();

    /**
     * Serialized under view_controller_history. The element type is ViewControllerHistoryEvent.
     */
    @Expose
    @SerializedName("view_controller_history")
    private List<ViewControllerHistoryEvent> viewControllerHistory = new ArrayList<>();

    @Expose
    @SerializedName("custom_log_events")
    private List<LogEvent> logEvents = new ArrayList<>();

    @Expose
    @SerializedName("notification_events")
    private List<NotificationEventResource> notificationEvents = new ArrayList<>();

    @Expose
    @SerializedName("console_log_events")
    private List<ConsoleLogEvent> consoleLogEvents = new ArrayList<>();

    /**
     * Add user touch event to log.
     */
    public void addTouchEvent(TouchEvent touchEvent) {
        // Does no null check, so a null argument is added as a list element.
        touchEvents.add(touchEvent);
    }

    /**
     * Returns the internal list, not a copy, so changes to it reach the serialized log.
     */
    public List<ConsoleLogEvent> getConsoleLogEvents() {
        return consoleLogEvents;
    }

    public List<LogEvent> getLogEvents() {
        return logEvents;
    }

    public List<NetworkRequest> getNetworkRequests() {
        return networkRequests;
    }

    public List<NotificationEventResource> getNotificationEvents() {
        return notificationEvents;
    }

    public List<SystemEvent> getSystemEvents() {
        return systemEvents;
    }

    public List<TouchEvent> getTouchEvents() {
        return touchEvents;
    }

    public List<ViewControllerHistoryEvent> getViewControllerHistory() {
        return viewControllerHistory;
    }

    /**
     * Replaces the list reference. Passing null makes the getter return null, and Gson then omits
     * the key under its default settings.
     */
    public void setConsoleLogEvents(List<ConsoleLogEvent> consoleLogEvents) {
        this.consoleLogEvents = consoleLogEvents;
    }

    public void setLogEvents(List<LogEvent> logEvents) {
        this.logEvents = logEvents;
    }

    public void setNetworkRequests(List<NetworkRequest> networkRequests) {
        this.networkRequests = networkRequests;
    }

    public void setNotificationEvents(List<NotificationEventResource> notificationEvents) {
        this.notificationEvents = notificationEvents;
    }

    public void setSystemEvents(List<SystemEvent> systemEvents) {
        this.systemEvents = systemEvents;
    }

    /**
     * After a null is set here, addTouchEvent throws NullPointerException.
     */
    public void setTouchEvents(List<TouchEvent> touchEvents) {
        this.touchEvents = touchEvents;
    }

    public void setViewControllerHistory(List<ViewControllerHistoryEvent> viewControllerHistory) {
        this.viewControllerHistory = viewControllerHistory;
    }

}
