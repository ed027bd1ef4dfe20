package app.pos.peripheral.printer.driver.receipt;

/**
 * Receives the generated receipt bytes, or null when they could not be built.
 */
public interface HpPrintCallback {
    /**
     * data is null when the model code is unknown or the item list is null.
     */
    void onDataReady(byte[] data);
}
