/*
 * Receives true when the receipt chunk that fired it contains "print".
 */
package app.receipts.bluetooth;

public interface PrintCallback {
    void onPrinted(boolean printed);
}
