package app.peripheral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.callback.PosPrinterControl;
import io.flutter.plugin.common.BinaryMessenger.Reply;
import printer.status.StarIOPort;

/**
 * Receipt printers and the cash drawer, each job called through the plugin's method channel.
 */
public class PrinterJobsTest extends PluginTestBase {
    /**
     * Compared byte for byte with what a port receives for one drawer opening.
     */
    private static final byte[] DRAWER_KICK = {0x1b, '@', 0x07, 0x1a};
    // Two receipt lines as the Dart side sends them: a bold title and a reversed item.
    private static final String LINES = "[{\"name\":2,\"count\":1,\"total\":1,\"limit\":1,\"label\":\"Receipt\"},"
            + "{\"name\":1,\"count\":1,\"total\":1,\"offset\":1,\"label\":\"Coffee 3.50\"}]";
    // The logo URL gets "https://" in front; nothing listens there, so the logo is left out.
    private static final String NO_LOGO = "localhost:1/logo.png";
    @After
    public void reset() {
        StarIOPort.attached.clear();
        Discovery.network.clear();
        Printer.printed.clear();
    }

    /**
     * Returns only once the plugin has replied; if it never does, await fails the test after about
     * 5 seconds.
     */
    private Reply answer(String method, Object... keysAndValues) throws InterruptedException {
        Reply reply = call(method, keysAndValues);
        await(() -> reply.answered);
        return reply;
    }

    /**
     * The plugin finds ports by name in this static map; reset clears it after each test.
     */
    private static StarIOPort attach(String portName, String modelName) {
        StarIOPort port = new StarIOPort(portName, modelName);
        StarIOPort.attached.put(portName, port);
        return port;
    }

