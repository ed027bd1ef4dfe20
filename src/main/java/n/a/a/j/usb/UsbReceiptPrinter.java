/*
 * Finds HP receipt printers on USB and prints text lines to one through a POS printer control. The
 * control is opened, claimed and enabled before printing, then disabled, released and closed.
 * listHpPrinters turns each matching USB device into a ClientInfo carrying fixed names and the
 * HPReceiptPrinter model code. printText takes a device name and the lines, and toBytes joins the
 * line labels into bytes without touching any printer.
 */
package n.a.a.j.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.callback.JposException;
import app.callback.PosPrinterControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import n.a.a.j.printer.PrinterModel;
import app.printer.model.ClientInfo;
import app.printer.model.PrintLine;

public class UsbReceiptPrinter {

    private static UsbReceiptPrinter instance;

    /**
     * Single shared instance, made on the first call; it holds no other state.
     */
    public static UsbReceiptPrinter getInstance() {
        if (instance == null) {
            instance = new UsbReceiptPrinter();
        }
        return instance;
    }

    public List<ClientInfo> listHpPrinters(Context context) {
        List<ClientInfo> printers = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The map is keyed by device name and only its values are inspected. An empty map gives an
        // empty list.
        HashMap<String, UsbDevice> connectedDevices = usbManager.getDeviceList();
        for (String v: connectedDevices.keySet()) {
            // Devices are matched on product id alone and the vendor id is not checked, so any
            // device reporting that product id is listed.
            UsbDevice usbDevice = connectedDevices.get(v);
            //product id we using for HP
            if (usbDevice != null && usbDevice.getProductId() == 3690) {
                // Every match gets the same name and subtitle. The phone field is the vendor id
                // followed by the product id as decimal text with no separator, so vendor 1234
                // gives "12343690".
                ClientInfo clientInfo = new ClientInfo();
                //flags hold the printer model code
                clientInfo.setFlags(PrinterModel.HPReceiptPrinter.getCode());
                //subtitle holds the printer device name
                clientInfo.setSubtitle("HPEngageOnePrimePrinter");
                clientInfo.setName("HP Receipt Printer");
                //vendor id followed by product id
                clientInfo.setPhone(String.valueOf(usbDevice.getVendorId()) + usbDevice.getProductId());
                //add the printer to the list
                printers.add(clientInfo);
            }
        }
        return printers;
    }

    public boolean printText(String printerName, List<PrintLine> printerData) {
        // A new control object is made for each call, and the finally block closes it whether
        // printing succeeded or not.
        PosPrinterControl mControlService = new PosPrinterControl();
        try {
            // printerData must not be null: isEmpty is called on it directly, and the resulting
            // exception is not a JposException, so it escapes this method.
            StringBuilder sb = new StringBuilder();
            //open the device by name
            mControlService.open(printerName);
            //claim the device
            mControlService.claim(1);
            //enables device driver
            mControlService.setDeviceEnabled(true);
            //print each line
            if (!printerData.isEmpty()) {
                for (int i = 0; i < printerData.size(); i++) {
                    //reset buffer
                    sb.setLength(0);
                    // Only lines whose limit is exactly 1 get the escape prefix. sb is cleared
                    // first, so one line's prefix never carries into the next.
                    if (printerData.get(i).getLimit() == 1) {
                        //prefix the line with the escape sequence
                        sb.append("\u001b");
                        sb.append("|bC");
                    }
                    //Send of Print string
                    mControlService.printNormal(2, sb.toString() + printerData.get(i).getLabel());
                }
            }
            //send the closing escape sequence
            mControlService.printNormal(2, new StringBuilder().append("\u001b").append("|100fP").toString());
            // Reached only when every print call succeeded. After a JposException, these teardown
            // steps are skipped and only close runs.
            mControlService.setDeviceEnabled(false);
            // releases enabled device
            mControlService.release();
        } catch (JposException e) {
            e.printStackTrace();
            // Any JposException, from open through release, makes the method report false.
            return false;
        } finally {
            try {
                mControlService.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Null input gives null, and an empty list gives an empty array.
     */
    public byte[] toBytes(List<PrintLine> printerData) {
        if (printerData == null) {
            return null;
        }
        StringBuilder line = new StringBuilder();
        // Labels are joined with no separator added between them. The bytes use the platform
        // default charset.
        for (PrintLine data : printerData) {
            line.append(data.getLabel());
        }
        return line.toString().getBytes();
    }
}
