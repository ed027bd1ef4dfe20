package app.pos.peripheral.printer.driver.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.printer.model.ClientInfo;
import app.printer.model.PrintLine;
import app.printer.model.StatusListener;
import app.printer.task.PrintJobThread;
import n.a.a.j.printer.PrinterModel;
import n.a.a.j.printer.model.PrinterConfig;
import n.a.a.j.printer.model.StarDotImpactPrinter;
import n.a.a.j.printer.model.StarGraphicPrinter;
import n.a.a.j.printer.model.StarPrntPrinter;
import printer.io.status.PortInfo;
import printer.io.status.PrinterSearchException;
import printer.io.status.PrinterDiscovery;
import vendor.star.command.CommandBuilder;

/**
 * Star receipt printers on USB: lists them, builds receipt bytes for the Star models and prints
 * ready bytes on a port.
 */
public class HpReceiptPrinter {
    /**
     * Lazy singleton without synchronization, so the first getInstance call should come from one
     * thread.
     */
    private static HpReceiptPrinter instance;

    public static HpReceiptPrinter getInstance() {
        if (instance == null) {
            instance = new HpReceiptPrinter();
        }
        return instance;
    }

    // Runs as a checked print job; the listener hears the result on the main thread.
    public void print(String port, byte[] data, StatusListener listener, Context context) {
        // Returns at once, because the job runs on its own started thread.
        new PrintJobThread(port, data, listener, context).start();
    }

    /**
     * One entry per USB port found: the model as name, the port as subtitle.
     */
    public List<ClientInfo> listPrinters(Context context) {
        List<ClientInfo> printers = new ArrayList<>();
        try {
            // Only USB ports are searched. A failed search is logged and gives an empty list.
            for (PortInfo port : PrinterDiscovery.search("USB:", context)) {
                ClientInfo info = new ClientInfo();
                info.setName(port.getModelName());
                info.setSubtitle(port.getPortName());
                printers.add(info);
            }
        } catch (PrinterSearchException e) {
            e.printStackTrace();
        }
        return printers;
    }

    /**
     * Builds a receipt with the model's emulation: the logo, each line (limit 1 bold, name and
     * total as width and height), the QR image, then a cut. Images that fail to load are left out;
     * an unknown model or no items gives null.
     */
    public void generateReceipt(List<PrintLine> items, int model, String qrUrl, String logoUrl, HpPrintCallback callback) {
        // Stays null unless the model matches one of the three known codes.
        PrinterConfig config = null;
        if (model == PrinterModel.START700.getCode()) {
            config = new StarDotImpactPrinter();
        } else if (model == PrinterModel.START143.getCode()) {
            config = new StarGraphicPrinter();
        } else if (model == PrinterModel.START654.getCode()) {
            config = new StarPrntPrinter();
        }
        // An empty item list is not rejected. It still builds a receipt with logo, QR and cut.
        if (config == null || items == null) {
            callback.onDataReady(null);
            return;
        }
        CommandBuilder builder = config.getEmulation();
        builder.begin();
        // Loads over the network on the calling thread. On Android's main thread the connection
        // throws, so the image is silently left out.
        Bitmap logo = loadImage(logoUrl);
        if (logo != null) {
            builder.addBitmap(logo, config.getPrintWidth());
        }
        for (PrintLine item : items) {
            // Emphasis is set for every line from that line's limit, so bold does not depend on
            // the previous line.
            builder.addEmphasis(item.getLimit() == 1);
            // Passes getName and getTotal as the size values. getTotal returns the count field.
            builder.addSize(item.getName(), item.getTotal());
            // A null label is printed as the text "null".
            builder.addText(item.getLabel() + "\n");
        }
        Bitmap qr = loadImage(qrUrl);
        if (qr != null) {
            builder.addBitmap(qr, config.getPrintWidth());
        }
        builder.addCut();
        builder.end();
        // The callback runs on the calling thread before generateReceipt returns.
        callback.onDataReady(builder.getCommands());
    }

    /**
     * A null or empty URL gives null without opening a connection. Any load failure, or a stream
     * BitmapFactory cannot decode, also gives null.
     */
    private static Bitmap loadImage(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
