package app.receipts.bluetooth;

/**
 * Receives a found device with its name and address.
 */
public interface DeviceFoundCallback {
    void onDeviceFound(DiscoveredDevice device);
}
