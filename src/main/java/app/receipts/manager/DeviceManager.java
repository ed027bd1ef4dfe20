package app.receipts.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.printer.model.DeviceResult;
import app.receipts.manager.printer.CashDrawerController;
import app.receipts.manager.printer.DrawerKicker;
import app.receipts.manager.printer.PrinterSession;
import printer.io.device.PrinterDevice;

/**
 * Lazy singleton with no synchronization; concurrent first calls to getInstance can each create an
 * instance.
 */
public class DeviceManager {
    private static DeviceManager instance;

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }
    /**
     * Discovers printers, hands the full discovered list to PrinterSession, then returns one
     * result per non-null device, carrying code 3 and the device name.
     */
    public List<DeviceResult> listDevices(Context ctx) {
        List<DeviceResult> results = new ArrayList<DeviceResult>();

        List<PrinterDevice> devices = PrinterDevice.discover(ctx);

        // Stored before the null filter below, so the session list can contain null entries that
        // are absent from the result.
        PrinterSession.getInstance().setDevices(devices);

        for (PrinterDevice device : devices) {
            if (device != null) {
                DeviceResult result = new DeviceResult();
                result.setCode(3);
                result.setMessage(device.name);
                results.add(result);
            }
        }

        return results;
    }

    public void openCashDrawer(Context ctx, String drawer) {
        CashDrawerController.getInstance().openCashDrawer(ctx, drawer);
    }

    /**
     * The hub type is passed straight to DrawerKicker, which treats 1 as one port and every
     * other value as the other.
     */
    public boolean kickDrawer(int hubType) {
        return DrawerKicker.getInstance().kickDrawer(hubType);
    }

    public boolean printTest(Context ctx) {
        return PrinterSession.getInstance().printFirst(ctx);
    }
}