    /**
     * Strings are added as UTF-8 and byte arrays as they are, in order; any other part type throws
     * ClassCastException.
     */
    private static byte[] concat(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] bytes = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part;
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    // A QR-like image on this machine: the left half black, the right half white.
    private static String qrImage() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, x < 8 ? 0x000000 : 0xffffff);
            }
        }
        // The file is deleted on exit, and its file: URI is what the jobs receive as the QR value.
        File file = File.createTempFile("qr-code", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.toURI().toString();
    }

    @Test
    public void drawerOpensOnItsPortOnEveryUsbPortThroughTheServiceAndByATestPage() throws Exception {
        StarIOPort drawer = attach("BT:00:11:62:00:00:01", "SM-S230i");
        StarIOPort first = attach("USB:SP742", "SP742");
        StarIOPort second = attach("USB:TSP143", "TSP143");

        // A port without subType does not open the drawer, and subType 1 without a port fails as
        // well.
        assertEquals(false, answer("openDrawer", "port", "USB:SP742").value);
        assertEquals(false, answer("openDrawer", "subType", 1).value);

        // subType 1 with a port sends the drawer bytes to that port alone.
        assertEquals(true, answer("openDrawer", "subType", 1, "port", drawer.portName).value);
        await(() -> drawer.received.size() > 0);
        assertArrayEquals(DRAWER_KICK, drawer.received.toByteArray());

        // Only the USB ports are listed, each with code 3 and its model name; the Bluetooth port
        // is left out.
        assertEquals("[{\"code\":3,\"message\":\"SP742\"},{\"code\":3,\"message\":\"TSP143\"}]",
                answer("detect_cash_register").value);
        // subType 3 prints a test page; the check is that SP742's port got it.
        assertEquals(true, answer("openDrawer", "subType", 3).value);
        assertTrue(first.received.toString().contains("Test page: SP742\n"));

        // "Open_All" kicks the USB ports; the await waits for TSP143's bytes and for SP742's bytes
        // to end with the kick after its test page.
        assertEquals(true, answer("openDrawer", "subType", 1, "port", "Open_All").value);
        await(() -> second.received.size() > 0 && first.received.toString().endsWith(new String(DRAWER_KICK)));
        assertArrayEquals(DRAWER_KICK, second.received.toByteArray());
        // The Bluetooth port still holds a single kick, from the call naming it, so "Open_All"
        // left it out.
        assertArrayEquals(DRAWER_KICK, drawer.received.toByteArray());

        // subType 2 goes through the control service: the drawer ends up open and is released
        // again afterwards.
        assertEquals(true, answer("openDrawer", "subType", 2, "hubType", 1).value);
        assertTrue(service.drawer.drawerOpen);
        assertFalse(service.drawer.isClaimed());
        // A drawer that is open already is not kicked again.
        assertEquals(false, answer("openDrawer", "subType", 2, "hubType", 2).value);
    }

    @Test
    public void starPrinterWritesTheBytesOrIsOffline() throws Exception {
        StarIOPort port = attach("USB:TSP654", "TSP654");
        byte[] receipt = concat(new byte[]{0x1b, '@'}, "Total 3.50\n");
        String data = Base64.encodeToString(receipt, Base64.DEFAULT);

        // The data arrives Base64 encoded and reaches the port decoded, byte for byte.
        assertEquals(true, answer("star_printer", "port", port.portName, "data", data).value);
        assertArrayEquals(receipt, port.received.toByteArray());
        // The job set 30000 as the port's end-checked block timeout.
        assertEquals(30000, port.endCheckedBlockTimeout);
        // A port name that is not attached answers with the "offline" error code rather than a
        // value.
        assertEquals("offline", answer("star_printer", "port", "USB:unplugged", "data", data).errorCode);
    }

    @Test
    public void printJobAnswersByWhatThePrinterReports() throws Exception {
        StarIOPort port = attach("USB:TSP654", "TSP654");
        String data = Base64.encodeToString("Total 3.50\n".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Status byte 1, bit 3: offline before the job, so nothing is written.
        port.status[0] = 0x08;
        assertEquals("offline", answer("star_printer", "port", port.portName, "data", data).errorCode);
        assertEquals(0, port.received.size());

        // Bit 5: the cover opened while printing; the data went out, the job still failed.
        port.status[0] = 0x20;
        assertEquals("offline", answer("star_printer", "port", port.portName, "data", data).errorCode);
        assertEquals("Total 3.50\n", port.received.toString());

        // Online, but the printer does not take the data: worth another try.
        port.status[0] = 0;
        // A buffer of 4 is below the 11 bytes of "Total 3.50\n".
        port.bufferSize = 4;
        assertEquals("retry", answer("star_printer", "port", port.portName, "data", data).errorCode);
    }

    @Test
    public void printDataIsBuiltFromTheLines() throws Exception {
        // NO_LOGO keeps the logo out, so the encoded lines start the data.
        byte[] star = (byte[]) answer("generate_print_data", "printContent", LINES, "printerModel", 1,
                "qrURL", qrImage(), "storeLogo", NO_LOGO).value;
        byte[] text = concat(new byte[]{0x1b, '@', 0x1b, 'E', 0x1b, 'i', 0, 1}, "Receipt\n",
                new byte[]{0x1b, 'F', 0x1b, 'i', 0, 0}, "Coffee 3.50\n");
        // Only this prefix is compared here; the QR raster and the cut are checked below.
        assertArrayEquals(text, Arrays.copyOf(star, text.length));
        // The QR image follows as a raster 576 dots (72 bytes) wide, then the cut.
        int raster = text.length + 9;
        assertArrayEquals(new byte[]{0x1b, 0x1d, 'S', 1, 72, 0}, Arrays.copyOfRange(star, text.length, text.length + 6));
        // The row count is little-endian: 576 is 0x40 | 0x02 << 8.
        int rows = (star[text.length + 6] & 0xff) | (star[text.length + 7] & 0xff) << 8;
        assertEquals(576, rows);
        // The first row's first byte has all bits set and its last, index 71, none, which fits the
        // black left and white right halves.
        assertEquals((byte) 0xff, star[raster]);
        assertEquals(0, star[raster + 71]);
        // The cut follows 72 × 576 = 41472 raster bytes and ends the data.
        assertArrayEquals(new byte[]{0x1b, 'd', 3}, Arrays.copyOfRange(star, raster + 72 * rows, star.length));

        // printerModel 11 gives only the labels joined, with no newlines or other bytes.
        assertArrayEquals("ReceiptCoffee 3.50".getBytes(StandardCharsets.UTF_8),
                (byte[]) answer("generate_print_data", "printContent", LINES, "printerModel", 11).value);
    }

    @Test
    public void hpPrintersAreListedAndPrintThroughTheControlService() throws Exception {
        attach("USB:TSP143", "TSP143");
        UsbDevice hp = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(hp, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(hp, "mVendorId", 1008);
        ReflectionHelpers.setField(hp, "mProductId", 3690);
        // Vendor 1008 and product 3690 are listed as contact "10083690", their decimal values
        // joined.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(hp, true);

        assertEquals("[{\"name\":\"TSP143\",\"flags\":0,\"subtitle\":\"USB:TSP143\"},"
                + "{\"name\":\"HP Receipt Printer\",\"contact\":\"10083690\",\"flags\":11,\"subtitle\":\"HPEngageOnePrimePrinter\"}]",
                answer("detect_printer").value);

        // Each line reaches the control service's printer as one entry, and the printer is
        // released after the job.
        assertEquals(true, answer("hp_receipt_printer", "port", "HPEngageOnePrimePrinter", "data", LINES).value);
        assertEquals(List.of("2:\u001b|bCReceipt", "2:Coffee 3.50", "2:\u001b|100fP"), service.printer.printed);
        assertFalse(service.printer.isClaimed());

        // Another control holds the printer.
        PosPrinterControl other = new PosPrinterControl();
        other.open("HPEngageOnePrimePrinter");
        other.claim(0);
        // While another control holds the claim, the job answers "offline" and prints nothing, so
        // the count stays at 3.
        assertEquals("offline", answer("hp_receipt_printer", "port", "HPEngageOnePrimePrinter", "data", LINES).errorCode);
        assertEquals(3, service.printer.printed.size());
        other.release();
        other.close();
    }

    @Test
    public void epsonPrintersAreDiscoveredAndPrintStyledLines() throws Exception {
        String target = "TCP:127.0.0.1";
        Discovery.network.add(new DeviceInfo("TM-m30", target));

        // Discovery pushes each printer found as JSON on "Epson_Printer_Receiver"; the call itself
        // is not answered.
        Reply detect = call("detect_epson_printer");
        await(() -> !pushed("Epson_Printer_Receiver").isEmpty());
        assertEquals(List.of("{\"name\":\"TM-m30\",\"flags\":0,\"ip\":\"" + target + "\"}"),
                pushed("Epson_Printer_Receiver"));
        assertFalse(detect.answered);
        assertEquals(true, answer("stop_epson_discovery_service").value);

        // With the QR image the job records 10 entries, listed below, ending with feed and cut.
        assertEquals(true, answer("epson_receipt_printer", "data", LINES, "model", 4, "port", target,
                "qr", qrImage(), "storeLogo", NO_LOGO).value);
        assertEquals(List.of("align 1", "style 0 0 1 1", "size 2 1", "text Receipt\n",
                "style 1 0 0 1", "size 1 1", "text Coffee 3.50\n", "image 16x16", "feed 1", "cut 1"),
                Printer.printed.get(target));
        // A send that times out lets the printer go too.
        Printer.silent.add(target);
        assertEquals("offline", answer("epson_receipt_printer", "data", LINES, "model", 4, "port", target,
                "qr", "", "storeLogo", NO_LOGO).errorCode);
        Printer.silent.clear();
        // The printer was disconnected after the job, so the kept one connects again.
        assertEquals(true, answer("epson_receipt_printer", "data", LINES, "model", 4, "port", target,
                "qr", "", "storeLogo", NO_LOGO).value);
        // 19 is 10 + 9: the first job's entries plus the 9 of the same lines without the image
        // entry.
        assertEquals(19, Printer.printed.get(target).size());

        // A target that was never discovered answers "offline".
        assertEquals("offline", answer("epson_receipt_printer", "data", LINES, "model", 4, "port", "TCP:unknown",
                "qr", "", "storeLogo", NO_LOGO).errorCode);
    }
}
