package app.pos.peripheral.printer.driver.poynt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.printer.model.PrintLine;

/**
 * Stand-in for the driver of the printer built into the second-screen terminal (the terminal is
 * not to be had here). The printer is there when a test sets attached; init reports whether it
 * is, printItems prints each item's label on it while it is set up, shutdown lets it go.
 */
public class PoyntPrinterManager {
    private static PoyntPrinterManager instance;
    public volatile boolean attached;
    public final List<String> printed = new ArrayList<>();
    private volatile boolean ready;

    public static synchronized PoyntPrinterManager getInstance() {
        if (instance == null) {
            instance = new PoyntPrinterManager();
        }
        return instance;
    }

    public void init(Context context, PoyntPrinterListener listener) {
        ready = attached;
        if (ready) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public synchronized void printItems(List<PrintLine> items) {
        if (!ready) {
            return;
        }
        for (PrintLine item : items) {
            printed.add(item.getLabel());
        }
    }

    public void shutdown() {
        if (!ready) {
            throw new IllegalStateException("Printer service not bound");
        }
        ready = false;
    }
}
