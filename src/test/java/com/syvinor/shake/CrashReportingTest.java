/*
 * Each test enables crash reporting through AppState's setters, starts the SDK with
 * startWithActivity from ShakeProcess, and then produces an error. A fatal crash goes through the
 * default uncaught-exception handler; a non-fatal one goes to the app data store. The tests check
 * what is saved under the app's "crash" directory, then simulate a restart with newProcess. They
 * read the uploaded JSON from await(crashes, 1), whose first thread must be marked crashed, and
 * the frames of that thread.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.CrashFiles;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.presentation.ShakeActivity;
import com.syvinor.shake.server.ShakeServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/**
 * Crash reporting through Shake.start's own wiring, switched on as an app does it (AppState's
 * public setters): a fatal crash saved and sent at the next start, with or without asking the user
 * to describe it, a non-fatal error, and nothing at all while crash reporting is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest extends ShakeProcess {

    /**
     * An error thrown in the app's own code. Thrown here, its frames would be in the SDK's package,
     * and the SDK's own diagnostics would take it for a crash of the SDK.
     */
    private static <T extends Throwable> T inApp(T throwable) {
        // Replacing the whole trace leaves one frame, so frames(report) index 1 is exactly "at
        // com.example.shop.Checkout.pay(Checkout.java:42)".
        throwable.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.example.shop.Checkout", "pay", "Checkout.java", 42)});
        return throwable;
    }

    private void crash(Throwable throwable) {
        // Calls the installed handler as the runtime would for an uncaught exception, but on the
        // test thread, which keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), inApp(throwable));
    }

    /** The frames of the report's crashed thread. */
    private static JSONArray frames(JSONObject report) throws Exception {
        // Only the first thread is read, and it must be the one marked as crashed.
        JSONObject thread = report.getJSONArray("threads").getJSONObject(0);
        assertTrue(thread.getBoolean("crashed"));
        return thread.getJSONArray("frames");
    }

    @Test
    public void fatalCrashIsSavedThenSentAtTheNextStart() throws Exception {
        AppState.setRecordingEnabled(true);
        startWithActivity();
        IllegalStateException crash = new IllegalStateException("Checkout failed");
        crash(crash);
        // At crash time only the report object and a non-empty screenshot are written; nothing is
        // sent yet.
        File saved = app.getDir("crash", 0);
        assertTrue(new File(saved, "report.object").exists());
        assertTrue(new File(saved, "screenshot.jpeg").length() > 0);

        // The saved crash is sent only when the SDK starts again in a new process.
        newProcess();
        startWithActivity();

        JSONObject report = new JSONObject(await(crashes, 1).get(0).body);
        assertEquals("fatal", report.getString("report_type"));
        // Frame 0 is the exception's toString; frame 1 is the single injected frame, written like
        // a Java stack trace line.
        assertEquals(crash.toString(), frames(report).getString(0));
        assertEquals("at com.example.shop.Checkout.pay(Checkout.java:42)", frames(report).getString(1));
        assertTrue(report.getString("screenshot_url").endsWith("/screenshot.jpeg"));
        // The saved report is deleted once it is sent, so a later start does not send it again.
        assertFalse(new File(saved, "report.object").exists());
    }

    @Test
    public void crashIsDescribedByTheUserWhenAskedFor() throws Exception {
        AppState.setRecordingEnabled(true);
        // With subscription on as well, the next start shows a dialog whose positive button opens
        // ShakeActivity to describe the crash.
        AppState.setSubscribed(true);
        startWithActivity();
        crash(new IllegalStateException("Boom"));

        newProcess();
        startWithActivity();
        // The dialog appears asynchronously after start, so the test polls for it.
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent intent = nextActivity();
        assertEquals(ShakeActivity.class.getName(), intent.getComponent().getClassName());
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();
        // Runs the activity's posted setup before the description is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.bug_description)).setText("Paid twice, then it closed");
        activity.findViewById(R.id.submit_button).performClick();

        JSONObject report = new JSONObject(await(crashes, 1).get(0).body);
        assertEquals("fatal", report.getString("report_type"));
        assertEquals("Paid twice, then it closed", report.getString("title"));
        assertTrue(report.getString("screenshot_url").endsWith(".jpeg"));
        assertEquals("java.lang.IllegalStateException: Boom", frames(report).getString(0));
        // The described crash is still uploaded as a crash; nothing goes to the issues endpoint.
        assertTrue(accepted(ShakeServerStandIn.ISSUES + app.getPackageName()).isEmpty());
    }

    @Test
    public void handledErrorIsSentAsNonFatal() throws Exception {
        AppState.setRecordingEnabled(true);
        startWithActivity();

        // Shake.handleError is private; an app reaches the crash reporter through the registry.
        ServiceRegistry.getAppDataStore().reportNonFatal(inApp(new IOException("Sync failed")), "main");

        JSONObject report = new JSONObject(await(crashes, 1).get(0).body);
        assertEquals("non_fatal", report.getString("report_type"));
        assertEquals("java.io.IOException: Sync failed", frames(report).getString(0));
        // A non-fatal report carries a screenshot as well.
        assertTrue(report.getString("screenshot_url").endsWith("/screenshot.jpeg"));
    }

    @Test
    public void crashReportingOffSavesAndSendsNothing() throws Exception {
        // AppState.setRecordingEnabled is never called, so crash reporting stays off.
        startWithActivity();
        crash(new IllegalStateException("Boom"));
        ServiceRegistry.getAppDataStore().reportNonFatal(inApp(new IOException("Sync failed")), "main");
        assertFalse(new File(app.getDir("crash", 0), "report.object").exists());
        // Neither the crash file nor any entry in the crashes directory was written.
        assertEquals(0, CrashFiles.getCrashesDirectory(app).list().length);

        newProcess();
        startWithActivity();
        // Gives any upload time to start, and drains the main looper, before asserting that none
        // was made.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted(crashes).isEmpty());
        assertTrue(accepted(ShakeServerStandIn.FILES).isEmpty());
        // Checks the crash-files endpoint through server.received, not only through what was
        // accepted.
        assertTrue(server.received(ShakeServerStandIn.CRASH_FILES).isEmpty());
    }

    @Test
    public void handledErrorIsSentAfterARecordModeReportMadeAnotherWay() throws Exception {
        AppState.setRecordingEnabled(true);
        ActivityController<Activity> host = startWithActivity();
        // The report screen opens with Shake.show, goes into record mode, and is then opened again
        // with Shake.show instead of the bubble.
        Shake.show();
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class, nextActivity()).setup();
        // "Record video", then the report is taken up again with Shake.show() instead of the bubble.
        screen.get().recordVideo();
        screen.pause();
        host.pause().resume();
        Shake.show();
        screen = Robolectric.buildActivity(ShakeActivity.class, nextActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.get().findViewById(R.id.bug_description)).setText("Total is wrong");
        screen.get().findViewById(R.id.submit_button).performClick();
        screen.pause();
        host.pause().resume();
        // The issue upload must finish before the non-fatal error is reported.
        await(ShakeServerStandIn.ISSUES + app.getPackageName(), 1);

        ServiceRegistry.getAppDataStore().reportNonFatal(inApp(new IOException("Sync failed")), "main");
        // A report finished this way does not block a later non-fatal report.
        assertEquals("non_fatal", new JSONObject(await(crashes, 1).get(0).body).getString("report_type"));
    }
}
