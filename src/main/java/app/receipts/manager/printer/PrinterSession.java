/*
 * Keeps the printer list from the latest discovery in a static field and prints through its first
 * entry. printFirst returns false when no list was set, when the list is empty, or when anything
 * it calls throws.
 */
package app.receipts.manager.printer;

import android.content.Context;

import java.util.List;

import printer.io.device.PrinterDevice;

public class PrinterSession {
    private static PrinterSession instance;
    private static List<PrinterDevice> devices;

    public static PrinterSession getInstance() {
        if (instance == null) {
            instance = new PrinterSession();
        }
        return instance;
    }

    public void setDevices(List<PrinterDevice> devices) {
        PrinterSession.devices = devices;
    }

    public boolean printFirst(Context ctx) {
        try {
            if (devices != null) {
                PrinterDevice printer = devices.get(0);

                return printer.print(printer.port, ctx);
            }
        } catch (Exception ignored) {

        }

        return false;
    }
}
