package app.receipts.bluetooth;

/**
 * Callbacks from a connection; the read loop calls onConnected when input fails and passes the
 * connected address to onError.
 */
public interface ConnectionCallback {
    void onConnected();
    void onMessage(String message);
    void onError(String message);
}
