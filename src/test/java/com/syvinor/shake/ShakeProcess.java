/*
 * Base for tests that treat the SDK as an app process that can end and start again. setUp points
 * ApiClient and the reachability probe at a ShakeServerStandIn, marks the app registered and
 * clears static state. tearDown switches off recording, subscription and auto video before
 * clearing state again and stopping the server. Subclasses start the SDK with startWithActivity
 * and wait with until, next and await, which idle the main looper between polls so posted
 * callbacks run. forgetSdkState is also the reset step used by the other test classes.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.BugMarkHost;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.server.ShakeServerStandIn;
import com.syvinor.shake.server.ShakeServerStandIn.Received;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * An app that starts the SDK against the server stand-in, registered already, in a process that
 * a test can end and start again (crash and recording tests).
 */
public abstract class ShakeProcess {

    Application app;
    ShakeServerStandIn server;
    /** Where crash and non-fatal reports go. */
    String crashes;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new ShakeServerStandIn("client-id-1", "client-secret");
        // The crash upload path is the CRASHES prefix plus this app's package name.
        crashes = ShakeServerStandIn.CRASHES + app.getPackageName();
        ApiClient.setBaseUrl(server.url());
        ShakeNetworkInterceptor.setReachabilityProbe("127.0.0.1", server.port());
        PreferenceStorage.putBoolean(app, "app_is_registered", true);
        newProcess();
    }

    @After
    public void tearDown() {
        // These flags are switched off before newProcess, so the next test does not inherit
        // recording, subscription or auto video.
        AppState.setRecordingEnabled(false);
        AppState.setSubscribed(false);
        Shake.getReportConfiguration().setAutoVideoRecording(false);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        newProcess();
        ApiClient.setBaseUrl(null);
        server.stop();
    }

    void newProcess() {
        forgetSdkState(app);
    }

    /**
     * The SDK's static state outlives a test in this sandbox: forget it, and the app's lifecycle
     * callbacks, as a new process would.
     */
    public static void forgetSdkState(Application app) {
        // Clears the application's private callback list by reflection. Without this, callbacks
        // registered by an earlier start keep receiving activity events and would record them
        // twice.
        ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").clear();
        ServiceRegistry.setShakeController(null);
        ServiceRegistry.setUsageRecorder(null);
        ServiceRegistry.setScreenRecorder(null);
        ServiceRegistry.setLogWriter(null);
        AppState.setStarted(false);
        AppState.setSdkEnabled(false);
        AppState.setShakeScreenShown(false);
        AppState.setAwaitingRecording(false);
        AppState.setAwaitingScreenshot(false);
        AppState.setAuthToken(null);
        BugMarkHost.setReportData(null);
        // HeadersUtils keeps its receiver in a static field, so it is cleared here by reflection.
        ReflectionHelpers.setStaticField(HeadersUtils.class, "receiver", null);
    }

    ActivityController<Activity> startWithActivity() {
        Shake.start(app, "client-id-1", "client-secret");
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Runs up to 250 rounds, idling the main looper and sleeping 20 ms, for about five seconds
     * plus idle time. It stops early once the condition holds, and the final assertTrue decides
     * pass or fail.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The first non-null answer of read, waiting for it while background work runs. */
    static <T> T next(Callable<T> read) throws Exception {
        // Uses the same round limit and idling as until, but it waits for a non-null value and
        // returns it.
        T next = read.call();
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = read.call();
        }
        assertNotNull(next);
        return next;
    }

    Intent nextActivity() throws Exception {
        return next(() -> shadowOf(app).getNextStartedActivity());
    }

    /** The requests to a path that got past the token check. */
    List<Received> accepted(String path) {
        List<Received> accepted = new ArrayList<>();
        for (Received request : server.received(path)) {
            if (request.status != 401) {
                accepted.add(request);
            }
        }
        return accepted;
    }

    /**
     * Waits for at least count accepted requests, not exactly count, and returns the full list,
     * which may be longer.
     */
    List<Received> await(String path, int count) throws Exception {
        until(() -> accepted(path).size() >= count);
        return accepted(path);
    }
}
