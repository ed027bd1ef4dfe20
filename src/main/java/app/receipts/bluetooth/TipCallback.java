/*
 * Receives the raw chunk that contained "tipAmount", once per setting.
 */
package app.receipts.bluetooth;

public interface TipCallback {
    void onTip(String data);
}
