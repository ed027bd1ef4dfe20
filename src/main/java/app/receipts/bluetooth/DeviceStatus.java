package app.receipts.bluetooth;

/**
 * A found device: the scanner passes its name to onError and its address to onInfo.
 */
public class DeviceStatus {
    private String name;
    private String address;

    public void onError(String message) {
        name = message;
    };

    public void onInfo(String message) {
        address = message;
    };
}
