/*
 * Finds Epson receipt printers on the network through the ePOS2 library and prints a list of text
 * lines with optional header and footer images fetched from URLs. Printer objects are kept per
 * address in a static map. connectPrinter creates or reuses an entry, printReceipt sends the
 * content, and disconnectPrinter runs once printing finishes or an Epos2Exception interrupts it.
 * Discovery goes through the library's static Discovery class and a static flag. startDiscovery
 * uses the flag to stop a running search before starting another, and stopDiscovery clears it.
 * Found devices reach a PrinterCallback one at a time, and a null result reports that the search
 * could not start.
 */
package n.a.a.j.epson;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epos2.printer.Printer;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import n.a.a.j.printer.PrinterModel;
import app.printer.model.ClientInfo;
import app.printer.model.PrintLine;

/**
 * @see com.epson.epos2.printer.Printer
 */
public class EpsonPrinter {

    /**
     * Kept printers keyed by address and shared by every caller, since the field is static.
     * Entries are added by connectPrinter and never removed here, so a later job for the same
     * address reuses the same object.
     */
    private static final Map<String, Printer> printers = new HashMap<>();
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static EpsonPrinter instance;
    /**
     * True after Discovery.start returns normally. False once a stop succeeds or fails with
     * anything other than ERR_PROCESSING.
     */
    private static boolean discovering = false;

    /**
     * Maps a model code to the printer series passed to the Printer constructor; unknown codes fall
     * back to the same value as EPSON_M30.
     */
    private int toPrinterSeries(int type) {
        // Example: code 5 (EPSON_T88) gives 12 and code 7 (EPSON_U220) gives 15. A Star code such
        // as 1 matches no branch and gets 1. printReceipt checks for 15 to leave out images.
        if (type == PrinterModel.EPSON_M30.getCode()) {
            return 1;
        } else if (type == PrinterModel.EPSON_T88.getCode()) {
            return 12;
        } else if (type == PrinterModel.EPSON_T20.getCode()) {
            return 6;
        } else if (type == PrinterModel.EPSON_U220.getCode()) {
            return 15;
        } else {
            //default
            return 1;
        }
    }

    /**
     * java.util.Objects, used below, needs API level 19 (KitKat), which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void disconnectPrinter(String address) {
        // An address that was never kept has nothing to release, so this returns at once.
        if (printers.get(address) == null) {
            return;
        }
        // There is no retry limit: as long as every attempt ends in ERR_PROCESSING, the caller
        // stays in this loop, pausing 500 ms between tries.
        while (true) {
            try {
                //disconnects from the printer
                Objects.requireNonNull(printers.get(address)).c();
                return;
            } catch (Epos2Exception e) {
                // Retry until SUCCESS or an error other than ERR_PROCESSING is returned.
                if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                    try {
                        // An interrupt during the pause is only printed, and the loop tries again.
                        Thread.sleep(500);
                    } catch (Exception e1) {
                        //nothing to do here
                        System.out.print(e1.getMessage());
                    }
                } else {
                    return;
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean connectPrinter(int printerModel, String address, Context context) {
        try {
            if (printers.get(address) == null) {
                //only keep the printer once it is connected
                Printer printer = new Printer(toPrinterSeries(printerModel), 0, context);
                // If this call throws, the put below is skipped, so a failed first attempt leaves
                // no entry and the next call builds a new Printer.
                printer.a(address, -2);
                printers.put(address, printer);
                Objects.requireNonNull(printers.get(address)).d().a();
            } else {
                // An existing entry is reused, so the series from its first connection stays in
                // effect even if another model code is passed.
                Objects.requireNonNull(printers.get(address)).a(address, -2);
                Objects.requireNonNull(printers.get(address)).d().a();
            }
            return true;
        } catch (Epos2Exception e) {
            e.printStackTrace();
            // On failure, an entry kept for the address receives b() and stays in the map. The
            // method returns false, and no disconnect is made here.
            if (printers.get(address) != null) {
                Objects.requireNonNull(printers.get(address)).b();
            }
        }
        return false;
    }


    /**
     * Lazily created. Every instance works on the same static map and flag.
     */
    public static EpsonPrinter getInstance() {
        if (instance == null) {
            instance = new EpsonPrinter();
        }
        return instance;
    }

    public void stopDiscovery() {
        // Unlike disconnectPrinter, ERR_PROCESSING is retried at once with no pause. Every other
        // outcome clears discovering and returns, so the flag is false afterwards.
        while (true) {
            try {
                Discovery.stop();
                discovering = false;
            } catch (Epos2Exception e) {
                //retry while the library is still processing
                if (e.getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                    continue;
                }
                discovering = false;
            }
            return;
        }
    }

