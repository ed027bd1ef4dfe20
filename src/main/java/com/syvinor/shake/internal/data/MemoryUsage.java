/*
 * Timestamped device memory sample stored as a double. It shares the JSON key value with
 * AppMemoryUsage; the BlackBox list key, memory_usage_history or application_memory_usage_history,
 * tells them apart.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemoryUsage extends TimeOccurred implements Serializable {

    @Expose
    @SerializedName("value")
    private double memory;

    public MemoryUsage(double memory, String timeOccurred) {
        this.memory = memory;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Device memory usage value.
     */
    public double getMemory() {
        return memory;
    }

    /**
     * Set device memory usage value.
     */
    public void setMemory(double value) {
        this.memory = value;
    }
}
