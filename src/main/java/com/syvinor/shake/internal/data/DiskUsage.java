/*
 * Timestamped disk usage sample stored as a long. It uses the JSON key value, as MemoryUsage and
 * AppMemoryUsage do, so only the enclosing BlackBox list key tells them apart.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiskUsage extends TimeOccurred implements Serializable {

    @Expose
    @SerializedName("value")
    private long diskUsage;

    public DiskUsage(long diskUsage, String timeOccurred) {
        this.diskUsage = diskUsage;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Disk usage value.
     */
    public long getDiskUsage() {
        return diskUsage;
    }

    /**
     * Set disk usage value.
     */
    public void setDiskUsage(long diskUsage) {
        this.diskUsage = diskUsage;
    }
}
