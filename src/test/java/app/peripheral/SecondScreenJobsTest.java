package app.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.payment.service.CheckoutClient;
import app.payment.service.TipDisplayClient;
import app.pos.peripheral.fingerprint.reader.FingerPrintManager;
import app.pos.peripheral.printer.driver.poynt.PoyntPrinterManager;
import d.a.c.SecondScreenStandIn;
import d.a.c.a.ReceiptFieldType;
import d.a.c.a.SecondScreenServices;
import io.flutter.plugin.common.BinaryMessenger.Reply;

/** The second screen's jobs, its printer's and the fingerprint reader's, through onMethodCall. */
public class SecondScreenJobsTest extends PluginTestBase {
    /**
     * Prices and total carry two decimals: the screens show them as 250, 734 and 1234 cents.
     */
    private static final String ORDER = "{\"items\":[{\"name\":\"Coffee\",\"price\":\"2.50\",\"quantity\":\"2\"},"
            + "{\"name\":\"Cake\",\"price\":\"7.34\",\"quantity\":\"1\"}],\"total\":\"12.34\"}";
    private final SecondScreenStandIn.Checkout checkout = new SecondScreenStandIn.Checkout();
    private final SecondScreenStandIn.Dialogs dialogs = new SecondScreenStandIn.Dialogs();

