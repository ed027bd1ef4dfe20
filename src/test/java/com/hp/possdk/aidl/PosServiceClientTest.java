/*
 * Robolectric tests of the point-of-sale service client. Before each test, ControlServiceStandIn
 * is registered as the service bound for its COMPONENT, and ServiceLoader is started with a
 * callback that counts readiness into `ready`. The main looper is then idled so the binding
 * completes. The tests drive PosPrinterControl and CashDrawerControl against that service, fire
 * disconnects by hand, race PosPrinterHolder's connect and disconnect across threads, check the
 * JposException messages, and feed raw Parcels to the direct-IO listener and ObjectWrapper. The
 * holders are process-wide singletons, so ServiceLoader.shutdown runs after every test.
 */
package com.hp.possdk.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.hp.android.possdk.ControlServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.CashDrawerControl;
import app.callback.PosPrinterControl;
import app.callback.JposException;
import app.callback.ServiceLoader;

@RunWith(RobolectricTestRunner.class)
public class PosServiceClientTest {
    private Application app;
    private ControlServiceStandIn standIn;
    /**
     * Counts calls of the readiness callback given to ServiceLoader.init; tests expect 1 even
     * after a disconnect.
     */
    private int ready;

    @Before
    public void bindStandIn() {
        app = RuntimeEnvironment.getApplication();
        standIn = new ControlServiceStandIn();
        ShadowApplication shadow = shadowOf(app);
        shadow.setComponentNameAndServiceForBindService(ControlServiceStandIn.COMPONENT, standIn);
        // Unbinding no longer calls onServiceDisconnected, so a disconnect happens only where a
        // test calls it itself.
        shadow.setUnbindServiceCallsOnServiceDisconnected(false);
        ServiceLoader.init(app, () -> ready++);
        // The bind result is delivered through the paused main looper, so it must be run before
        // any test uses a holder.
        idle();
    }

    @After
    public void shutdown() {
        // Some tests already shut down themselves, so they reach this a second time.
        ServiceLoader.shutdown();
    }

    private static void idle() {
        // Runs every task posted so far on Robolectric's paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectReachesEveryHolderAndTellsReadyOnce() {
        PosServiceClient client = PosServiceClient.getInstance(app, null);
        assertEquals(1, ready);
        assertEquals(38, client.modules.length);
        assertNotNull(PosPrinterHolder.getInstance().getService());
        assertNotNull(CashDrawerHolder.getInstance().getService());
        int[] recovered = {0};
        CashDrawerControl control = new CashDrawerControl() {
            @Override
            public synchronized void recover() {
                recovered[0]++;
            }
        };
        // The same listener goes on every module, so after one disconnect a recover count of 38
        // means each module notified it exactly once.
        for (PosServiceHub module : client.modules) {
            module.getService();
            module.addListener(control);
        }
        // Called directly because automatic disconnect notices were turned off in setup.
        client.onServiceDisconnected(ControlServiceStandIn.COMPONENT);
        idle();
        // A drop and the recovery after it do not fire the readiness callback again.
        assertEquals(1, ready);
        assertEquals(38, recovered[0]);
        for (PosServiceHub module : client.modules) {
            module.removeListener(control);
        }

        ServiceLoader.shutdown();
        // Shutdown unbinds the single connection made in setup.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void printerPrintsALineAtTheReceiptStation() throws JposException {
        PosPrinterControl printer = new PosPrinterControl();
        printer.open("HPEngageOnePrimePrinter");
        printer.claim(1);
        printer.setDeviceEnabled(true);
        printer.printNormal(2, "hello");
        printer.setDeviceEnabled(false);
        printer.release();
        printer.close();

        // The service records each print as station and text joined by a colon, here 2 and
        // "hello".
        assertEquals(List.of("2:hello"), standIn.printer.printed);
        // After release and close, the service side holds no claim and no open device name.
        assertFalse(standIn.printer.isClaimed());
        assertNull(standIn.printer.deviceName());
    }

    @Test
    public void drawerIsKickedWhenNotOpen() throws JposException {
        CashDrawerControl drawer = new CashDrawerControl();
        drawer.open("HP_CashDrawerPort-1");
        drawer.claim(1000);
        drawer.setDeviceEnabled(true);
        assertFalse(drawer.getDrawerOpened());
        drawer.openDrawer();
        assertTrue(drawer.getDrawerOpened());
        drawer.setDeviceEnabled(false);
        drawer.release();
        drawer.close();
        // The control's openDrawer reached the service's drawer state, not just the control's own
        // view.
        assertTrue(standIn.drawer.drawerOpen);
    }

    @Test
    public void dropReportsStatusRebindsAndReplaysOpenClaimEnable() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        PosPrinterControl printer = new PosPrinterControl();
        printer.addStatusListener(e -> statuses.add(e.getStatus()));
        printer.open("HPEngageOnePrimePrinter");
        printer.claim(1);
        printer.setDeviceEnabled(true);

        // The printer is restarted on the service side; its enabled flag is polled below, so the
        // client must replay open, claim and enable to turn it back on.
        standIn.printer.restart();
        PosServiceClient.getInstance(app, null).onServiceDisconnected(ControlServiceStandIn.COMPONENT);
        idle();
        // The drop reaches the status listener as exactly one event, with status 2005.
        assertEquals(List.of(2005), statuses);

