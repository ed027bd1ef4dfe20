/*
 * One timestamped battery sample. It extends TimeOccurred for the time field and maps status and
 * level to battery_status and battery_level for Gson.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BatteryUsage extends TimeOccurred implements Serializable {

    /**
     * A raw int passed through unchanged; this class defines no meaning for the status codes.
     */
    @Expose
    @SerializedName("battery_status")
    private int batteryStatus;

    @Expose
    @SerializedName("battery_level")
    private float batteryLevel;

    /**
     * Assigns the inherited timeOccurred directly, so a sample always carries its time from
     * construction.
     */
    public BatteryUsage(int batteryStatus, float batteryLevel, String timeOccurred) {
        this.batteryStatus = batteryStatus;
        this.batteryLevel = batteryLevel;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Charging level of battery.
     */
    public float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * @return  Charging status of battery.
     */
    public int getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * Set battery level.
     */
    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Set battery status.
     */
    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
}
