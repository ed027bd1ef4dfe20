package app.receipts.bluetooth;

/**
 * Receives a found device; its name arrives through onError and its address through onInfo.
 */
public interface DeviceFoundCallback {
    void onDeviceFound(DeviceStatus status);
}
