/*
 * Each test starts the SDK with startWithActivity from ShakeProcess and answers the consent screen
 * with RESULT_OK. It then starts ScreenRecordingService from the intent the SDK issued and copies
 * two resource clips into the paths its RecordingDirectory hands out. When the SDK asks for the
 * service to stop, the test tells ActivityManager that the service is no longer running, then
 * destroys it. The merged upload or attached video is checked with mp4parser, sample by sample.
 * One test shrinks the camcorder profile to check the recorder size and a report sent without
 * video.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.ReportState;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.shake.recording.RecordingDirectory;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService;
import com.syvinor.shake.presentation.RequestPermissionActivity;
import com.syvinor.shake.presentation.ShakeActivity;
import com.syvinor.shake.server.ShakeServerStandIn;
import com.syvinor.shake.server.ShakeServerStandIn.Received;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Screen recording through Shake.start's own wiring: consent, the recording service's start, and
 * the clips it leaves merged into the video of a report. MediaProjection and MediaRecorder record
 * nothing under Robolectric, so the test puts small H.264 clips (src/test/resources) where the
 * recorder writes them: a red 8 s clip with an audio track, then a blue 10 s clip, 2 frames a
 * second, each frame a key frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest extends ShakeProcess {

    /** Answers the consent screen the SDK opened, and returns the service start that follows. */
    private Intent consentGiven(Intent consent) {
        assertEquals(RequestPermissionActivity.class.getName(), consent.getComponent().getClassName());
        Activity ask = Robolectric.buildActivity(RequestPermissionActivity.class, consent).setup().get();
        // RequestPermissionActivity starts the capture-permission activity. Its result is given
        // back with the action "projection-token", so that value can be traced into the service
        // intent.
        Intent capture = shadowOf(app).getNextStartedActivity();
        shadowOf(ask).receiveResult(capture, Activity.RESULT_OK, new Intent("projection-token"));
        // The grant's result code and data intent must reach the service start unchanged.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordingService.class.getName(), start.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, start.getIntExtra("EXTRA_RESULT_CODE", 0));
        assertEquals("projection-token", start.<Intent>getParcelableExtra("EXTRA_DATA").getAction());
        return start;
    }

    /** What the system tells of the recording service. */
    private void running(boolean running) {
        // ActivityManager lists the service as running only while it is in this list.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(app, ScreenRecordingService.class);
        shadowOf(app.getSystemService(ActivityManager.class))
                .setServices(running ? Collections.singletonList(service) : Collections.emptyList());
    }

    private void copyClip(String name, File to) throws IOException {
        // The name is resolved against this class's package on the test classpath.
        try (InputStream in = getClass().getResourceAsStream(name)) {
            Files.copy(in, to.toPath());
        }
    }

    /** Starts the service as the system would and leaves the two clips in its directory. */
    private ServiceController<ScreenRecordingService> record(Intent start) throws Exception {
        // onCreate, then onStartCommand with flags 0 and start id 1, as the system would deliver
        // them.
        ServiceController<ScreenRecordingService> service =
                Robolectric.buildService(ScreenRecordingService.class, start).create().startCommand(0, 1);
        running(true);
        RecordingDirectory directory = (RecordingDirectory) start.getSerializableExtra("EXTRA_DIRECTORY");
        // Red is copied first and blue second; the merge assertions expect them in that order.
        copyClip("clip-red-8s-audio.mp4", new File(directory.getVideoPath()));
        Thread.sleep(5);
        copyClip("clip-blue-10s.mp4", new File(directory.getVideoPath()));
        return service;
    }

    /** The system stops the service when asked to. */
    private void stopped(ServiceController<ScreenRecordingService> service) throws Exception {
        // Waits for the SDK's stop request before the service is marked as stopped and destroyed.
        next(() -> shadowOf(app).getNextStoppedService());
        running(false);
        service.destroy();
    }

    /** The first track of a file, a video track; a merged video has no other. */
    private static Track videoTrack(File file, int tracks) throws IOException {
        Movie movie = MovieCreator.build(file.getPath());
        assertEquals(tracks, movie.getTracks().size());
        // "vide" is the MP4 handler type of a video track.
        assertEquals("vide", movie.getTracks().get(0).getHandler());
        return movie.getTracks().get(0);
    }

    private Track clip(String name, int tracks) throws IOException {
        File file = new File(app.getCacheDir(), name);
        copyClip(name, file);
        return videoTrack(file, tracks);
    }

    @Test
    public void autoRecordingIsMergedIntoTheVideoOfAReport() throws Exception {
        AppState.setRecordingEnabled(true);
        startWithActivity();
        // Turning on auto recording opens the consent screen straight away.
        Shake.getReportConfiguration().setAutoVideoRecording(true);
        Intent start = consentGiven(nextActivity());
        // Auto recordings go under the app's "auto_recording" directory.
        assertTrue(((RecordingDirectory) start.getSerializableExtra("EXTRA_DIRECTORY")).getVideoPath()
                .startsWith(app.getDir("auto_recording", 0).getPath() + "/"));
        ServiceController<ScreenRecordingService> service = record(start);

        // The error is reported while recording is on, so the report waits for the clips and
        // carries a video_url.
        ServiceRegistry.getAppDataStore().reportNonFatal(new IOException("Sync failed"), "main");
        stopped(service);

        JSONObject report = new JSONObject(await(crashes, 1).get(0).body);
        assertTrue(report.getString("video_url").endsWith("/video.mp4"));
        File uploaded = new File(app.getCacheDir(), "uploaded.mp4");
        // The video is found by its file name among all the accepted file uploads.
        for (Received upload : accepted(ShakeServerStandIn.FILES)) {
            if (upload.files.containsKey("video.mp4")) {
                Files.write(uploaded.toPath(), upload.files.get("video.mp4"));
            }
        }
        Track merged = videoTrack(uploaded, 1);
        // The last 15 s, cut at a key frame: red from its 3rd second on, then blue.
        double seconds = merged.getDuration() / (double) merged.getTrackMetaData().getTimescale();
        // Red 8 s plus blue 10 s makes 18 s; the last 15 s start 3 s into red, and at 2 frames a
        // second with each a key frame the cut lands there, giving at most 15 s.
        assertTrue(seconds + " s", seconds > 14 && seconds <= 15);
        // Red sample 6 is at 3 s × 2 frames a second, and it must be the merged video's first
        // sample. The red clip has 2 tracks because of its audio; the merged video has 1.
        assertEquals(clip("clip-red-8s-audio.mp4", 2).getSamples().get(6).asByteBuffer(), merged.getSamples().get(0).asByteBuffer());
        // Red from 3 s to 8 s gives 5 s × 2 = 10 samples, indices 0 to 9, so merged sample 10 is
        // blue's first.
        assertEquals(clip("clip-blue-10s.mp4", 1).getSamples().get(0).asByteBuffer(), merged.getSamples().get(10).asByteBuffer());
    }

    /** The bubble's record button, on the host activity's window. */
    private View recordButton(Activity host) {
        // The bubble's views are added straight to the window manager, so each one is searched for
        // a visible record button.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            View button = view.findViewById(R.id.recording_button_container);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void bubbleRecordButtonRecordsThenOpensTheReportWithTheVideo() throws Exception {
        ActivityController<Activity> host = startWithActivity();
        Shake.show();
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class, nextActivity()).setup();
        ShakeReport report = ServiceRegistry.getReportStorage().getReport();
        // "Record video" on the report screen: back to the app, where the bubble offers recording.
        screen.get().recordVideo();
        screen.pause();
        host.pause().resume();

        // The first click asks for consent, which pauses the host activity.
        recordButton(host.get()).performClick();
        host.pause();
        Intent start = consentGiven(nextActivity());
        assertTrue(((RecordingDirectory) start.getSerializableExtra("EXTRA_DIRECTORY")).getVideoPath()
                .startsWith(app.getDir("inapp_recording", 0).getPath() + "/"));
        ServiceController<ScreenRecordingService> service = record(start);
        host.resume();
        // While recording, the bubble shows its progress bar.
        assertEquals(View.VISIBLE, recordButton(host.get()).getRootView().findViewById(R.id.screen_recording_progressbar).getVisibility());

        // A second click on the same button stops the recording.
        recordButton(host.get()).performClick();
        stopped(service);

        Intent opens = nextActivity();
        ReportState state = ServiceRegistry.getReportStorage();
        // The report that existed before recording is the same object afterwards.
        assertSame(report, state.getReport());
        // The merged file at the report's video path holds exactly one video track.
        videoTrack(new File(state.getVideoPath()), 1);
        // Robolectric reads no video metadata: it is given what a device would read from the file.
        ShadowMediaMetadataRetriever.addMetadata(state.getVideoPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(state.getVideoPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32");
        ShakeActivity opened = Robolectric.buildActivity(ShakeActivity.class, opens).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup attachments = opened.findViewById(R.id.attachments_container);
        // The video is attached as the last attachment view.
        View last = attachments.getChildAt(attachments.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.videoAttachment).getVisibility());
        // Once the report opens with the video, the SDK no longer waits for a recording.
        assertFalse(AppState.isAwaitingRecording());
    }

    @Test
    public void reportIsSentWithoutVideoWhenTheRecorderLeftNoClip() throws Exception {
        // The back camera records at most 320x240, less than the 320x470 screen.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Registers a high-quality profile for camera 0 with a 320×240 frame.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, 0, 0, 0, 30, 320, 240, 0, 0, 0, 0));
        AppState.setRecordingEnabled(true);
        startWithActivity();
        Shake.getReportConfiguration().setAutoVideoRecording(true);
        ServiceController<ScreenRecordingService> service =
                Robolectric.buildService(ScreenRecordingService.class, consentGiven(nextActivity())).create().startCommand(0, 1);
        running(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's shape, shrunk into the portrait profile.
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mediaRecorder");
        assertEquals(List.of(217, 320), List.of(shadowOf(recorder).getVideoWidth(), shadowOf(recorder).getVideoHeight()));

        ServiceRegistry.getAppDataStore().reportNonFatal(new IOException("Sync failed"), "main");
        stopped(service);

        JSONObject report = new JSONObject(await(crashes, 1).get(0).body);
        // No clip was copied, so the report is sent without a video_url.
        assertFalse(report.has("video_url"));
    }
}
