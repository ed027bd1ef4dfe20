package app.peripheral;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.hp.android.possdk.ControlServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.callback.ServiceLoader;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.Reply;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The host's side for the plugin's job tests: an Activity, the stand-in messenger and registrar,
 * the plugin registered and the stand-in control service bound.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected final BinaryMessenger messenger = new BinaryMessenger();
    protected final ControlServiceStandIn service = new ControlServiceStandIn();
    protected Application app;
    protected Activity activity;

    @Before
    public void registerPlugin() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(ControlServiceStandIn.COMPONENT, service);
        // Kept off as on a device, where unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        // Runs what registration posted to the main looper before a test starts.
        idle();
    }

    @After
    public void shutdownService() {
        // JUnit runs this after every test, including one that failed.
        ServiceLoader.shutdown();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Idles before each check of done and sleeps 10 ms between tries, so it gives up after
        // about 5 seconds, roughly 500 tries.
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    protected Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Reads the varargs as key, value pairs: ("subType", 1, "port", "X") gives {subType=1,
            // port=X}. An odd count throws on the missing value, a non-String key throws
            // ClassCastException, and a repeated key keeps its last value.
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return messenger.invoke("peripheral_module", method, arguments);
    }

    protected List<Object> pushed(String channel) {
        return messenger.messages(channel, new StandardMessageCodec());
    }
}
