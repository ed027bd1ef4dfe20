/*
 * Tests drive the peripheral plugin through method-channel calls on Robolectric and check both the
 * replies and the values it pushes on named channels such as CFD_Connection_Status and
 * BLE_Detect_Device. Each display is a shadow Bluetooth socket: bytes fed into its input are read
 * by the plugin as the display's messages, and its output sink collects what the plugin writes.
 * The helpers call, idle, await and pushed come from PluginTestBase, and static state in
 * BluetoothConnection and BluetoothScanner is cleared after each test.
 */
package app.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.receipts.bluetooth.BluetoothConnection;
import app.receipts.bluetooth.BluetoothScanner;
import io.flutter.plugin.common.BinaryMessenger.Reply;

public class PeripheralPluginTest extends PluginTestBase {
    private static final String CFD = "00:11:22:33:44:55";
    private static final String OTHER = "00:11:22:33:44:66";
    @After
    public void reset() {
        // Both fields are static, so without this a stored uuid message or a scanner singleton
        // would carry into the next test.
        ReflectionHelpers.setStaticField(BluetoothConnection.class, "uuidMessage", null);
        ReflectionHelpers.setStaticField(BluetoothScanner.class, "instance", null);
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private void found(BluetoothDevice device) {
        // Sends ACTION_FOUND as discovery does, then runs the main looper so a registered receiver
        // gets it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    // The display's side of the link: the shadow hands every device one socket.
    private static BluetoothSocket socketOf(BluetoothDevice device) throws Exception {
        return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    private static void display(BluetoothSocket socket, String message) throws Exception {
        // The plugin's reads on this socket return these UTF-8 bytes.
        shadowOf(socket).getInputStreamFeeder().write(message.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends the address, then feeds the display's ble_uuid message and waits for the connect
     * reply, whose value is that address.
     */
    private Reply connect(BluetoothDevice device) throws Exception {
        Reply connected = call("cfd_ble_connect", "data", device.getAddress());
        display(socketOf(device), "{\"ble_uuid\":\"cfd-1\"}");
        await(() -> connected.answered);
        return connected;
    }

    @Test
    public void cfdLinkAnswersFromTheDisplayAndReportsTheDisconnect() throws Exception {
        BluetoothDevice cfd = device(CFD, "CFD");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(cfd));
        // This is the socket the plugin will use, since the device has only one.
        BluetoothSocket socket = socketOf(cfd);
        assertEquals(CFD, connect(cfd).value);
        assertTrue(socket.isConnected());

        // get_uuid returns the display's whole JSON message, not just the uuid; idle runs the
        // pending main-looper work first.
        Reply uuid = call("get_uuid");
        idle();
        assertEquals("{\"ble_uuid\":\"cfd-1\"}", uuid.value);

        Reply receipt = call("get_receipt_option");
        Reply print = call("ask_for_print");
        // One receipt_type message answers both waiting calls: get_receipt_option with the raw
        // JSON and ask_for_print with true.
        display(socket, "{\"receipt_type\":\"print\"}");
        await(() -> print.answered);
        assertEquals("{\"receipt_type\":\"print\"}", receipt.value);
        assertEquals(true, print.value);

        Reply tip = call("get_gratuity_option");
        display(socket, "{\"tipAmount\":\"2.50\"}");
        await(() -> tip.answered);
        assertEquals("{\"tipAmount\":\"2.50\"}", tip.value);

        // The text must reach the socket as its exact UTF-8 bytes with nothing added; the euro
        // sign checks a three-byte character.
        call("send_message_to_cfd", "data", "total 12.34 €");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals("total 12.34 €", new String(sent, StandardCharsets.UTF_8));

        Reply disconnect = call("cfd_ble_disconnect");
        // The socket closes at once, yet no status is pushed until the read loop ends.
        assertFalse(socket.isConnected());
        assertTrue(pushed("CFD_Connection_Status").isEmpty());
        // On a device the closed socket ends the read; the shadow's close does not, so end the stream.
        shadowOf(socket).getInputStreamFeeder().close();
        await(() -> !pushed("CFD_Connection_Status").isEmpty());
        // The loop's end pushes one false, and the disconnect call itself is never answered.
        assertEquals(List.of(false), pushed("CFD_Connection_Status"));
        assertFalse(disconnect.answered);
    }

    @Test
    public void connectIsAnsweredOnceWhenTheDisplaySendsItsUuidAgain() throws Exception {
        BluetoothDevice cfd = device(CFD, "CFD");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(cfd));
        Reply connected = connect(cfd);
        String again = "{\"ble_uuid\":\"cfd-2\"}";
        display(socketOf(cfd), again);
        // The read loop keeps the message after it has passed the connect callback on.
        await(() -> again.equals(ReflectionHelpers.getStaticField(BluetoothConnection.class, "uuidMessage")));
        // Running the main looper lets any second answer land before the reply is checked.
        idle();
        assertEquals(CFD, connected.value);
        call("cfd_ble_disconnect");
        // Closing the feeder ends the read loop so it does not run on into the next test.
        shadowOf(socketOf(cfd)).getInputStreamFeeder().close();
    }

    @Test
    public void scannedDisplayIsConnectedBesideAnotherBondedDevice() throws Exception {
        // The only bonded device is a different one; the display is known only from the scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device("66:77:88:99:AA:BB", "Headset")));
        BluetoothDevice cfd = device(CFD, "CFD");
        call("ble_discovery");
        found(cfd);
        assertEquals(CFD, connect(cfd).value);
        call("stop_scan_peripheral");
        call("cfd_ble_disconnect");
        shadowOf(socketOf(cfd)).getInputStreamFeeder().close();
    }

    @Test
    public void refusedConnectIsPushedAsNotConnected() throws Exception {
        BluetoothDevice cfd = device(CFD, "CFD");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(cfd));
        // The shadow's socket refuses to connect once closed, as a display out of range does.
        socketOf(cfd).close();
        Reply connected = call("cfd_ble_connect", "data", CFD);
        await(() -> !pushed("CFD_Connection_Status").isEmpty());
        assertEquals(List.of(false), pushed("CFD_Connection_Status"));
        assertFalse(connected.answered);
    }

    @Test
    public void anotherDisplayIsAskedForItsOwnUuid() throws Exception {
        BluetoothDevice cfd = device(CFD, "CFD");
        BluetoothDevice other = device(OTHER, "CFD 2");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(cfd, other));
        connect(cfd);
        call("cfd_ble_disconnect");
        shadowOf(socketOf(cfd)).getInputStreamFeeder().close();
        // The shadow hands out one socket; the next link gets a fresh one.
        ShadowBluetoothDevice.reset();

        Reply connected = call("cfd_ble_connect", "data", OTHER);
        // connectedAddress turning to OTHER shows the new link is up before get_uuid is asked.
        await(() -> OTHER.equals(ReflectionHelpers.getStaticField(BluetoothConnection.class, "connectedAddress")));
        Reply uuid = call("get_uuid");
        idle();
        assertFalse(uuid.answered);
        display(socketOf(other), "{\"ble_uuid\":\"cfd-2\"}");
        await(() -> uuid.answered);
        assertEquals("{\"ble_uuid\":\"cfd-2\"}", uuid.value);
        assertEquals(OTHER, connected.value);
        call("cfd_ble_disconnect");
        shadowOf(socketOf(other)).getInputStreamFeeder().close();
    }

    @Test
    public void scanPushesEachNamedDeviceUntilStopped() {
        Reply scan = call("ble_discovery");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found(device(CFD, "CFD"));
        found(device("66:77:88:99:AA:BB", null));
        call("stop_scan_peripheral");
        found(device("11:22:33:44:55:66", "Late"));

        assertEquals(List.of("{\"name\":\"CFD\",\"address\":\"" + CFD + "\"}"), pushed("BLE_Detect_Device"));
        assertFalse(scan.answered);
    }

    @Test
    public void secondScanReplacesTheFirst() {
        call("ble_discovery");
        call("ble_discovery");
        found(device(CFD, "CFD"));
        assertEquals(1, pushed("BLE_Detect_Device").size());
        call("stop_scan_peripheral");
        found(device(CFD, "CFD"));
        assertEquals(1, pushed("BLE_Detect_Device").size());
    }

    @Test
    public void disposeReleasesTheControlServiceAndUnknownMethodsAreNotImplemented() {
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        Reply dispose = call("disposeJPOSApp");
        idle();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(dispose.answered);

        assertTrue(call("no_such_method").notImplemented);
    }
}
