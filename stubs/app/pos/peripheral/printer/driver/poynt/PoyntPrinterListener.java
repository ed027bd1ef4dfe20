package app.pos.peripheral.printer.driver.poynt;

/**
 * Stand-in for the terminal printer driver's listener: told whether the printer could be set up.
 */
public interface PoyntPrinterListener {
    void onSuccess();

    void onFailure();
}
