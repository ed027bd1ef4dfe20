/*
 * Opens the Shake screen as a trigger would and checks what each of its parts does, along with
 * what reaches the server. open shows the screen and keeps the controller and activity in fields
 * that the helpers use. submit types a description and taps send. pick goes through the attachment
 * menu and answers the file chooser with a given file while the screen is stopped. file makes a
 * file of an exact size. Each test then checks views, dialogs, stored preferences or files, and
 * for sends the JSON or files that the server accepted.
 */
package com.syvinor.shake.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeReportConfiguration;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.view.BlurImageView;
import com.syvinor.shake.internal.view.InkView;
import com.syvinor.shake.server.ShakeServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The Shake screen's own jobs, each opened as a user opens it: the feedback type, attachments,
 * drawing, inspect, more options, the disabled screen and the intro prompt.
 */
public class ScreensTest extends ScreenTestBase {

    /**
     * Both fields are set by open. The archived-app test sets screen itself.
     */
    private ActivityController<ShakeActivity> screen;
    private ShakeActivity activity;

    private void open() throws Exception {
        Shake.show();
        screen = awaitShakeScreen();
        activity = screen.get();
    }

    private ViewGroup attachments() {
        return activity.findViewById(R.id.attachments_container);
    }

    private void submit(String description) {
        ((TextView) activity.findViewById(R.id.bug_description)).setText(description);
        activity.findViewById(R.id.submit_button).performClick();
    }

    /** Add attachment, Browse files, and the chooser answers with this file (the screen is away meanwhile). */
    private void pick(File file) {
        activity.findViewById(R.id.add_attachment_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_browse_file).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The screen is paused and stopped before the result arrives and restarted afterwards, as
        // when the chooser activity covered it.
        screen.pause().stop();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        screen.restart().resume();
        idle();
    }

    private File file(String name, int bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly the requested size. For example, 6 * 1024 * 1024 is
            // 6,291,456 bytes.
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void chosenFeedbackTypeIsSent() throws Exception {
        open();
        TextView type = activity.findViewById(R.id.feedback_type);
        assertEquals("Bug", type.getText().toString());

        type.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Position 2 in the type list is the one the assertions below expect to be Question.
        list.performItemClick(null, 2, 2);
        assertEquals("Question", type.getText().toString());
        assertEquals("Ask your question", ((TextView) activity.findViewById(R.id.bug_description)).getHint().toString());
        submit("Where is my receipt?");

        JSONObject report = awaitReport();
        assertEquals("question", report.getString("feedback_type"));
        // The chosen type is sent both as feedback_type and as the first tag.
        assertEquals("question", report.getJSONArray("tags").getString(0));
    }

    @Test
    public void attachmentsAreAddedLimitedAndRemoved() throws Exception {
        open();
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        // The listener count is taken before the drawing screen opens, so the test can check that
        // closing it leaves the same number registered.
        int listening = sensors.getListeners().size();
        // The first attachment is the screenshot, and clicking it opens BugMarkFragment.
        attachments().getChildAt(0).performClick();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(BugMarkFragment.class.getSimpleName()));
        activity.findViewById(R.id.close_button).performClick();
        // Closing pops only the drawing screen, which leaves one back stack entry.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        idle();
        assertEquals(listening, sensors.getListeners().size());

        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "steps".getBytes(StandardCharsets.UTF_8));
        pick(notes);
        assertEquals(2, attachments().getChildCount());
        // The second child is the picked file, labelled by its extension.
        assertEquals("TXT", text(attachments().getChildAt(1), R.id.attachment_type));

        pick(file("trace.bin", 6 * 1024 * 1024));
        // The 6 MiB file is refused with a dialog, and the attachment count stays at 2.
        assertEquals("File too big", text(ShadowDialog.getLatestDialog(), R.id.title));
        assertEquals(2, attachments().getChildCount());

