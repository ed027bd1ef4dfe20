/*
 * Drives the Shake screen under Robolectric through the helpers of ScreenTestBase. Each test fills
 * in the wrap-up form's description and e-mail fields and clicks Submit, or presses Back. It then
 * checks what the screen does and what the test server received. On success it also checks the
 * sheet the host activity shows once it is resumed.
 */
package com.syvinor.shake.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.report.ShakeFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Shake.show(): the screenshot is taken, the Shake screen opens on the wrap-up fragment, and
 * Submit sends what the user typed; an invalid e-mail or Back sends nothing.
 */
public class ShakeActivityTest extends ScreenTestBase {

    @Test
    public void submitSendsTheDescribedReportAndTheHostShowsTheSuccessSheet() throws Exception {
        // One file is written to the app's files directory and handed to show through the file
        // supplier. It is expected later as the single attachment and as the first entry of the
        // report's files array.
        File cart = new File(app.getFilesDir(), "cart.txt");
        Files.write(cart.toPath(), "3 items".getBytes(StandardCharsets.UTF_8));
        Shake.show(() -> List.of(new ShakeFile(cart)));
        ActivityController<ShakeActivity> screen = awaitShakeScreen();
        ShakeActivity activity = screen.get();

        assertNotNull(activity.getFragmentManager().findFragmentByTag(WrapUpFragment.class.getSimpleName()));
        // Exactly one child is expected, matching the single ShakeFile passed to show.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.attachments_container)).getChildCount());
        ((TextView) activity.findViewById(R.id.bug_description)).setText("Pay button does nothing");
        ((TextView) activity.findViewById(R.id.your_email)).setText("ana@example.com");
        activity.findViewById(R.id.submit_button).performClick();

        // Finishing is asserted straight after the click, before awaitReport waits for the request
        // to arrive.
        assertTrue(activity.isFinishing());
        JSONObject report = awaitReport();
        assertEquals("Pay button does nothing", report.getString("title"));
        assertEquals("ana@example.com", report.getString("tester_email"));
        // Both URLs are checked only by their ending file name, because the part before the name
        // comes from the server's answer to each upload.
        assertTrue(report.getString("screenshot_url").endsWith("/screenshot.jpeg"));
        assertTrue(report.getJSONArray("files").getJSONObject(0).getString("url").endsWith("/cart.txt"));

        // The Shake screen is taken through its full teardown and the host resumed, since the
        // success sheet is looked for on the host, not on the finished screen.
        screen.pause().stop().destroy();
        host.resume();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Done", text(sheet, R.id.title));
        assertEquals("Your bug report has been sent.", text(sheet, R.id.message));
        // Advancing the main looper by two seconds must be enough for the sheet to close by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void invalidEmailShowsItsDialogAndBackLeavesWithoutSending() throws Exception {
        Shake.show();
        ShakeActivity activity = awaitShakeScreen().get();
        ((TextView) activity.findViewById(R.id.bug_description)).setText("Crash on pay");
        ((TextView) activity.findViewById(R.id.your_email)).setText("ana@");
        activity.findViewById(R.id.submit_button).performClick();

        // "ana@" fails the e-mail check, so a dialog titled "Invalid email" appears and the screen
        // stays open.
        assertEquals("Invalid email", text(ShadowDialog.getLatestDialog(), R.id.title));
        assertFalse(activity.isFinishing());

        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Pending work is allowed to run first, so the empty checks below are meaningful rather
        // than passing only because nothing has happened yet.
        settle();
        assertTrue(server.received(issues).isEmpty());
        // getDir creates the directory if it is absent, so listFiles is non-null here. A count of
        // zero means no report was kept back for later sending.
        assertEquals(0, app.getDir("reports", 0).listFiles().length);
    }
}
