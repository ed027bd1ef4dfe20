/*
 * Finds nearby Bluetooth devices by discovery and opens a link to one of them by address.
 * startScan registers a receiver that keeps each discovered device having both a name and an
 * address, and reports that name and address to the caller. connect looks the address up among
 * bonded devices, then among the devices the scan kept, and starts a ConnectThread for each match.
 * stopScan unregisters the receiver and empties the kept list, so a connect after stopScan can
 * reach only bonded devices.
 */
package app.receipts.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BluetoothScanner {
    private static BluetoothScanner instance;
    private BluetoothAdapter BA;
    private BroadcastReceiver receiver;

    /**
     * Filled by the discovery receiver and read by connect. A device reported twice is added
     * twice, and only stopScan empties the list.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<>();

    public static BluetoothScanner getInstance() {
        if (instance == null) {
            instance = new BluetoothScanner();
        }
        return instance;
    }

    /**
     * Fails if startScan kept a receiver it never registered, for example when it was given a null
     * context.
     */
    public void stopScan(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(this.receiver);
        }
        receiver = null;
        foundDevices.clear();
    }

    /**
     * A receiver still registered by an earlier scan is unregistered first, so only one reports.
     */
    public void startScan(Context context, DeviceFoundCallback cb) {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        receiver = new BroadcastReceiver() {
            @TargetApi(19)
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (Objects.equals(action, BluetoothDevice.ACTION_FOUND)) {
                    DiscoveredDevice response = new DiscoveredDevice();
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Devices lacking a name or an address are neither kept nor reported, so
                    // connect can reach them only if they are bonded.
                    if (device.getName() != null && !device.getName().isEmpty() && device.getAddress() != null && !device.getAddress().isEmpty()) {
                        foundDevices.add(device);
                        response.setName(device.getName());
                        response.setAddress(device.getAddress());
                        cb.onDeviceFound(response);
                    }
                }
            }
        };

        // With a null context the receiver is built but never registered, so no device is
        // reported, although discovery still starts.
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }

        BA = BluetoothAdapter.getDefaultAdapter();
        BA.startDiscovery();
    }

    /**
     * Paired devices are searched first; the list from scanning is used when no paired device has
     * the address. A connect thread starts for every paired device matching the address.
     */
    public void connect(String address, ConnectionCallback cb) {
        BA = BluetoothAdapter.getDefaultAdapter();

        if (BA == null) {
            // With no adapter, nothing starts and no callback fires.
            return;
        }

        Set<BluetoothDevice> pairedDevices = BA.getBondedDevices();
        boolean paired = false;

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String clientAddress = device.getAddress();

                if (clientAddress != null && clientAddress.equals(address)) {
                    paired = true;
                    ConnectThread thread = new ConnectThread(BA, device, cb);
                    thread.start();
                }
            }
        }
        if (!paired) {
            BluetoothDevice device = null;

            if (!foundDevices.isEmpty()) {
                // The last matching entry wins, so a device kept twice is still connected only
                // once.
                for (BluetoothDevice entry: foundDevices) {
                    if (entry.getAddress().equals(address)) {
                        device = entry;
                    }
                }
            }

            // An address that is neither bonded nor kept ends here with no callback, so the caller
            // hears nothing.
            if (device != null) {
                ConnectThread thread = new ConnectThread(BA, device, cb);
                thread.start();
            }
        }
    }
}
