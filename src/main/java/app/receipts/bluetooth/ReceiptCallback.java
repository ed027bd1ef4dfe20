/*
 * Receives the raw chunk that contained "receipt_type", once per setting.
 */
package app.receipts.bluetooth;

public interface ReceiptCallback {
    void onReceipt(String data);
}
