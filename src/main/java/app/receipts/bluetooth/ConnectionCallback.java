package app.receipts.bluetooth;

/**
 * Callbacks from a connection; onConnected is called when the connect or later input fails, and
 * the read loop passes the connected address to onError.
 */
public interface ConnectionCallback {
    void onConnected();
    void onMessage(String message);
    void onError(String message);
}
