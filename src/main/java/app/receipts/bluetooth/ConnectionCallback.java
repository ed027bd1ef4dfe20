package app.receipts.bluetooth;

/**
 * Callbacks from a connection; onDisconnected is called when the connect or later input fails, and
 * onConnected with the connected address when the display sends its uuid.
 */
public interface ConnectionCallback {
    void onDisconnected();
    void onMessage(String message);
    void onConnected(String address);
}
