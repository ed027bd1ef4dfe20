package com.epson.epos2.discovery;

/**
 * Stand-in for the Epson SDK's discovery listener.
 */
public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
