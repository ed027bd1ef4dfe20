package com.syvinor.shake.internal.shake.recording;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Surface;

import com.syvinor.shake.internal.MediaDirectories;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.Logger;

import java.io.File;

/**
 * Foreground service that records the screen into rolling clips of at most 15 seconds, then merges
 * them into one video when the service is destroyed.
 */
public class ScreenRecordingService extends Service {
    private ServiceHandler handler;

    private MediaRecorder mediaRecorder;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;

    private RecordingDirectory directory;

    private MovieMerger movieMerger;
    private MediaDirectories storage;
    private RecordingController recordingController;

    private int resultCode;
    private Intent resultData;
    private boolean destroyed;

    /**
     * Runs off the main thread because merging and copying files can be slow. The callback
     * receives the path of the copy in storage, not the path of the merged file, or null when no
     * clip was left to merge.
     */
    private void finishRecording() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String screenRecordingPath = directory.getVideoPath();
                movieMerger.mergeRecordings(screenRecordingPath);

                // Copy final video path to storage directory
                String videoUrl = storage.createVideoPath();
                FileUtils.copyFile(new File(screenRecordingPath), new File(videoUrl), false);

                recordingController.notifyCallback(new File(videoUrl).exists() ? videoUrl : null);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            startRecording(resultCode, resultData);
        }
    }

    /**
     * Call order matters: MediaRecorder setters must run before prepare(), and the surface is only
     * valid after prepare(). Any failure is logged and recording does not start. Nothing starts
     * once the service is destroyed, so a rollover that ends after onDestroy leaves nothing running.
     */
    private synchronized void startRecording(int resultCode, Intent resultData) {
        if (destroyed) {
            return;
        }
        Logger.debug("Started recording");

        try {
            MediaProjectionManager projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

            mediaRecorder = new MediaRecorder();

            int screenDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
            RecordingSizeCalculator recordingSizeCalculator = new RecordingSizeCalculator(this);

            int displayWidth = recordingSizeCalculator.getWidth();
            int displayHeight = recordingSizeCalculator.getHeight();

            String videoPath = directory.getVideoPath();

            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Bit rate is 2 000 000 bits per second, which is about 3.75 MB for a full 15-second
            // clip.
            mediaRecorder.setVideoEncodingBitRate(2 * 1000 * 1000);
            mediaRecorder.setVideoSize(displayWidth, displayHeight);
            mediaRecorder.setVideoFrameRate(30);
            // 15000 ms is 15 seconds; reaching it fires MAX_DURATION_REACHED in the info listener
            // below.
            mediaRecorder.setMaxDuration(15000);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            // The projection and its virtual display are made once and kept for every later clip,
            // whose recorder gets the display's output: a consent token gives one projection, a
            // projection makes one virtual display, and it needs a callback before it (Android 14).
            if (mediaProjection == null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
                mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
            }

            Surface surface = mediaRecorder.getSurface();
            if (virtualDisplay == null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("SCREEN_RECORDING_DISPLAY",
                        displayWidth, displayHeight, screenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, surface, null, null);
            } else {
                virtualDisplay.setSurface(surface);
            }

            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // At the limit, the current clip is closed and a new recording starts in a new
                    // file, which keeps the capture going.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                        restartRecording();
                    }
                }
            });

            mediaRecorder.start();
        } catch (Exception e) {
            Logger.error("Start failed", e);
        }
    }

    private void startRecordingAsync() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Merges the clips recorded so far into one file in the directory, so later merges
                // only have a bounded number of files to handle.
                String videoPath = directory.getVideoPath();
                movieMerger.mergeRecordings(videoPath);

                startRecording(resultCode, resultData);
            }
        });
    }

    private void restartRecording() {
        startRecordingAsync();
    }

    private void showForegroundNotification() {
        RecordingNotificationFactory notificationFactory = new RecordingNotificationFactory(this);

        Notification notification = notificationFactory.build();

        // From API 29 the foreground service is started with the media projection type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the foreground type must be media projection. The id 23 is
            // shared by both branches.
            startForeground(23, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(23, notification);
        }
    }

    /**
     * Each step is null-checked. stop() has its own try, as it throws when no frame was recorded,
     * so the releases still run. The projection and the virtual display stay for the next clip
     * until the service is destroyed.
     */
    private synchronized void stopRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            Logger.error("Failed to stop recording", e);
        }
        try {
            if (destroyed && mediaProjection != null) {
                mediaProjection.stop();
            }
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            if (destroyed && virtualDisplay != null) {
                virtualDisplay.release();
            }
        } catch (Exception e) {
            Logger.error("Failed to stop recording", e);
        }
    }

    // Service overrides

    @Override
    public void onCreate() {
        // Goes foreground immediately because the service is started with startForegroundService
        // on O and newer.
        showForegroundNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.debug("Recording service onDestroy()");

        destroyed = true;
        stopRecording();
        // Merging runs in the background after onDestroy returns, using the directory and merger
        // set in onStartCommand.
        finishRecording();

        stopSelf();
    }

    /**
     * START_REDELIVER_INTENT makes the system redeliver this intent after a restart, so the extras
     * are available again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
        resultData = intent.getParcelableExtra("EXTRA_DATA");
        directory = (RecordingDirectory) intent.getSerializableExtra("EXTRA_DIRECTORY");

        handler = new ServiceHandler();
        storage = new MediaDirectories(this);
        movieMerger = new MovieMerger(directory);

        recordingController = ServiceRegistry.getScreenRecorder();

        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        handler.sendMessage(msg);

        return START_REDELIVER_INTENT;
    }
}
