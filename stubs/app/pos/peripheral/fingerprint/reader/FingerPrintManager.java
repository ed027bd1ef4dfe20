package app.pos.peripheral.fingerprint.reader;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.List;

import app.callback2.FlagCallback;
import app.callback2.FlagListener;
import app.callback2.TextCallback;
import app.callback2.TextListener;
import app.callback2.ValueListener;

/**
 * Stand-in for the USB fingerprint reader's driver (the reader is not to be had here). init opens
 * the USB device of that product name; the finger on the reader is the template data a test sets
 * in finger. verify streams status codes (1 finger read, 2 compared) and answers with the id of the
 * matching template, or null; enroll answers with the finger's data.
 */
public class FingerPrintManager {
    private static FingerPrintManager instance;
    public volatile String finger;
    private UsbDevice reader;
    private boolean reading;

    public static synchronized FingerPrintManager getInstance() {
        if (instance == null) {
            instance = new FingerPrintManager();
        }
        return instance;
    }

    public void init(Context context, String deviceName, FlagListener listener) {
        reader = null;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getProductName() != null && device.getProductName().equals(deviceName)) {
                reader = device;
            }
        }
        listener.onFlag(reader != null);
    }

    public void startReader(Context context, TextListener listener) {
        reading = reader != null;
        listener.onText(reading ? reader.getProductName() : null);
    }

    public void cancelReader(FlagCallback callback) {
        boolean wasReading = reading;
        reading = false;
        callback.onFlagChanged(wasReading);
    }

    public void verify(ValueListener listener, List<FingerPrintTemplate> templates) {
        String read = reader != null ? finger : null;
        if (read == null) {
            listener.onStatusMessage(null);
            return;
        }
        listener.onStatusCode(1);
        listener.onStatusCode(2);
        for (FingerPrintTemplate template : templates) {
            if (read.equals(template.fmd)) {
                listener.onStatusMessage(template.id);
                return;
            }
        }
        listener.onStatusMessage(null);
    }

    public void enroll(TextCallback callback) {
        callback.onTextChanged(reader != null ? finger : null);
    }
}
