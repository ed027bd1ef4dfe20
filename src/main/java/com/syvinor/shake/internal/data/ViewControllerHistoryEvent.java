/*
 * Records a call of a named method on a named view controller for the activity history; the
 * constructor tags the event VIEW_CONTROLLER_HISTORY, and the timestamp overrides read and write
 * the inherited field.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewControllerHistoryEvent extends ActivityHistoryEvent implements Serializable {

    @Expose
    @SerializedName("view_controller")
    private String viewController;

    @Expose
    @SerializedName("method")
    private String method;

    /**
     * The controller and method strings stay null until set.
     */
    public ViewControllerHistoryEvent() {
        this.eventType = EventType.VIEW_CONTROLLER_HISTORY;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    public String getViewController() {
        return viewController;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setViewController(String viewController) {
        this.viewController = viewController;
    }

}
