/*
 * Snapshot of six device-history series: memory, app memory, disk, battery, network and
 * orientation. Each series is a list of TimeOccurred samples, serialized under its own *_history
 * key.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlackBox implements Serializable {

    @Expose
    @SerializedName("memory_usage_history")
    private final List<MemoryUsage> memoryUsages;

    @Expose
    @SerializedName("application_memory_usage_history")
    private final List<AppMemoryUsage> appMemoryUsages;

    @Expose
    @SerializedName("disk_space_usage_history")
    private final List<DiskUsage> diskUsages;

    @Expose
    @SerializedName("battery_usage_history")
    private final List<BatteryUsage> batteryUsages;

    @Expose
    @SerializedName("network_usage_history")
    private final List<NetworkUsage> networkUsages;

    @Expose
    @SerializedName("device_orientation_history")
    private final List<Orientation> orientations;

    public BlackBox(
        List<MemoryUsage> memoryUsages,
        List<AppMemoryUsage> appMemoryUsages,
        List<DiskUsage> diskUsages,
        List<BatteryUsage> batteryUsages,
        List<NetworkUsage> networkUsages,
        List<Orientation> orientations
    ) {
        // Stores the caller's list references without copying them, and null is kept as given.
        // final fixes only the reference, so later changes the caller makes to a list still appear
        // in this object and in its JSON.
        this.memoryUsages = memoryUsages;
        this.appMemoryUsages = appMemoryUsages;
        this.diskUsages = diskUsages;
        this.batteryUsages = batteryUsages;
        this.networkUsages = networkUsages;
        this.orientations = orientations;
    }

}