        idle();
        // The replay may finish off the main thread, so enabled is polled every 20 ms for up to 5
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!standIn.printer.enabled && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(standIn.printer.enabled);
        assertEquals("HPEngageOnePrimePrinter", standIn.printer.deviceName());
        printer.printNormal(2, "again");
        // Only "again" is listed, so the restart emptied the printer's earlier prints.
        assertEquals(List.of("2:again"), standIn.printer.printed);
        printer.close();
    }

    @Test
    public void printerFetchedWhileTheServiceDropsIsNotKeptAfterReconnect() throws Exception {
        // Race: the worker is blocked inside the first getPosPrinter while another thread
        // disconnects and reconnects. The worker's late result must not replace the fresh printer.
        PosPrinterHolder manager = PosPrinterHolder.getInstance();
        CountDownLatch inside = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Plain Binders give two distinct printer objects that are compared only by identity.
        IPOSPrinter dropped = IPOSPrinter.PrinterStub.asInterface(new Binder());
        IPOSPrinter fresh = IPOSPrinter.PrinterStub.asInterface(new Binder());
        manager.connect(service(() -> {
            inside.countDown();
            release.await(2, TimeUnit.SECONDS);
            return dropped;
        }));
        Thread worker = new Thread(manager::getService);
        worker.start();
        // Waits until the worker is inside the blocking getPosPrinter before the drop starts.
        inside.await();
        Thread drop = new Thread(() -> {
            manager.disconnect();
            manager.connect(service(() -> fresh));
        });
        drop.start();
        // A bounded wait: the drop thread may be held until the worker returns, so an unbounded
        // join here would never end.
        drop.join(300);
        // Lets the worker return the dropped printer after the reconnect has been started.
        release.countDown();
        worker.join();
        drop.join();
        assertEquals(fresh, manager.getService());
    }

    private static PosControlService service(Callable<IPOSPrinter> printer) {
        // Answers getPosPrinter with the callable's result and returns null for every other
        // method.
        return (PosControlService) Proxy.newProxyInstance(PosControlService.class.getClassLoader(),
                new Class<?>[]{PosControlService.class},
                (proxy, method, args) -> method.getName().equals("getPosPrinter") ? printer.call() : null);
    }

    @Test
    public void failuresBecomeJposExceptions() throws JposException {
        PosPrinterControl first = new PosPrinterControl();
        // Refusals are checked in order of state: claim before open, print before enable, then a
        // second control claiming what the first holds.
        assertRefused(() -> first.claim(1), "Control not opened");
        first.open("HPEngageOnePrimePrinter");
        assertRefused(() -> first.printNormal(2, "x"), "Device not enabled");
        first.claim(1);
        PosPrinterControl second = new PosPrinterControl();
        second.open("HPEngageOnePrimePrinter");
        assertRefused(() -> second.claim(1), "Device claimed by another control");
        second.close();
        first.close();

        // With the loader shut down and the holder disconnected, a new control has no service to
        // reach.
        ServiceLoader.shutdown();
        PosPrinterHolder.getInstance().disconnect();
        assertRefused(() -> new PosPrinterControl().open("HPEngageOnePrimePrinter"),
                "Could not connect to service");
    }

    /**
     * Runnable cannot throw the checked JposException, so the lambdas need this interface.
     */
    private interface Call {
        void run() throws JposException;
    }

    /**
     * Fails if the call returns normally; otherwise the message must match exactly.
     */
    private static void assertRefused(Call call, String message) {
        try {
            call.run();
            fail("expected " + message);
        } catch (JposException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void directIOHandsListenersTheValueAndReturnsTheirEdits() throws Exception {
        List<Object> seen = new ArrayList<>();
        PosPrinterControl printer = new PosPrinterControl();
        printer.addDirectIOListener(e -> {
            seen.add(e.getObject());
            e.setObject(e.getObject() + "!");
        });
        printer.open("HPEngageOnePrimePrinter");

        // Builds the incoming transaction by hand: the interface token, then three ints and the
        // wrapped value, written in the order the listener's stub reads them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(IDirectIOListener.Stub.DESCRIPTOR);
        data.writeInt(1);
        data.writeInt(7);
        data.writeInt(3);
        new ObjectWrapper("abc").writeToParcel(data, 0);
        // Rewinds so the stub reads from the start of what was written.
        data.setDataPosition(0);
        standIn.printer.listener(21).transact(1, data, reply, 0);
        reply.setDataPosition(0);
        // Rethrows any exception the stub wrote into the reply, and otherwise skips the reply
        // header.
        reply.readException();
        // A leading 1 marks a non-null parcelable in the AIDL reply, and the PosEvent follows it.
        assertEquals(1, reply.readInt());
        assertEquals(List.of("abc"), seen);
        // The listener's edit, "abc" plus "!", is what goes back to the caller.
        assertEquals("abc!", PosEvent.CREATOR.createFromParcel(reply).getObject());
        printer.close();
    }

    @Test
    public void objectWrapperKeepsPlainValuesAndWhatFollows() {
        // Covers ints, a boolean, null, a string and a ragged two-dimensional array.
        Object[] values = {0, 5, false, null, "text", new int[][]{{1, 2}, {3}}};
        Parcel p = Parcel.obtain();
        for (Object v : values) {
            new ObjectWrapper(v).writeToParcel(p, 0);
        }
        // The trailing 42 shows that each wrapper read back exactly the bytes it wrote, no more
        // and no less.
        p.writeInt(42);
        p.setDataPosition(0);
        for (Object v : values) {
            ObjectWrapper wrapper = new ObjectWrapper(p);
            assertTrue(wrapper.toString().startsWith("Object:"));
            Object read = wrapper.value;
            // Arrays compare by identity, so one cell is checked instead: row 1, column 0, which
            // holds 3.
            if (v instanceof int[][]) {
                assertEquals(3, ((int[][]) read)[1][0]);
            } else {
                assertEquals(v, read);
            }
        }
        assertEquals(42, p.readInt());
    }
}
