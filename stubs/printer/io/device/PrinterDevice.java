/*
 * Finds printers on USB ports and sends one a single-line test page with a cut, returning true
 * once the write to the given port completes and false when opening or writing the port fails.
 */
package printer.io.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import printer.io.status.PortInfo;
import printer.io.status.PrinterSearchException;
import printer.io.status.PrinterDiscovery;
import printer.status.StarIOPort;
import printer.status.StarIOPortException;
import vendor.star.command.CommandBuilder;
import vendor.star.command.CommandFactory;

/**
 * Stand-in for the Star device layer (not to be had here): the USB printers found by the port
 * search, each of which can print a test page on its port.
 */
public class PrinterDevice {
    public final String name;
    public final String port;

    public PrinterDevice(String name, String port) {
        this.name = name;
        this.port = port;
    }

    public static List<PrinterDevice> discover(Context context) {
        List<PrinterDevice> devices = new ArrayList<>();
        try {
            for (PortInfo found : PrinterDiscovery.search("USB:", context)) {
                devices.add(new PrinterDevice(found.getModelName(), found.getPortName()));
            }
        } catch (PrinterSearchException ignored) {
        }
        return devices;
    }

    public boolean print(String port, Context context) {
        CommandBuilder builder = CommandFactory.createCommandBuilder(CommandFactory.Emulation.StarPRNT);
        builder.begin();
        builder.addText("Test page: " + name + "\n");
        builder.addCut();
        builder.end();
        byte[] page = builder.getCommands();
        try {
            StarIOPort printerPort = StarIOPort.getPort(port, "", 3000, context);
            try {
                printerPort.writePort(page, 0, page.length);
            } finally {
                StarIOPort.releasePort(printerPort);
            }
            return true;
        } catch (StarIOPortException e) {
            return false;
        }
    }
}
