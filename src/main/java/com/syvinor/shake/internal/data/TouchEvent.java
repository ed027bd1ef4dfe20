/*
 * Records one touch on a UI element for the activity history: the element's class name, the kind
 * of touch, one identifying property value and which kind of property that is. The constructor
 * tags the event TOUCH, and callers set every other value afterwards through the setters.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TouchEvent extends ActivityHistoryEvent implements Serializable {

    public enum PropertyType {
        @SerializedName("Id")
        ID,
        @SerializedName("ContentDescription")
        CONTENT_DESCRIPTION,
        @SerializedName("Text")
        TEXT,
        @SerializedName("Hint")
        HINT,
        @SerializedName("")
        NONE
    }

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("touch_type")
    private String touchType;

    @Expose
    @SerializedName("property")
    private String property;

    /**
     * Null until set, and Gson leaves null out by default, which is not the same as NONE.
     */
    @Expose
    @SerializedName("property_type")
    private PropertyType propertyType;

    public TouchEvent() {
        this.eventType = EventType.TOUCH;
    }

    public String getClassName() {
        return className;
    }

    public String getProperty() {
        return property;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    public String getTouchType() {
        return touchType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTouchType(String touchType) {
        this.touchType = touchType;
    }

}
