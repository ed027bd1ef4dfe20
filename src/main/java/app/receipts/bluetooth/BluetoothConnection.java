/*
 * Owns one Bluetooth socket for the app and reads text from it on a background thread. Each chunk
 * goes to the connection callback and to whichever one-shot callbacks are waiting for receipts,
 * prints, tips and the uuid. ConnectThread hands a connected socket to onSocketReady, which stores
 * it in a static field and starts the reader; send and disconnect act on that same socket, so they
 * need onSocketReady to have run first. The one-shot callbacks live in static fields shared with
 * the reader thread, which clears each one after it fires, so a caller sets one again before each
 * reply it expects.
 */
package app.receipts.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class BluetoothConnection {
    private static BluetoothConnection instance;
    /**
     * Set by onSocketReady and given to every ConnectedThread made afterwards, including the
     * short-lived ones in send and disconnect.
     */
    private ConnectionCallback callback;
    private static BluetoothSocket socket = null;
    private static UuidCallback uuidCallback = null;
    /**
     * Holds a ble_uuid chunk that arrived while no uuid callback was waiting, so that
     * setUuidCallback can deliver it later.
     */
    private static String uuidMessage = null;
    private static String connectedAddress = null;
    private static TipCallback tipCallback;
    private static PrintCallback printCallback;
    private static ReceiptCallback receiptCallback;

    public static BluetoothConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    /**
     * Builds a ConnectedThread only to reach closeSocket. Closing the socket makes the running
     * reader's blocked read throw, so the close is reported through onDisconnected.
     */
    public void disconnect() {
        ConnectedThread connectedThread = new ConnectedThread(socket, callback);
        connectedThread.closeSocket();
    }

    @TargetApi(19)
    public void send(String cmd) {
        // A fresh ConnectedThread that is never started is used here only for its output stream. A
        // write failure is logged and not thrown, so the caller gets no sign that the command was
        // lost. The text goes out as UTF-8, so "é" becomes two bytes.
        ConnectedThread connectedThread = new ConnectedThread(socket, callback);
        byte[] message = cmd.getBytes(StandardCharsets.UTF_8);
        connectedThread.write(message);
    }

    /**
     * Starts the read loop on the new socket; earlier read threads are not stopped here. A uuid
     * message kept from an earlier link is dropped, as it is not this display's.
     */
    public void onSocketReady(String address, BluetoothSocket mmSocket, ConnectionCallback callback) {
        uuidMessage = null;
        socket = mmSocket;
        connectedAddress = address;
        this.callback = callback;
        ConnectedThread connectedThread = new ConnectedThread(socket, this.callback);
        connectedThread.start();
    }

    public void setUuidCallback(UuidCallback cb) {
        uuidCallback = cb;
        // A buffered uuid is delivered at once, on the caller's thread, and the callback is then
        // cleared. uuidMessage itself is kept, so each later call gets the same message until
        // onSocketReady resets it.
        if (uuidMessage != null) {
            uuidCallback.onUuid(uuidMessage);
            uuidCallback = null;
        }
    }

    public void setTipCallback(TipCallback cb) {
        tipCallback = cb;
    }

    public void setPrintCallback(PrintCallback cb) {
        printCallback = cb;
    }

    public void setReceiptCallback(ReceiptCallback cb) {
        receiptCallback = cb;
    }

    /**
     * Wraps the socket's streams, taken once at construction. When started it runs the read loop;
     * when left unstarted it serves send and disconnect.
     */
    private static class ConnectedThread extends Thread {
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final ConnectionCallback callback;

        public ConnectedThread(BluetoothSocket socket, ConnectionCallback callback) {
            this.callback = callback;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                Log.e("CFD BLE", "Error occurred when creating input stream", e);
            }

            try {
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e("CFD BLE", "Error occurred when creating output stream", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void closeSocket() {
            try {
                BluetoothConnection.socket.close();
            } catch (IOException closeException) {
                Log.e("Test", "Could not close the client socket", closeException);
            }
        }

        public void write(byte[] bytes) {
            try {
                this.mmOutStream.write(bytes);
            } catch (IOException e) {
                Log.e("MY_APP_DEBUG_TAG", "Error occurred when sending data", e);
            }
        }

        @Override
        public void run() {
            super.run();

            // Each read returns whatever bytes have arrived, up to 8192, and every check below
            // looks at one chunk only. A 10000-byte reply comes in at least two chunks, and a key
            // split across them matches in neither.
            final byte[] buffer = new byte[8192];
            int bytes;

            while (true) {
                try {
                    bytes = this.mmInStream.read(buffer);
                } catch (IOException e) {
                    // A read failure, including the socket closing, ends the loop and is reported
                    // through onDisconnected.
                    callback.onDisconnected();
                    Log.d("MY_APP_DEBUG_TAG", "Input stream was disconnected", e);
                    break;
                }

                if (bytes == -1) {
                    // End of stream: the link is gone, reported like a read failure.
                    callback.onDisconnected();
                    break;
                }

                if (bytes != -1) {
                    // Decodes with the platform default charset, which is UTF-8 on Android; a
                    // multi-byte character cut at the chunk edge decodes to replacement
                    // characters.
                    final String data = new String(buffer, 0, bytes);
                    callback.onMessage(data);

                    // The print callback is consulted only after a receipt callback has fired on
                    // this chunk, and it gets true when the chunk contains "print". For
                    // {"receipt_type":"email"} it gets false, since "receipt_type" itself does not
                    // contain "print".
                    if (data.contains("receipt_type")) {
                        if (receiptCallback != null) {
                            receiptCallback.onReceipt(data);
                            receiptCallback = null;

                            if (printCallback != null) {
                                printCallback.onPrinted(data.contains("print"));
                                printCallback = null;
                            }
                        }
                    }

                    // This check runs on the same chunk whatever the receipt branch did, so one
                    // chunk can fire the receipt, tip and uuid callbacks, in that order.
                    if (data.contains("tipAmount")) {
                        if (tipCallback != null) {
                            tipCallback.onTip(data);
                            tipCallback = null;
                        }
                    }

                    if (data.contains("ble_uuid")) {
                        if (uuidCallback != null) {
                            // The connected address is passed to onConnected whether or not a
                            // uuid callback is waiting.
                            callback.onConnected(connectedAddress);
                            uuidCallback.onUuid(data);
                            uuidCallback = null;
                        } else {
                            callback.onConnected(connectedAddress);
                            uuidMessage = data;
                        }
                    }

                    Log.d("CFD", data);
                }
            }
        }
    }
}
