/*
 * Opens cash drawers by sending a short command to printer ports, each on its own PrintJobThread.
 * openCashDrawer builds the command once. It then sends it either to the one port it is given or,
 * when it is given open_all in any letter case, to every USB port a search finds. Sending is
 * started but not awaited, so the method returns before any drawer moves and reports no result.
 */
package app.receipts.manager.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.printer.model.StatusListener;
import app.printer.task.PrintJobThread;
import vendor.star.command.CommandBuilder;
import vendor.star.command.CommandFactory;
import printer.io.status.PortInfo;
import printer.io.status.PrinterSearchException;
import printer.io.status.PrinterDiscovery;

public class CashDrawerController {
    private static CashDrawerController instance;

    /**
     * Each call starts its own thread and returns at once; since this class always passes a null
     * listener, no outcome comes back to the caller.
     */
    private void runPrintJob(String printer, byte[] bytesCommand, StatusListener statusListener, Context context) {
        new PrintJobThread(printer, bytesCommand, statusListener, true, context).start();
    }

    // Builds the command that fires peripheral channels 1 and 2 (the cash drawers).
    private byte[] buildPrintData() {
        CommandBuilder printer = CommandFactory.createCommandBuilder(CommandFactory.Emulation.StarDotImpact);
        printer.begin();
        printer.addPeripheral(CommandBuilder.Channel.No1);
        printer.addPeripheral(CommandBuilder.Channel.No2);
        printer.end();

        return printer.getCommands();
    }

    public static CashDrawerController getInstance() {
        if (instance == null) {
            instance = new CashDrawerController();
        }

        return instance;
    }

    public List<String> findDevices(Context context) {
        List<String> devices = new ArrayList<String>();

        try {
            // A search failure is swallowed and leaves the list empty, so open_all then sends
            // nothing.
            List<PortInfo> discoveryList = PrinterDiscovery.search("USB:", context);
            if (discoveryList.size() > 0) {
                for (PortInfo item : discoveryList) {
                    if (item.getPortName() != null) {
                        if (!item.getPortName().isEmpty()) {
                            devices.add(item.getPortName());
                        }
                    }
                }
            }
        } catch (PrinterSearchException ignored) {

        }


        return devices;
    }

    public void openCashDrawer(Context ctx, String address) {
        byte[] byteCommand = buildPrintData();
        // Matching ignores letter case, so OPEN_ALL also sends to every USB port found; a null
        // address sends nothing.
        if (address != null && address.toLowerCase().equals("open_all")) {
            List<String> devices = findDevices(ctx);

            for (String printer : devices) {
                runPrintJob(printer, byteCommand, null, ctx);
            }
        } else if (address != null) {
            runPrintJob(address, byteCommand, null, ctx);
        }
    }
}
