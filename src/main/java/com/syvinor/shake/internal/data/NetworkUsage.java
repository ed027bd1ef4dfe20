/*
 * Timestamped record of the active network as a type string and a name string. It is serialized
 * under network_type and network_name inside BlackBox's network_usage_history.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetworkUsage extends TimeOccurred implements Serializable {

    @Expose
    @SerializedName("network_type")
    private String networkType;

    @Expose
    @SerializedName("network_name")
    private String networkName;

    /**
     * Takes the type first and the name second. Both are Strings, so swapped arguments still
     * compile.
     */
    public NetworkUsage(String networkType, String networkName, String timeOccurred) {
        this.networkType = networkType;
        this.networkName = networkName;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Network name.
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * @return  Network type.
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Set network name.
     */
    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Set network type.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