        attachments().getChildAt(1).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(text(sheet, R.id.attachment_title).startsWith("notes_"));
        sheet.findViewById(R.id.remove).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1, attachments().getChildCount());
        // Removing the attachment also deletes its stored copy from the attachments directory.
        assertFalse(String.join(",", app.getDir("attachments", 0).list()).contains("notes_"));

        // A video whose size can't be read is still shown.
        pick(file("clip.mp4", 10));
        assertEquals(View.VISIBLE, attachments().getChildAt(1).findViewById(R.id.videoAttachment).getVisibility());
        // After the removal there are 2 attachments, the screenshot and the clip. Eight more
        // files, log2 to log9, bring the count to 10, and the add button then only shows the limit
        // dialog.
        for (int i = 2; i < 10; i++) {
            pick(file("log" + i + ".txt", 10));
        }
        assertEquals(10, attachments().getChildCount());
        activity.findViewById(R.id.add_attachment_button).performClick();
        assertEquals("Limit reached", text(ShadowDialog.getLatestDialog(), R.id.title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageLargerThanTheScreenIsShrunkAndAnUnreadableOneIsKept() throws Exception {
        open();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(photo);
        File broken = new File(app.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        pick(broken);

        assertEquals(3, attachments().getChildCount());
        // Copies whose names contain "_original" are excluded, so only the shrunk image is
        // measured.
        File[] added = app.getDir("attachments", 0).listFiles((dir, name) -> name.startsWith("photo_") && !name.contains("_original"));
        assertEquals(320, BitmapFactory.decodeFile(added[0].getPath()).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingMarksTheScreenshotThatIsSent() throws Exception {
        open();
        attachments().getChildAt(0).performClick();
        // Advancing the fake clock by 500 ms lets delayed main-thread work in the drawing screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View canvas = activity.findViewById(R.id.screenshot_container);
        InkView ink = activity.findViewById(R.id.ink_view);
        BlurImageView image = activity.findViewById(R.id.screenshotImage);

        activity.findViewById(R.id.palette).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup palette = activity.findViewById(R.id.paletteView);
        assertEquals(View.VISIBLE, palette.getVisibility());
        // The fifth swatch, index 4, is expected to set the ink colour and to be saved as the
        // selected index.
        palette.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0xFF1F6FEB, ink.getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons_bar).getVisibility());
        assertEquals(4, PreferenceStorage.getInt(app, "selected_color_index"));

        // A drag in draw mode adds one stroke, and a drag after Blur adds one blur area. Clear
        // then removes both.
        drag(canvas, 60, 50, 260, 60);
        activity.findViewById(R.id.blur).performClick();
        drag(canvas, 60, 150, 200, 250);
        assertEquals(1, ink.getDrawings().size());
        assertEquals(1, image.getBlurs().size());
        activity.findViewById(R.id.clear).performClick();
        assertEquals(0, ink.getDrawings().size());
        assertEquals(0, image.getBlurs().size());

        // The blur comes first here, because the mode is still blur after Clear, and the stroke
        // follows. Next then returns to the wrap-up screen with one entry on the back stack.
        drag(canvas, 60, 150, 200, 250);
        activity.findViewById(R.id.draw).performClick();
        drag(canvas, 60, 50, 260, 60);
        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(1, activity.getDraft().getAttachments().get(0).getElements().size());
        assertEquals(1, activity.getDraft().getAttachments().get(0).getCanvasElements().size());

        submit("Marked");
        awaitReport();
        // The screenshot is taken from the accepted upload on the FILES path, under the name
        // screenshot.jpeg.
        byte[] jpeg = accepted(ShakeServerStandIn.FILES).files.get("screenshot.jpeg");
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Point (160, 55) lies on the stroke dragged from (60, 50) to (260, 60). Its blue and red
        // channels must each be within 24 of the chosen colour's 0xEB and 0x1F, which leaves room
        // for JPEG loss.
        int pixel = sent.getPixel(160, 55);
        assertTrue(Integer.toHexString(pixel), Math.abs((pixel & 0xFF) - 0xEB) < 24 && Math.abs((pixel >> 16 & 0xFF) - 0x1F) < 24);
    }

    @Test
    public void inspectShowsTheReportsData() throws Exception {
        Shake.setMetadata("user", "u-7");
        open();
        activity.findViewById(R.id.inspect_bug).performClick();
        idle();
        View inspect = activity.getFragmentManager().findFragmentByTag(InspectFragment.class.getSimpleName()).getView();
        assertEquals("Android 15", text(inspect, R.id.os_placeholder));
        assertEquals("Activity", text(inspect, R.id.current_view_placeholder));
        // These three values are the ones expected for Robolectric's default device and the plain
        // Activity host.
        assertEquals("320 × 470", text(inspect, R.id.resolution_placeholder));
        assertTrue(text(inspect, R.id.metadata).contains("u-7"));

        inspect.findViewById(R.id.back_button).performClick();
        // The back button pops only the inspect screen and leaves the activity open.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreOptionsUploadsLogsSharesTheToolAndShowsPendingReports() throws Exception {
        // The first three attempts on the issues path fail with 500. The wait below holds until
        // the server has seen an attempt and one report file is stored, and the pending notice is
        // then expected.
        server.failNext(issues, 500, 500, 500);
        ShakeReportConfiguration plain = new ShakeReportConfiguration();
        plain.screenshot = false;
        Shake.silentReport("Pending", null, plain);
        until(() -> !server.received(issues).isEmpty() && app.getDir("reports", 0).list().length == 1);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pending_reports_notification).getVisibility());

        activity.findViewById(R.id.more_options_container).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View pending = sheet.findViewById(R.id.pending_reports);
        assertEquals(View.VISIBLE, pending.getVisibility());
        assertEquals("1 report waiting to be sent", text(pending, R.id.text));
        // Suggestion closes the sheet and starts a chooser around an ACTION_SEND intent that
        // carries the app's share text.
        sheet.findViewById(R.id.suggestion).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.shake_sdk_wrap_up_suggestion_share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.more_options_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_logs).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // Uploading logs adds a banner window on top of the two that are already present.
        until(() -> windows.getViews().size() == 3);
        assertTrue(accepted(ShakeServerStandIn.CRASH_FILES).files.keySet().iterator().next().startsWith("Android-Log-"));
        View banner = windows.getViews().get(2);
        idle();
        int[] at = new int[2];
        banner.getLocationOnScreen(at);
        assertEquals("Logs uploaded", text(banner, R.id.message));
        // The banner must lie entirely within the display's height.
        assertTrue(at[1] >= 0 && at[1] + banner.getHeight() <= app.getResources().getDisplayMetrics().heightPixels);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the banner window has been removed again.
        assertEquals(2, windows.getViews().size());
    }

    @Test
    public void archivedAppShowsReportingDisabled() throws Exception {
        // Three 404 replies on the register path are expected to make the SDK mark the app as
        // archived, which the wait below checks.
        server.failNext(ShakeServerStandIn.REGISTER, 404, 404, 404);
        Shake.show();
        until(() -> PreferenceStorage.getBoolean(app, "is_archived"));
        screen = awaitShakeScreen();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Reporting disabled", text(sheet, R.id.title));
        assertEquals("Bug reporting is turned off for this app.", text(sheet, R.id.message));
        sheet.findViewById(R.id.neutral_button).performClick();
        idle();
        // The neutral button finishes the Shake screen.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void introPromptShowsOnceWhenEnabled() throws Exception {
        Shake.setShowIntroMessage(true);
        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(true);
        Shake.getReportConfiguration().setShowFloatingReportButton(true);
        // Pausing and resuming the host is what brings up the prompt. Its text names both triggers
        // that were turned on.
        host.pause().resume();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Found a bug?", text(prompt, R.id.title));
        assertEquals("Report a bug any time by shaking the device or tapping the report button.", text(prompt, R.id.message));
        prompt.findViewById(R.id.positive_button).performClick();
        assertFalse(prompt.isShowing());
        host.pause().resume();
        // A second pause and resume shows no new dialog, so only one was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
