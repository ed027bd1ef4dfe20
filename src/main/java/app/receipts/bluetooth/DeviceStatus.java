package app.receipts.bluetooth;

/**
 * Carries no state; both methods are empty and exist to be overridden.
 */
public class DeviceStatus {
    public void onError(String message) {

    };

    public void onInfo(String message) {

    };
}