    @Before
    public void bindSecondScreen() {
        Intent checkoutIntent = SecondScreenServices.intent(SecondScreenServices.CHECKOUT);
        Intent dialogsIntent = SecondScreenServices.intent(SecondScreenServices.DIALOGS);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(checkoutIntent, checkoutIntent.getComponent(), checkout);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dialogsIntent, dialogsIntent.getComponent(), dialogs);
    }

    @After
    public void reset() {
        for (Class<?> singleton : new Class<?>[]{CheckoutClient.class, TipDisplayClient.class, PoyntPrinterManager.class, FingerPrintManager.class}) {
            // Clearing each static instance keeps state such as attached or finger, set on one
            // test's objects, out of the next test.
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    @Override
    protected Reply call(String method, Object... keysAndValues) {
        Reply reply = super.call(method, keysAndValues);
        // Runs what the call posted to the main looper, so answered and value can be read right
        // after.
        idle();
        return reply;
    }

    /** Inits the given second-screen services (v1 checkout, v2 dialogs) and waits until each is connected. */
    private void init(String... versions) throws InterruptedException {
        for (String version : versions) {
            // "v1" picks CheckoutClient, any other string picks TipDisplayClient.
            Object client = version.equals("v1") ? CheckoutClient.getInstance() : TipDisplayClient.getInstance();
            call("init_poynt_second_screen_" + version);
            // Connected means the client holds its service and its connection is among the bound
            // ones.
            await(() -> ReflectionHelpers.getField(client, "service") != null
                    && shadowOf(app).getBoundServiceConnections().contains(ReflectionHelpers.getField(client, "connection")));
        }
    }

    @Test
    public void disposeUnbindsTheSecondScreenServicesThatInitBound() throws Exception {
        // The connections bound before init, here the control service's.
        List<?> control = List.copyOf(shadowOf(app).getBoundServiceConnections());
        init("v2");
        // On a device unbinding a connection that was never bound throws IllegalArgumentException.
        List<?> bound = List.copyOf(shadowOf(app).getBoundServiceConnections());
        // dispose sends no reply.
        assertFalse(call("dispose_poynt_second_screen_service").answered);
        // Only the connection that init added is unbound; the control service's stays bound.
        assertEquals(bound.subList(control.size(), bound.size()), shadowOf(app).getUnboundServiceConnections());

        init("v1", "v2");
        // Three: the control service's and those of the two second-screen services.
        assertEquals(3, shadowOf(app).getBoundServiceConnections().size());
        call("dispose_poynt_second_screen_service");
        assertEquals(control, shadowOf(app).getBoundServiceConnections());
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void itemsPaymentSuccessAndStandbyShowOnTheScreens() throws Exception {
        // Before init, show_payment_success gives no reply.
        assertFalse(call("show_payment_success").answered);
        init("v1", "v2");
        assertFalse(call("poynt_show_items", "data", ORDER).answered);
        // Price "2.50" becomes 250 cents and quantity "2" becomes 2.0; the total "12.34" shows as
        // 1234 USD.
        assertEquals(List.of("Coffee 2.0 x 250", "Cake 1.0 x 734", "total 1234 USD"), checkout.screen);

        assertFalse(call("show_payment_success").answered);
        assertEquals(List.of("<h2>Payment Success</h2><p>Thank You!</p>"), dialogs.screen);
        // The page options carry the background bitmap, the content type and the font colour.
        Bitmap background = dialogs.pageOptions.getParcelable("BACKGROUND-IMAGE");
        assertEquals(32, background.getWidth());
        assertEquals("HTML", dialogs.pageOptions.getString("CONTENT-TYPE"));
        assertEquals("#eef442", dialogs.pageOptions.getString("FONT_COLOR"));

        assertFalse(call("standby_screen").answered);
        // standby_screen empties the checkout screen.
        assertTrue(checkout.screen.isEmpty());
    }

    @Test
    public void gratuityChoiceAnswersTheTipChosenOrNullWhenSkipped() throws Exception {
        init("v1", "v2");
        call("poynt_show_items", "data", ORDER);
        Reply tip = call("show_gratuity_choice", "data", "12.34");
        // Tips on 1234 cents, rounded to the nearest cent: 10% is 123.4, so 123; 15% is 185.1, so
        // 185; 20% is 246.8, so 247.
        assertEquals(List.of("Please select tip amount", "10.0% 123 USD", "15.0% 185 USD", "20.0% 247 USD"), dialogs.screen);
        assertFalse(tip.answered);
        // Choosing index 1 answers its percentage as the string "15.0" and empties the checkout
        // screen.
        dialogs.chooseTip(1);
        idle();
        assertEquals("15.0", tip.value);
        assertTrue(checkout.screen.isEmpty());

        Reply small = call("show_gratuity_choice", "data", "5.00");
        // 500 cents is below 1000, so the choices are 20, 40 and 60 percent: 100, 200 and 300
        // cents.
        assertEquals(List.of("Please select tip amount", "20.0% 100 USD", "40.0% 200 USD", "60.0% 300 USD"), dialogs.screen);
        dialogs.skipTip();
        idle();
        // Skipping still answers, with null.
        assertTrue(small.answered);
        assertNull(small.value);
    }

    @Test
    public void receiptChoiceAnswersPaperEmailOrSmsOnce() throws Exception {
        init("v1", "v2");
        // transactionAmount is passed as an int here and as the string "1234" below; both are
        // accepted.
        Reply paper = call("show_receipt_choice", "data", true, "transactionAmount", 1234);
        // data true adds "Paper Receipt" to the options; false leaves it out.
        assertEquals(List.of("Select Receipt Type", "Paper Receipt", "No Receipt", "EMAIL", "SMS"), dialogs.screen);
        dialogs.chooseReceipt(ReceiptFieldType.PAPER);
        idle();
        // Paper answers code 1 with no label.
        assertEquals("{\"code\":1}", paper.value);

        Reply email = call("show_receipt_choice", "data", false, "transactionAmount", "1234");
        assertEquals(List.of("Select Receipt Type", "No Receipt", "EMAIL", "SMS"), dialogs.screen);
        dialogs.chooseReceipt(ReceiptFieldType.EMAIL);
        // Choosing email opens an entry dialog; the text entered becomes the answer's label.
        assertEquals(List.of("E-mail", "CANCEL | CONTINUE"), dialogs.screen);
        dialogs.enter("ann@example.com");
        idle();
        assertEquals("{\"code\":2,\"label\":\"ann@example.com\"}", email.value);

        Reply sms = call("show_receipt_choice", "data", false, "transactionAmount", 1234);
        dialogs.chooseReceipt(ReceiptFieldType.SMS);
        dialogs.enter("5550100");
        idle();
        // SMS answers code 3 with the entered number as label.
        assertEquals("{\"code\":3,\"label\":\"5550100\"}", sms.value);
    }

    @Test
    public void amountsWithoutTwoDecimalsAreTakenAsCents() throws Exception {
        init("v1", "v2");
        call("poynt_show_items", "data", "{\"items\":[{\"name\":\"Tea\",\"price\":\"2.5\",\"quantity\":\"2\"}],\"total\":\"5\"}");
        // "2.5" becomes 250 cents as well, and "5" becomes 500.
        assertEquals(List.of("Tea 2.0 x 250", "total 500 USD"), checkout.screen);

        // A number from Dart arrives as a Double: 20.0 is 2000 cents, over the 1000 that offers percents.
        call("show_gratuity_choice", "data", 20.0);
        // Index 1 is the first choice, after the title line.
        assertEquals("10.0% 200 USD", dialogs.screen.get(1));
    }

    @Test
    public void poyntPrinterAnswersWhetherItIsThereAndPrintsTheLines() throws Exception {
        PoyntPrinterManager printer = PoyntPrinterManager.getInstance();
        Reply missing = call("init_poynt_printer");
        await(() -> missing.answered);
        // Without an attached printer init answers false.
        assertEquals(false, missing.value);

        printer.attached = true;
        Reply ready = call("init_poynt_printer");
        await(() -> ready.answered);
        assertEquals(true, ready.value);
        Reply print = call("poynt_receipt_print", "data", "[{\"label\":\"Coffee  2.50\",\"limit\":1},{\"label\":\"Total  2.50\"}]");
        // Each line's label is printed on its own; the print call sends no reply.
        await(() -> printer.printed.size() == 2);
        assertEquals(List.of("Coffee  2.50", "Total  2.50"), printer.printed);
        assertFalse(print.answered);

        assertFalse(call("dispose_poynt_printer_service").answered);
        // dispose sets the manager's ready field back to false.
        assertEquals(false, ReflectionHelpers.getField(printer, "ready"));
    }

    @Test
    public void fingerprintReaderOpensVerifiesAndEnrolls() throws Exception {
        UsbDevice reader = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(reader, "mName", "/dev/bus/usb/001/004");
        ReflectionHelpers.setField(reader, "mProductName", "Finger Reader");
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);
        FingerPrintManager.getInstance().finger = "ridges-7";

        // initPermission finds the reader by its product name.
        assertEquals(true, call("initPermission", "deviceName", "Finger Reader").value);
        assertEquals("Finger Reader", call("getFingerPrintReader").value);
        Reply verify = call("verifyFingerPrint", "fmd", "[{\"id\":\"ann\",\"fmd\":\"ridges-3\"},{\"id\":\"bob\",\"fmd\":\"ridges-7\"}]");
        // Verify answers the id whose fmd matches the finger read: bob's "ridges-7", not ann's.
        assertEquals("bob", verify.value);
        // By now the plugin has pushed 1 and then 2 on "FingerPrint_Message".
        assertEquals(List.of(1, 2), pushed("FingerPrint_Message"));
        // multiEnrollment answers the data of the finger read.
        assertEquals("ridges-7", call("multiEnrollment").value);
        assertEquals(true, call("cancelFingerPrintReader").value);
    }
}
