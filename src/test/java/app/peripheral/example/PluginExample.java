package app.peripheral.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.hp.android.possdk.ControlServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.peripheral.PeripheralPlugin;
import d.a.c.SecondScreenStandIn;
import d.a.c.a.SecondScreenServices;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import printer.status.StarIOPort;

/**
 * Plays the Flutter host for the plugin under Robolectric and prints what each call answers and
 * what the plugin pushes. Not a test; run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Built when the runner creates the instance, inside the Robolectric environment.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void run() throws Exception {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        host.setComponentNameAndServiceForBindService(ControlServiceStandIn.COMPONENT, new ControlServiceStandIn());
        // As on a device, unbinding does not call onServiceDisconnected.
        host.setUnbindServiceCallsOnServiceDisconnected(false);
        PeripheralPlugin.registerWith(new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return activity;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }
        });
        idle();

        // A bonded customer display, whose side of the link is the shadow socket.
        BluetoothDevice display = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(display).setName("CFD");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(display));
        // The display's side of the link: bytes fed into its input are what the plugin reads, and
        // what the plugin writes is read back from its output sink.
        BluetoothSocket socket = display.createRfcommSocketToServiceRecord(UUID.randomUUID());

        BinaryMessenger.Reply connect = call("cfd_ble_connect", Map.of("data", display.getAddress()));
        // The display's reply is fed after the call so the connect can complete; waitFor then
        // allows up to 5 seconds.
        shadowOf(socket).getInputStreamFeeder().write("{\"ble_uuid\":\"cfd-1\"}".getBytes(StandardCharsets.UTF_8));
        waitFor(connect);
        show("cfd_ble_connect", connect);
        show("get_uuid", call("get_uuid", Map.of()));
        BinaryMessenger.Reply tip = call("get_gratuity_option", Map.of());
        // The tip amount comes back from the display as JSON.
        shadowOf(socket).getInputStreamFeeder().write("{\"tipAmount\":\"2.50\"}".getBytes(StandardCharsets.UTF_8));
        waitFor(tip);
        show("get_gratuity_option", tip);
        show("send_message_to_cfd", call("send_message_to_cfd", Map.of("data", "total 12.34")));
        // available() sizes the buffer to every byte written so far, so one read takes the whole
        // message.
        byte[] sent = new byte[shadowOf(socket).getOutputStreamSink().available()];
        shadowOf(socket).getOutputStreamSink().read(sent);
        System.out.println("  display received: " + new String(sent, StandardCharsets.UTF_8));

        show("ble_discovery", call("ble_discovery", Map.of()));
        // The broadcast a scan would send, carrying the bonded display, so discovery started above
        // sees a device.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, display));
        idle();
        show("stop_scan_peripheral", call("stop_scan_peripheral", Map.of()));

        // The second screen's checkout and dialog services; the customer's tap is the stand-in's call.
        SecondScreenStandIn.Checkout checkout = new SecondScreenStandIn.Checkout();
        SecondScreenStandIn.Dialogs dialogs = new SecondScreenStandIn.Dialogs();
        Intent checkoutIntent = SecondScreenServices.intent(SecondScreenServices.CHECKOUT);
        Intent dialogsIntent = SecondScreenServices.intent(SecondScreenServices.DIALOGS);
        host.setComponentNameAndServiceForBindServiceForIntent(checkoutIntent, checkoutIntent.getComponent(), checkout);
        host.setComponentNameAndServiceForBindServiceForIntent(dialogsIntent, dialogsIntent.getComponent(), dialogs);
        call("init_poynt_second_screen_v1", Map.of());
        call("init_poynt_second_screen_v2", Map.of());
        // Waits up to 2 seconds, 100 × 20 ms, for three bound connections: the control service's
        // and the two second-screen services'.
        for (int i = 0; i < 100 && host.getBoundServiceConnections().size() < 3; i++) {
            Thread.sleep(20);
        }
        // A short extra wait and an idle let connection callbacks posted to the main looper run
        // before the items are shown.
        Thread.sleep(50);
        idle();
        show("poynt_show_items", call("poynt_show_items", Map.of("data",
                "{\"items\":[{\"name\":\"Coffee\",\"price\":\"2.5\",\"quantity\":\"2\"}],\"total\":\"5\"}")));
        System.out.println("  checkout screen: " + checkout.screen);
        BinaryMessenger.Reply gratuity = call("show_gratuity_choice", Map.of("data", "12.34"));
        System.out.println("  dialog screen: " + dialogs.screen);
        // Index 1 is the second tip choice; the reply printed next answers it.
        dialogs.chooseTip(1);
        idle();
        show("show_gratuity_choice", gratuity);
        show("dispose_poynt_second_screen_service", call("dispose_poynt_second_screen_service", Map.of()));

        show("cfd_ble_disconnect", call("cfd_ble_disconnect", Map.of()));
        // The shadow's socket close does not end the read as a device's does; end the stream.
        shadowOf(socket).getInputStreamFeeder().close();
        // Waits up to 2 seconds for the plugin to push a status on "CFD_Connection_Status" once
        // the read has ended.
        for (int i = 0; i < 100 && messenger.messages("CFD_Connection_Status", new StandardMessageCodec()).isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // A Star receipt printer on USB, and the cash drawer behind the control service.
        StarIOPort star = new StarIOPort("USB:TSP654", "TSP654");
        StarIOPort.attached.put(star.portName, star);
        BinaryMessenger.Reply printers = call("detect_cash_register", Map.of());
        waitFor(printers);
        show("detect_cash_register", printers);
        String receipt = Base64.encodeToString("Total 3.50\n".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        BinaryMessenger.Reply printed = call("star_printer", Map.of("port", star.portName, "data", receipt));
        waitFor(printed);
        show("star_printer", printed);
        System.out.println("  printer received: " + star.received.toString().trim());
        BinaryMessenger.Reply drawer = call("openDrawer", Map.of("subType", 2, "hubType", 1));
        waitFor(drawer);
        show("openDrawer", drawer);
        show("disposeJPOSApp", call("disposeJPOSApp", Map.of()));
        // Lists the connections that disposeJPOSApp and the earlier dispose unbound.
        System.out.println("services unbound: " + host.getUnboundServiceConnections());
        // A method name the plugin does not handle; its reply is printed like any other.
        show("no_such_method", call("no_such_method", Map.of()));

        for (String channel : new String[]{"CFD_Connection_Status", "BLE_Detect_Device", "Epson_Printer_Receiver", "FingerPrint_Message"}) {
            System.out.println("pushed on " + channel + ": " + messenger.messages(channel, new StandardMessageCodec()));
        }
    }

    private BinaryMessenger.Reply call(String method, Map<String, Object> arguments) {
        // Unlike the test base, takes a ready map; Map.of rejects null keys and values.
        BinaryMessenger.Reply reply = messenger.invoke("peripheral_module", method, arguments);
        // Idling here lets answers the call posted to the main looper arrive before it returns.
        idle();
        return reply;
    }

    private static void waitFor(BinaryMessenger.Reply reply) throws InterruptedException {
        // Polls every 20 ms up to 250 times, about 5 seconds, and returns even without an answer,
        // so show then prints the unanswered reply.
        for (int i = 0; i < 250 && !reply.answered; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void show(String method, BinaryMessenger.Reply reply) {
        // Prints whatever the Reply's toString gives.
        System.out.println(method + " -> " + reply);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