    public void startDiscovery(Activity activity, PrinterCallback callback) {

        // A new filter is built for each search, and its a(1) and b(0) settings go unchanged to
        // Discovery.start.
        FilterOption mFilterOption = new FilterOption();
        mFilterOption.a(1);
        mFilterOption.b(0);

        try {
            // A search already running is stopped first. If that stop fails with an error other
            // than ERR_PROCESSING, the flag is cleared and the method returns without starting a
            // search or calling the callback.
            if (discovering) {
                //stop active discovery and start new discovery
                while (true) {
                    try {
                        Discovery.stop();
                        break;
                    } catch (Epos2Exception e) {
                        if (e.getErrorStatus() != Epos2Exception.ERR_PROCESSING) {
                            discovering = false;
                            return;
                        }
                    }
                }
            }
            //start new printer discovery
            Discovery.start(activity, mFilterOption, new DiscoveryListener() {
                @Override
                public void onDiscovery(DeviceInfo deviceInfo) {
                    //callback to notify caller the device we found
                    ClientInfo clientInfo = new ClientInfo();
                    // A new ClientInfo is built for each onDiscovery call, so the callback can run
                    // many times during one search.
                    clientInfo.setName(deviceInfo.a());
                    clientInfo.setIp(deviceInfo.c());
                    callback.onResult(clientInfo);
                }
            });
            // Set only after start returns without throwing. If start throws, the flag keeps
            // whatever value it had before.
            discovering = true;
        } catch (Exception e) {
            // Any exception, Epos2Exception or not, reaches the callback as null, so callers must
            // treat null as a search that did not start.
            callback.onResult(null);
            System.out.print(e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean printReceipt(int printerModel, String address, List<PrintLine> lines, String imgUrlFooter, String imgUrlHeader, Context context) {

        Bitmap bPayFooter  = null;
        Bitmap bPayHeader  = null;

        // A null list ends the job before any download or printer work. An empty list still
        // connects and runs the closing calls.
        if (lines == null) {
            return false;
        }

        try {
            // Download or decode failures are dropped without logging; the bitmap stays null and
            // the receipt prints without that image. The footer is used at its downloaded size.
            if (imgUrlFooter != null && !imgUrlFooter.isEmpty()) {
                InputStream i = new URL(imgUrlFooter).openConnection().getInputStream();
                bPayFooter = BitmapFactory.decodeStream(i);
                i.close();
            }
        } catch (Exception e) {
            //no logging this
        }

        try {
            if (imgUrlHeader != null && !imgUrlHeader.isEmpty()) {
                InputStream i = new URL(imgUrlHeader).openConnection().getInputStream();
                Bitmap decoded = BitmapFactory.decodeStream(i);
                i.close();
                // A null result from decodeStream makes the getWidth call below throw. The catch
                // drops it, and no header prints.
                Matrix matrix = new Matrix();
                //scale the image to 400 px wide
                float scale = 400f/decoded.getWidth();
                // Both axes use the same factor, keeping the aspect ratio. An 800x600 image gives
                // 0.5 and becomes 400x300; a 200-pixel-wide one gives 2.0 and is enlarged.
                matrix.postScale(scale, scale);
                bPayHeader = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
            }
        } catch (Exception e) {
            //no load this
        }

        try {
            StringBuilder str = new StringBuilder();
            // If connecting fails, nothing is printed and the method falls through to return false
            // without a disconnect.
            if (connectPrinter(printerModel, address, context)) {
                Printer printer = printers.get(address);
                if (printer == null) {
                    return false;
                }
                Objects.requireNonNull(printer).c(1);
                //print the header image
                if (bPayHeader != null && toPrinterSeries(printerModel) != 15) {
                    // Images are left out for series 15 (EPSON_U220). Other series print the
                    // header followed by b(1), and likewise the footer below.
                    printer.a(bPayHeader, 0, 0, bPayHeader.getWidth(), bPayHeader.getHeight(),
                            1,
                            0,
                            0,
                            -2.0,
                            2);
                    //print feed after images
                    printer.b(1);
                }
                //print items to bill
                for (PrintLine v : lines) {
                    // str holds one line at a time: the label plus a newline. It is cleared at the
                    // end of each pass so labels do not pile up.
                    String itemTerminal = str.append(v.getLabel()).append("\n").toString();
                    // Only the exact value 1 for offset or limit passes 1; 0, 2 or any other value
                    // passes 0.
                    printer.a(v.getOffset() == 1 ? 1 : 0, 0, v.getLimit() == 1 ? 1 : 0, 1);
                    printer.a(v.getName(), v.getTotal());
                    printer.a(itemTerminal);
                    str.delete(0, str.length());
                }
                //print the footer
                if (bPayFooter != null && toPrinterSeries(printerModel) != 15) {
                    printer.a(bPayFooter, 0, 0, bPayFooter.getWidth(), bPayFooter.getHeight(),
                            1,
                            0,
                            0,
                            -2.0,
                            2);
                }
                // These four closing calls run once, in this order, after all lines and the footer
                // and before the disconnect.
                printer.b(1);
                printer.a(1);
                printer.d(-2);
                printer.b();
                //disconnect from the printer
                disconnectPrinter(address);
                //print success
                return true;
            }
        } catch (Epos2Exception e) {
            // Any Epos2Exception from the printing calls lands here. The kept entry gets b(), is
            // disconnected, and the job reports false. Exceptions of other types are not caught.
            if (printers.get(address) != null) {
                Objects.requireNonNull(printers.get(address)).b();
            }
            // The printer is connected by now; let go so the kept one can connect again.
            disconnectPrinter(address);
            e.printStackTrace();
        }
        return false;
    }
}
