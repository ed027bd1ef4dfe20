/*
 * Drives the SDK against a ShakeServerStandIn as a real app would, covering registration, silent
 * reports, retries, offline storage, enabling and disabling, screenshot masking and the SDK's own
 * crash diagnostics. Each test clears static state in setUp and usually starts the SDK already
 * registered. It then triggers work and polls the server's received requests with until and await,
 * which advance the main looper's clock so delayed tasks come due. accepted filters out requests
 * rejected at the token check. storedReports shows the reports kept on disk while an upload has
 * not yet succeeded.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.CrashFiles;
import com.syvinor.shake.internal.DiagnosticsExporter;
import com.syvinor.shake.internal.ScreenshotTaker;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.ShakeController;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.report.ShakeFile;
import com.syvinor.shake.server.ShakeServerStandIn;
import com.syvinor.shake.server.ShakeServerStandIn.Received;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK started in an app and reporting to the server stand-in: registration, silent reports
 * with their data and files, retries and offline reports, enabling and disabling, private views in
 * screenshots, and the SDK's own crash diagnostics.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeReportingTest {

    /**
     * These must match the credentials the server is built with in setUp, or token requests are
     * rejected.
     */
    private static final String ID = "client-id-1";
    private static final String SECRET = "client-secret";

    private Application app;
    private ShakeServerStandIn server;
    private String issues;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new ShakeServerStandIn(ID, SECRET);
        // The issue upload path is the ISSUES prefix plus this app's package name.
        issues = ShakeServerStandIn.ISSUES + app.getPackageName();
        ApiClient.setBaseUrl(server.url());
        ShakeNetworkInterceptor.setReachabilityProbe("127.0.0.1", server.port());
        newProcess();
    }

    @After
    public void tearDown() {
        // forgetSdkState leaves the shared report configuration alone, so options a test switches
        // on are switched off here.
        Shake.getReportConfiguration().setEnableBlackBox(false);
        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(false);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ApiClient.setBaseUrl(null);
        server.stop();
    }

    private void newProcess() {
        ShakeProcess.forgetSdkState(app);
    }

    /** A launch after the first: registered earlier, so no token is asked for at start. */
    private void startRegistered() {
        PreferenceStorage.putBoolean(app, "app_is_registered", true);
        Shake.start(app, ID, SECRET);
    }

    /**
     * Each of up to 250 rounds advances the main looper's clock by step, which runs delayed tasks
     * that come due, then sleeps 20 ms. With Duration.ZERO, only tasks already due are run.
     */
    private static void until(Callable<Boolean> condition, Duration step) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        until(condition, Duration.ZERO);
    }

    /** The requests to a path that got past the token check. */
    private List<Received> accepted(String path) {
        List<Received> accepted = new ArrayList<>();
        for (Received request : server.received(path)) {
            if (request.status != 401) {
                accepted.add(request);
            }
        }
        return accepted;
    }

    private List<Received> await(String path, int count) throws Exception {
        until(() -> accepted(path).size() >= count);
        return accepted(path);
    }

    private File[] storedReports() {
        return app.getDir("reports", 0).listFiles();
    }

    /**
     * Turns off screenshot, activity history and black box data, so a report needs no capture and
     * carries none of those sections.
     */
    private static ShakeReportConfiguration plain() {
        ShakeReportConfiguration configuration = new ShakeReportConfiguration();
        configuration.screenshot = false;
        configuration.activityHistoryData = false;
        configuration.blackBoxData = false;
        return configuration;
    }

    @Test
    public void startRegistersTheAppWithAToken() throws Exception {
        Shake.start(app, ID, SECRET);
        ShakeController controller = ServiceRegistry.getShakeController();
        // A second start must keep the first controller and ask for no second token.
        Shake.start(app, ID, SECRET);

        Received register = await(ShakeServerStandIn.REGISTER, 1).get(0);
        until(() -> PreferenceStorage.getBoolean(app, "app_is_registered"));
        assertEquals(200, register.status);
        // Counts every token request, rejected ones included, so exactly one was made.
        assertEquals(1, server.received(ShakeServerStandIn.TOKEN).size());
        assertEquals(app.getPackageName(), new JSONObject(register.body).getString("bundle_id"));
        assertFalse(PreferenceStorage.getString(app, "app_uuid").isEmpty());
        assertSame(controller, ServiceRegistry.getShakeController());
    }

    @Test
    public void archivedAppIsMarkedAndSendsNothing() throws Exception {
        // The deprecated start reads the app's manifest meta-data, here also the server's address.
        Bundle metaData = new Bundle();
        metaData.putString("com.syvinor.APIClientID", ID);
        metaData.putString("com.syvinor.APIClientSecret", SECRET);
        metaData.putString("com.syvinor.APIBaseURL", server.url());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // With the base URL cleared, the server address has to come from the meta-data.
        ApiClient.setBaseUrl(null);
        // Registration is answered with 404. The test expects that to mark the app archived.
        server.failNext(ShakeServerStandIn.REGISTER, 404, 404);
        Shake.start(app);
        until(() -> PreferenceStorage.getBoolean(app, "is_archived"));

        Shake.silentReport("Archived", null, plain());
        // A further register attempt is awaited. The 300 ms wait and looper idle give any issue
        // upload time to appear before the test asserts none did.
        await(ShakeServerStandIn.REGISTER, 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppState.isArchived());
        assertTrue(accepted(issues).isEmpty());
    }

    @Test
    public void silentReportSendsItsDataAfterItsFiles() throws Exception {
        // Black box data is enabled before start and switched off again in tearDown.
        Shake.getReportConfiguration().setEnableBlackBox(true);
        startRegistered();
        Robolectric.buildActivity(Activity.class).setup();
        Shake.log(LogLevel.INFO, "paid 12.50");
        Shake.handleNotification("Order", "ready");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ShakeNetworkInterceptor()).build();
        client.newCall(new Request.Builder().url(server.url()).build()).execute().close();
        Shake.setMetadata("user", "u-7");
        File cart = new File(app.getFilesDir(), "cart.txt");
        Files.write(cart.toPath(), "3 items".getBytes(StandardCharsets.UTF_8));
        // Each round advances looper time by one second, until each collector holds exactly the
        // one row fed in above.
        until(() -> ServiceRegistry.getLogCollector().getLogs().size() == 1
                && ServiceRegistry.getNetworkRequestCollector().getRequests().size() == 1
                && ServiceRegistry.getNotificationHandler().getEvents().size() == 1, Duration.ofSeconds(1));

        // Files come from a supplier that returns the cart file. The default configuration also
        // takes a screenshot.
        Shake.silentReport("Pay button does nothing",
                () -> Collections.singletonList(new ShakeFile(cart)), new ShakeReportConfiguration());
        Received sent = await(issues, 1).get(0);

        // Walks the requests in arrival order up to the issue itself, collecting names from
        // successful file uploads. The expected result means the screenshot and then the cart file
        // were uploaded before the issue was sent.
        List<String> uploaded = new ArrayList<>();
        for (Received request : server.received()) {
            if (request == sent) {
                break;
            }
            if (request.path.equals(ShakeServerStandIn.FILES) && request.status == 200) {
                uploaded.addAll(request.files.keySet());
            }
        }
        assertEquals(List.of("screenshot.jpeg", "cart.txt"), uploaded);
        assertEquals(200, sent.status);
        JSONObject report = new JSONObject(sent.body);
        assertEquals("Pay button does nothing", report.getString("title"));
        assertEquals("u-7", report.getJSONObject("metadata_").getString("user"));
        assertTrue(report.getString("screenshot_url").endsWith("/screenshot.jpeg"));
        assertTrue(report.getJSONArray("files").getJSONObject(0).getString("url").endsWith("/cart.txt"));
        assertFalse(report.getString("os_version").isEmpty());
        assertTrue(report.getJSONObject("blackbox").getJSONArray("memory_usage_history").length() > 0);
        JSONObject log = report.getJSONObject("log");
        assertEquals("paid 12.50", log.getJSONArray("custom_log_events").getJSONObject(0).getString("message"));
        assertEquals(server.url(), log.getJSONArray("network_requests").getJSONObject(0).getString("url"));
        assertEquals("Order", log.getJSONArray("notification_events").getJSONObject(0).getString("title"));
        // The report file on disk is expected to be deleted once the upload succeeds.
        until(() -> storedReports().length == 0);

        Shake.silentReport("Without extras", null, plain());
        // The second accepted issue is this plain report. Its body is expected to lack the black
        // box, log and screenshot fields.
        JSONObject plain = new JSONObject(await(issues, 2).get(1).body);
        assertFalse(plain.has("blackbox"));
        assertFalse(plain.has("log"));
        assertFalse(plain.has("screenshot_url"));
    }

    @Test
    public void failedUploadIsKeptAndRetriedAfterItsDelay() throws Exception {
        startRegistered();
        // Only the first issue upload gets a 500.
        server.failNext(issues, 500);

        Shake.silentReport("Retry me", null, plain());
        await(issues, 1);
        // Nine one-second steps of looper time pass. The checks below expect no retry yet and the
        // failed report kept on disk.
        for (int i = 0; i < 9; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(1, accepted(issues).size());
        assertEquals(1, storedReports().length);

        // Advancing one second per round, the retry is expected to arrive and succeed, after which
        // the stored file goes away.
        until(() -> accepted(issues).size() == 2, Duration.ofSeconds(1));
        assertEquals(200, accepted(issues).get(1).status);
        until(() -> storedReports().length == 0);
    }

    @Test
    public void reportMadeOfflineIsSentWhenTheConnectionReturns() throws Exception {
        startRegistered();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Makes the active network disconnected and broadcasts the change so the SDK treats the
        // device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Offline, the upload fails.
        server.failNext(issues, 500);
        // No screen was shown yet: the saved message has nowhere to show.
        ShakeReportConfiguration shown = plain();
        shown.showReportSentMessage = true;

        Shake.silentReport("Offline", null, shown);
        await(issues, 1);
        // Thirty two-second steps, sixty seconds of looper time, must bring no retry while
        // offline.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(20);
        }
        assertEquals(1, accepted(issues).size());
        assertEquals(1, storedReports().length);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the saved network and broadcasting again is expected to set off the upload of
        // the stored report.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(200, await(issues, 2).get(1).status);
        until(() -> storedReports().length == 0);
    }

    @Test
    public void disablingStopsCollectingAndTriggeringUntilEnabledAgain() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // An accelerometer must exist for shake detection to register its listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(true);
        startRegistered();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        Shake.setEnabled(false);
        // Disabling is expected to unregister the sensor listener, and the log line and report
        // that follow are expected to be ignored.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        Shake.log(LogLevel.INFO, "while disabled");
        Shake.silentReport("While disabled", null, plain());

        Shake.setEnabled(true);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        Shake.log(LogLevel.INFO, "enabled again");
        Shake.silentReport("Enabled again", null, plain());

        Received sent = await(issues, 1).get(0);
        // The 300 ms wait gives a report sent while disabled time to arrive, so the count of one
        // also proves it was never sent.
        Thread.sleep(300);
        assertEquals(1, accepted(issues).size());
        assertEquals("Enabled again", new JSONObject(sent.body).getString("title"));
        assertEquals("enabled again", ServiceRegistry.getLogCollector().getLogs().get(0).getMessage());
        assertEquals(1, ServiceRegistry.getLogCollector().getLogs().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privateViewsArePaintedOverInTheScreenshot() throws Exception {
        startRegistered();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View card = new View(activity);
        card.setBackgroundColor(Color.RED);
        View name = new View(activity);
        name.setBackgroundColor(Color.BLUE);
        // Two 100 by 100 views sit side by side in a horizontal LinearLayout, red first and blue
        // second.
        root.addView(card, new LinearLayout.LayoutParams(100, 100));
        root.addView(name, new LinearLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        Shake.addPrivateView(card);
        assertEquals(List.of("masked", "blue"), screenshotColors(card, name));
        Shake.removePrivateView(card);
        assertEquals(List.of("red", "blue"), screenshotColors(card, name));
        // Marking the activity private is expected to mask every view in it, and clearPrivateViews
        // to undo both kinds of marking.
        Shake.addPrivateView(activity);
        assertEquals(List.of("masked", "masked"), screenshotColors(card, name));
        Shake.clearPrivateViews();
        assertEquals(List.of("red", "blue"), screenshotColors(card, name));
    }

    /** Sends a report with a screenshot and names the colour at each view's centre in it. */
    private List<String> screenshotColors(View... views) throws Exception {
        // Counts uploads made so far, so the new screenshot is the upload at index count.
        int count = accepted(ShakeServerStandIn.FILES).size();
        ShakeReportConfiguration configuration = plain();
        configuration.screenshot = true;
        Shake.silentReport("Screenshot", null, configuration);
        byte[] jpeg = await(ShakeServerStandIn.FILES, count + 1).get(count).files.get("screenshot.jpeg");
        Bitmap screenshot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        List<String> colors = new ArrayList<>();
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Samples the pixel at each view's centre, using the view's on-screen location as
            // coordinates in the screenshot.
            int pixel = screenshot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            // Near-pure red or blue counts as that colour. A pixel whose summed distance from 128
            // in each channel is below 60 counts as masked, for example (130, 120, 125) gives 2 +
            // 8 + 3 = 13. Anything else is reported as hex, so a failure shows the actual colour.
            colors.add(r > 200 && g < 60 && b < 60 ? "red" : b > 200 && r < 60 && g < 60 ? "blue"
                    : Math.abs(r - 128) + Math.abs(g - 128) + Math.abs(b - 128) < 60 ? "masked"
                    : Integer.toHexString(pixel));
        }
        return colors;
    }

    @Test
    public void diagnosticsOfAnSdkCrashAreUploadedAtTheNextStart() throws Exception {
        startRegistered();
        RuntimeException crash = null;
        try {
            // A null activity makes the SDK's own code throw, giving a crash whose stack comes
            // from inside the SDK.
            ScreenshotTaker.captureActivity(null);
        } catch (RuntimeException e) {
            crash = e;
        }
        // Passes the crash to the handler start installed, which is expected to write exactly one
        // diagnostics zip.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        File[] zips = CrashFiles.getCrashesDirectory(app).listFiles();
        assertEquals(1, zips.length);

        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // Restores the saved handler and clears state, as a new process would, before the next
        // start is expected to upload the zip and delete it.
        newProcess();
        startRegistered();

        until(() -> !zips[0].exists());
        Received upload = accepted(ShakeServerStandIn.CRASH_FILES).get(0);
        List<String> entries = new ArrayList<>();
        // The upload is keyed by the zip's file name, and the archive is expected to hold info.txt
        // and logs.txt in that order.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.files.get(zips[0].getName())))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        assertEquals(List.of("info.txt", "logs.txt"), entries);
    }

    @Test
    public void diagnosticsAreExportedWhileTheSdkWritesItsLog() throws Exception {
        startRegistered();
        AtomicBoolean logging = new AtomicBoolean(true);
        // Keeps writing to the SDK log on another thread while the exporter runs, so each export
        // reads a log that is being written to.
        Thread writer = new Thread(() -> {
            while (logging.get()) {
                Logger.log("busy");
            }
        });
        writer.start();
        try {
            DiagnosticsExporter exporter = new DiagnosticsExporter(app, new DeviceInfo(app));
            for (int i = 0; i < 300; i++) {
                // Every one of the 300 exports must return a result while writing goes on.
                assertNotNull(exporter.exportDiagnostics("Log"));
            }
        } finally {
            // The writer is stopped and joined in finally, so it does not outlive the test even
            // when an assertion fails.
            logging.set(false);
            writer.join();
        }
    }
}
