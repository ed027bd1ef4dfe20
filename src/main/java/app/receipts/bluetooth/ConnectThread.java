/*
 * Connects to one device over RFCOMM on a background thread and, on success, hands the socket to
 * BluetoothConnection, which starts reading it. The socket is created in the constructor for a
 * fixed service UUID, which the peer must be listening on. run cancels discovery, connects, and
 * reports any failure through onDisconnected.
 */
package app.receipts.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    private final BluetoothDevice device;
    private final ConnectionCallback callback;
    private final BluetoothAdapter adapter;

    public ConnectThread(BluetoothAdapter adapter, BluetoothDevice device, ConnectionCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
        BluetoothSocket tmp = null;
        this.device = device;

        try {
            tmp = device.createRfcommSocketToServiceRecord(UUID.fromString("d9fe9981-ad90-4b2b-899c-fb2db76d32dd"));
        } catch (IOException e) {
            Log.e("Test", "Socket's create() method failed", e);
        }

        // Stays null if creation failed; run then reports a failed connect.
        socket = tmp;
    }

    private void handOffSocket() {
        BluetoothConnection.getInstance().onSocketReady(device.getAddress(), socket, this.callback);
    }

    @Override
    public void run() {
        super.run();

        // Discovery is cancelled first because an ongoing discovery slows a connection attempt.
        this.adapter.cancelDiscovery();

        if (socket == null) {
            callback.onDisconnected();
            return;
        }

        try {
            // Blocks this thread until the link is made or fails.
            socket.connect();
        } catch (IOException connectException) {
            try {
                socket.close();
            } catch (IOException closeException) {
                Log.e("Test", "Could not close the client socket", closeException);
            }

            // A failed connect is reported like a lost link, through onDisconnected.
            callback.onDisconnected();
            return;
        }

        // Runs on this thread, so the read thread is started from here.
        handOffSocket();
    }
}
