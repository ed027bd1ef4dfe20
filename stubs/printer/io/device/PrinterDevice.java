package printer.io.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import printer.io.status.BrandingLoadTask;
import printer.io.status.JsonMapUtils;
import printer.io.status.PrinterDiscovery;
import printer.status.d_2;
import printer.status.e_2;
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
            for (BrandingLoadTask found : PrinterDiscovery.search("USB:", context)) {
                devices.add(new PrinterDevice(found.getModelName(), found.getPortName()));
            }
        } catch (JsonMapUtils ignored) {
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
            d_2 printerPort = d_2.a(port, "", 3000, context);
            try {
                printerPort.a(page, 0, page.length);
            } finally {
                d_2.a(printerPort);
            }
            return true;
        } catch (e_2 e) {
            return false;
        }
    }
}
