/*
 * Gives each screen test a freshly started SDK talking to a new ShakeServerStandIn, with a plain
 * resumed host Activity, and undoes the global settings afterwards. startSdk sets the API base URL
 * and reachability probe, clears stored SDK state, turns the triggers off, adds an accelerometer
 * and presets two stored flags before Shake.start. The SDK works on its own threads and posts to
 * the main looper, so until, settle and idle alternate looper idling with short sleeps.
 * Robolectric only records started activities, so awaitShakeScreen takes the recorded intent,
 * pauses the host and builds ShakeActivity from it. awaitReport and accepted read the server's
 * received list for the first 200 response.
 */
package com.syvinor.shake.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeProcess;
import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.server.ShakeServerStandIn;
import com.syvinor.shake.server.ShakeServerStandIn.Received;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * An app that started the SDK against the server stand-in, with its activity in front; the Shake
 * screen is opened the way a trigger opens it, from the intent the SDK started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTestBase.ShadowBackActivity.class)
public abstract class ScreenTestBase {

    /** Back as the platform does it: pop the fragment back stack first (Robolectric's only finishes). */
    @Implements(Activity.class)
    public static class ShadowBackActivity extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // The reflector's @Direct call runs Activity's real onBackPressed rather than
            // ShadowActivity's version, so a back press pops the fragment back stack before the
            // activity finishes.
            reflector(Back.class, activity).onBackPressed();
        }

        @ForType(Activity.class)
        interface Back {
            @Direct
            void onBackPressed();
        }
    }

    Application app;
    ShakeServerStandIn server;
    String issues;
    ActivityController<Activity> host;
    /**
     * The default uncaught-exception handler is saved here and put back in stopSdk, so a handler
     * set during one test does not carry into the next.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new ShakeServerStandIn("client-id-1", "client-secret");
        // The issues path used by awaitReport is the ISSUES prefix followed by this app's package
        // name.
        issues = ShakeServerStandIn.ISSUES + app.getPackageName();
        ApiClient.setBaseUrl(server.url());
        ShakeNetworkInterceptor.setReachabilityProbe("127.0.0.1", server.port());
        // Stored SDK state from an earlier test is cleared before the SDK starts again.
        ShakeProcess.forgetSdkState(app);
        setInvokers(false);

        // The added accelerometer is the sensor that InvokeTest's shake finds through
        // getDefaultSensor and feeds readings to.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PreferenceStorage.putBoolean(app, "app_is_registered", true);
        PreferenceStorage.putBoolean(app, "is_drawing_prompt_shown", true);
        Shake.start(app, "client-id-1", "client-secret");
        // The host is taken to resumed here, and awaitShakeScreen pauses it when the Shake screen
        // comes up.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stopSdk() {
        // The report configuration is global and reached through Shake, so triggers and the intro
        // that a test turned on are switched off again here.
        setInvokers(false);
        Shake.setShowIntroMessage(false);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // The base URL is cleared and the server stopped, so the next test's new server is the
        // only one in use.
        ApiClient.setBaseUrl(null);
        server.stop();
    }

    /** The configuration's defaults, with every way of invoking off. */
    private static void setInvokers(boolean on) {
        // The three enable flags are always set to true. Only the four triggers and the intro
        // message follow the parameter, and both callers pass false.
        ShakeGlobalReportConfiguration config = Shake.getReportConfiguration();
        config.setEnableEmailField(true);
        config.setEnableMultipleFeedbackTypes(true);
        config.setEnableInspectScreen(true);
        config.setInvokeShakeOnShakeDeviceEvent(on);
        config.setInvokeShakeOnScreenshot(on);
        config.setInvokeShakeOnRightEdgePan(on);
        config.setShowFloatingReportButton(on);
        Shake.setShowIntroMessage(on);
    }

    static void until(Callable<Boolean> condition, Duration step) throws Exception {
        // The loop is bounded by 30 s of wall-clock time. Each round advances the main looper by
        // step, where Duration.ZERO runs only tasks already due, and sleeps 20 ms so SDK threads
        // can progress. The final assertTrue re-checks the condition, so a timeout fails the test.
        for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    static void until(Callable<Boolean> condition) throws Exception {
        until(condition, Duration.ZERO);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work run a while, for checks that something did not happen. */
    static void settle() throws Exception {
        // 25 rounds with a 20 ms sleep each give roughly 500 ms of real time, plus the idles.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) in steps of 10 ms and lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long start = SystemClock.uptimeMillis();
        // Five events are sent. Step 0 is DOWN at the start, steps 1 to 3 are MOVE at 1/3, 2/3 and
        // all of the way, and step 4 is UP at the end point because f is capped at 1. For example,
        // drag(decor, 795, 600, 100, 610) puts x at 795, 563.3, 331.7, 100 and 100, stamped 0 to
        // 40 ms after the start.
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 3) / 3f;
            MotionEvent event = MotionEvent.obtain(start, start + 10L * step, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            view.dispatchTouchEvent(event);
            // recycle hands the event back to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    /** The Shake screen the last trigger started, opened over the paused host; null when none was started. */
    ActivityController<ShakeActivity> awaitShakeScreen(boolean expected) throws Exception {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // one-element array and after that only reports that it has one. Without this, a second
        // call would lose the intent.
        Callable<Boolean> started = () -> intent[0] != null || (intent[0] = shadowOf(app).getNextStartedActivity()) != null;
        if (expected) {
            until(started);
        } else {
            // When no screen is expected, the method settles first and then checks just once. No
            // started intent by then means null.
            settle();
            if (!started.call()) {
                return null;
            }
        }
        // The host is paused as it would be when another activity comes over it, and the screen is
        // then built from the exact intent the SDK started.
        host.pause();
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class, intent[0]).setup();
        idle();
        return screen;
    }

    ActivityController<ShakeActivity> awaitShakeScreen() throws Exception {
        return awaitShakeScreen(true);
    }

    /** The first report the server accepted, as JSON. */
    JSONObject awaitReport() throws Exception {
        until(() -> accepted(issues) != null);
        // accepted is called again after the wait, and it returns the same first 200 request that
        // the wait found.
        return new JSONObject(accepted(issues).body);
    }

    Received accepted(String path) {
        // Requests are checked in the order received, so failed attempts before the first 200 are
        // skipped.
        for (Received request : server.received(path)) {
            if (request.status == 200) {
                return request;
            }
        }
        return null;
    }
}
