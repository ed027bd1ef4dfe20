package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sample of the app's own memory use at one moment; serialized under the same "value" key as the
 * device-wide sample.
 */
public class AppMemoryUsage extends TimeOccurred implements Serializable {

    @Expose
    @SerializedName("value")
    private double memory;

    /**
     * The time is stored as given, with no parsing or validation.
     */
    public AppMemoryUsage(double memory, String timeOccurred) {
        this.memory = memory;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Amount of memory used by the app.
     */
    public double getMemory() {
        return memory;
    }

    /**
     * Set amount of memory used by the app.
     */
    public void setMemory(double value) {
        this.memory = value;
    }
}
