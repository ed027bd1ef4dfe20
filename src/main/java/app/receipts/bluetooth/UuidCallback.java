/*
 * Receives the raw "ble_uuid" chunk, at once if one is already buffered.
 */
package app.receipts.bluetooth;

public interface UuidCallback {
    void onUuid(String data);
}
