/*
 * Uploads bug reports and keeps failed ones on disk. Each report is persisted into its own folder
 * under a private "reports" directory. uploadReport then sends its screenshot, video and files,
 * swaps local paths for remote URLs, trims the log below 5 MB and posts the report. Success
 * deletes the folder, a 403 marks the app archived, and other failures rewrite the folder with the
 * progress made. Failures are retried with a doubling delay through a short-lived HandlerThread
 * that posts to the static handler; the send and sync paths retry only while online. pendingCount
 * tracks stored folders for the listener.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvinor.shake.internal.data.Log;
import com.syvinor.shake.internal.data.RemoteShakeFile;
import com.syvinor.shake.internal.data.RemoteUrl;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.utils.StringUtils;
import com.syvinor.shake.report.ShakeFile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class ReportUploader {

    /**
     * This holds the latest retry thread. Each scheduleRetry replaces it, and cancelPendingUploads
     * and RetryUploadRunnable quit whichever thread is stored here at that moment.
     */
    static RetryThread retryThread;
    /**
     * Serializes like the upload converter: only exposed fields, so local files stay out.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Maps a report file path to the last delay in seconds; an absent path means a first retry.
     * The map is synchronized because background tasks and their callbacks both touch it.
     */
    private final static Map<String, Long> retryDelays =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * The Handler binds to the looper of the thread that loads this class, so that thread must
     * have one. Delayed retry uploads run on it, and cancelPendingUploads clears it.
     */
    final static Handler handler = new Handler();
    private static PendingCountListener listener;
    /**
     * Set from the folder count in SyncReportsTask.onPreExecute and lowered by one per successful
     * sync or retry upload. SendReportTask leaves it unchanged.
     */
    private static int pendingCount = 0;
    private static ReportStorage reportStorage = new ReportStorage();

    /**
     * Receives the report.object file, not a folder. It deletes that file and re-persists the
     * in-memory report into the same folder, so uploads already done are kept. It always returns
     * false, so callers return it as the upload result.
     */
    private static boolean rewriteReport(File dir, ShakeReport report) {
        File parentDir = dir.getParentFile();
        dir.delete();

        reportStorage.persistReport(report, parentDir);

        return false;
    }

    /**
     * Reached on a 403 from sendReport. It stores the archived flag in memory and in preferences
     * and removes this report's folder. It returns true so no retry is scheduled.
     */
    private static boolean markArchived(File dir) {
        AppState.setArchived(true);
        PreferenceStorage.putBoolean(AppState.getApplication(), "is_archived", true);

        // Delete whole folder if archived
        FileUtils.deleteDir(dir.getParentFile(), false);

        return true;
    }

    /**
     * True means the report needs no further sending, either because it was sent or because the
     * app is archived. Steps run in order: screenshot, video, files, log trim, report. Each
     * successful media upload clears the local path so a later attempt skips it.
     */
    private static boolean uploadReport(File file) {
        ShakeReport report = reportStorage.loadReport(file);

        if (report == null) {
            return false;
        }

        AppSessionManager sessionManager = ServiceRegistry.getSessionManager();

        if (!TextUtils.isEmpty(report.getLocalScreenshot())) {
            File image = new File(report.getLocalScreenshot());

            try {
                Response<RemoteUrl> response = sessionManager.uploadFileForRemoteUrl(image).execute();
                if (response.isSuccessful()) {
                    report.setLocalScreenshot("");
                    report.setRemoteScreenshot(response.body().getUrl());
                } else {
                    // A failed screenshot or video upload returns without rewriting, so the file
                    // on disk keeps its old local paths and the next attempt starts over.
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(report.getLocalVideo())) {
            File video = new File(report.getLocalVideo());

            try {
                Response<RemoteUrl> response = sessionManager.uploadFileForRemoteUrl(video).execute();
                if (response.isSuccessful()) {
                    report.setLocalVideo("");
                    report.setRemoteVideo(response.body().getUrl());
                } else {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }

        try {
            // Each uploaded file leaves the local list and joins the remote list. ListIterator.add
            // inserts before the cursor, so new entries go in front in upload order: remote [r0]
            // plus uploads a, b gives [a, b, r0].
            ListIterator<ShakeFile> localFilesListI = report.getLocalFiles().listIterator();
            ListIterator<RemoteShakeFile> remoteFilesListI = report.getRemoteFiles().listIterator();

            while (localFilesListI.hasNext()) {
                File localFile = localFilesListI.next().getFile();
                Response<RemoteUrl> response = sessionManager.uploadFileForRemoteUrl(localFile).execute();

                if (response.isSuccessful()) {
                    String remoteUrl = response.body().getUrl();
                    localFilesListI.remove();
                    remoteFilesListI.add(new RemoteShakeFile(remoteUrl));
                } else {
                    // The files that already went up are kept by the rewrite.
                    return rewriteReport(file, report);
                }
            }

            // Touch events that StringUtils.isExpired flags are dropped before the size check.
            if (report.getLog() != null) {
                List<TouchEvent> persistedTouches = new ArrayList<>();
                for (TouchEvent t : report.getLog().getTouchEvents()) {
                    if (!StringUtils.isExpired(t.getTimestamp())) {
                        persistedTouches.add(t);
                    }
                }
                report.getLog().setTouchEvents(persistedTouches);

                /*
                 * Check the size of the whole report and drop the oldest events until it is below 5 MB
                 */
                try {
                    Logger.log("Report size: " + GSON.toJson(report).getBytes("UTF-8").length);
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes of UTF-8 JSON. The report is
                    // re-serialized on every pass, so each removal is measured before the next.
                    if (report.getLog() != null && GSON.toJson(report).getBytes("UTF-8").length >= 5 * 1024 * 1024) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
                        dateFormat.setTimeZone(TimeZone.getDefault());

                        while (GSON.toJson(report).getBytes("UTF-8").length >= 5 * 1024 * 1024) {

                            // Each non-empty list is keyed by the parsed time of its element 0;
                            // lists whose element 0 has an empty timestamp are skipped. Lists with
                            // equal first times share one key, and the later put wins.
                            TreeMap<Long, List<?>> events = new TreeMap<>();
                            Log log = report.getLog();

                            if (log.getTouchEvents() != null && log.getTouchEvents().size() > 0 && !log.getTouchEvents().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getTouchEvents().get(0).getTimestamp()).getTime(), log.getTouchEvents());
                            }

                            if (log.getNetworkRequests() != null && log.getNetworkRequests().size() > 0 && !log.getNetworkRequests().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getNetworkRequests().get(0).getTimestamp()).getTime(), log.getNetworkRequests());
                            }

                            if (log.getSystemEvents() != null && log.getSystemEvents().size() > 0 && !log.getSystemEvents().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getSystemEvents().get(0).getTimestamp()).getTime(), log.getSystemEvents());
                            }

                            if (log.getViewControllerHistory() != null && log.getViewControllerHistory().size() > 0 && !log.getViewControllerHistory().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getViewControllerHistory().get(0).getTimestamp()).getTime(), log.getViewControllerHistory());
                            }

                            if (log.getLogEvents() != null && log.getLogEvents().size() > 0 && !log.getLogEvents().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getLogEvents().get(0).getTimestamp()).getTime(), log.getLogEvents());
                            }

                            if (log.getConsoleLogEvents() != null && log.getConsoleLogEvents().size() > 0 && !log.getConsoleLogEvents().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getConsoleLogEvents().get(0).getTimestamp()).getTime(), log.getConsoleLogEvents());
                            }

                            if (log.getNotificationEvents() != null && log.getNotificationEvents().size() > 0 && !log.getNotificationEvents().get(0).getTimestamp().equals("")) {
                                events.put(dateFormat.parse(log.getNotificationEvents().get(0).getTimestamp()).getTime(), log.getNotificationEvents());
                            }

                            android.util.Log.i("ReportManager", "events:" + events);

                            if (events.size() > 0) {
                                // This removes element 0 from the list with the earliest first
                                // time. If touches start at 10:00:05 and network requests at
                                // 10:00:01, one network request goes and the next pass compares
                                // again.
                                events.firstEntry().getValue().remove(0);
                            } else {
                                android.util.Log.i("ReportManager", "break loop");
                                // No list has a dated first element, so the report is sent even if
                                // it is still over the limit.
                                break;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after every local file has uploaded.
            Response<ResponseBody> response = sessionManager.sendReport(report).execute();

            if (response.isSuccessful()) {
                // The whole report folder goes, including its copied media.
                FileUtils.deleteDir(file.getParentFile(), false);
                return true;
            } else {
                if (response.code() == 403) {  // archived
                    return markArchived(file);
                } else {
                    return rewriteReport(file, report);
                }
            }

        } catch (IOException e) {
            // Network errors from a file upload or from sendReport keep progress on disk.
            return rewriteReport(file, report);
        }
    }

    // MARK: Private general methods

    private static File createReportDir(Context context) {
        // FileUtils.uniqueSuffix() gives each report its own folder; persistReport then fills it.
        File reportDir = new File(getReportsDir(context), "report" + FileUtils.uniqueSuffix());
        reportDir.mkdirs();

        return reportDir;
    }

    private static File getReportsDir(Context context) {
        File parentDir = FileUtils.getDir("reports", Context.MODE_PRIVATE, context);
        parentDir.mkdirs();

        return parentDir;
    }

    /**
     * Every entry under the reports root counts as one stored report. A null context or an
     * unlistable directory gives 0.
     */
    private static int countReports(Context context) {
        if (context == null) {
            return 0;
        }

        WeakReference<Context> contextRef = new WeakReference<>(context);

        File reportsRoot = getReportsDir(contextRef.get());
        File[] reportsDirs = reportsRoot.listFiles();

        return reportsDirs != null ? reportsDirs.length : 0;
    }

    /**
     * Doubles the last delay for the path, starting from 5, so the first retry waits 10 s.
     * RetryUploadTask stores the used delay on failure, so later waits are 20 s, then 40 s.
     */
    private static void scheduleRetry(File file) {
        String path = file.getAbsolutePath();

        Long currDelay = retryDelays.get(path);
        if (currDelay == null) {
            currDelay = 5L;
        }

        long delay = currDelay * 2;

        // start() must come before initHandler(), because getLooper() yields a looper only once
        // the thread runs. initHandler() must come before post().
        retryThread = new RetryThread("RetryWorkerThread");
        RetryDelayRunnable retryDelayRunnable = new RetryDelayRunnable(delay, path);

        // Schedule stuff
        retryThread.start();
        retryThread.initHandler();
        // RetryDelayRunnable posts the upload to the static handler after delay * 1000 ms.
        retryThread.post(retryDelayRunnable);
    }

    /**
     * Acts only when reports are stored. It drops all callbacks on the static handler and quits
     * the latest retry thread. It also forgets all delays, so the next retry of any path waits 10
     * s again.
     */
    private void cancelPendingUploads(Context context) {
        int pending = countReports(context);
        if (pending > 0) {
            Logger.info("Stopping all pending report upload tasks and resetting retries count.");

            handler.removeCallbacksAndMessages(null);
            if (retryThread != null)
                retryThread.quit();

            retryDelays.clear();
        }
    }

    /**
     * Stores the report without sending it; a later syncReports uploads it.
     */
    public void saveReport(Context context, ShakeReport report) {
        File reportDir = createReportDir(context);
        reportStorage.persistReport(report, reportDir);
    }

    /**
     * Sends the reports stored by earlier sessions.
     */
    public void initialize(Application application) {
        syncReports(application);
    }

    /**
     * Called when the device comes back online.
     */
    public void onConnectionRestored(Context context) {
        syncReports(context);
    }

    /**
     * The app was archived on the server: pending retries stop and stored reports are dropped.
     */
    public void onAppArchived(Context context) {
        cancelPendingUploads(context);
        clearReports(context);
    }

    public void setListener(PendingCountListener listener) {
        ReportUploader.listener = listener;
    }

    /**
     * Uses the application from AppState; the save and upload run in the background task.
     */
    public void sendReport(ShakeReport report, UploadCallback listener) {
        SendReportTask task = new SendReportTask(AppState.getApplication(), report, listener);
        task.execute();
    }

    public void clearReports(Context context) {
        // Removes the whole reports root, including reports still waiting.
        FileUtils.deleteDir(getReportsDir(context), false);
    }

    public boolean hasReports(Context context) {
        return countReports(context) > 0;
    }

    public void syncReports(Context context) {
        // Cancelling first keeps a waiting retry and this sync from uploading the same folder.
        cancelPendingUploads(context);

        SyncReportsTask task = new SyncReportsTask(context);
        task.execute();
    }

    /**
     * Runs one RetryDelayRunnable; see scheduleRetry for the call order.
     */
    static class RetryThread extends HandlerThread {

        private Handler handler;

        public RetryThread(String name) {
            super(name);
        }

        public void initHandler() {
            handler = new Handler(getLooper());
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

    }

    private static class SendReportTask extends AsyncTask<Void, Void, Boolean> {

        private final WeakReference<Context> contextRef;
        private final ShakeReport report;
        private final UploadCallback listener;

        SendReportTask(Context context, ShakeReport report, UploadCallback listener) {
            this.contextRef = new WeakReference<>(context);
            this.report = report;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return upload();
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            super.onPostExecute(uploaded);

            // True also covers the offline case in upload(), so onSuccess() runs then as well.
            if (uploaded) {
                Logger.log("Report uploaded successfully.");
                if (listener != null) listener.onSuccess();
            } else {
                if (listener != null) listener.onFailure();
                Logger.log("Failed uploading report.");
            }
        }

        public boolean upload() {
            Logger.log("Sending report...");
            Logger.log(report.toString());

            // Without a live context nothing is saved and the result is false.
            if (contextRef != null && contextRef.get() != null) {
                File reportDir = createReportDir(contextRef.get());
                // The report is written to disk before any upload, so a failure leaves it for a
                // retry or a sync.
                File reportFile = reportStorage.persistReport(report, reportDir);

                if (uploadReport(reportFile)) {
                    return true;
                }

                // If offline we just skip retry and will sync reports later
                if (!HeadersUtils.isOnline(contextRef.get())) {
                    return true;
                }

                // Online but failed: the stored file is retried with a growing delay, and the
                // callback gets onFailure.
                ReportUploader.scheduleRetry(reportFile);
            }

            return false;
        }
    }

    /**
     * Repeats uploadReport for one stored file in the background. On failure it stores the delay
     * and schedules another retry; on success it forgets the path and lowers pendingCount.
     */
    static class RetryUploadTask extends AsyncTask<Void, Void, Boolean> {

        private final String path;
        private final Long delay;

        RetryUploadTask(String path, Long delay) {
            this.path = path;
            this.delay = delay;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Logger.log("Retrying sending report...");
            File reportFile = new File(path);
            return uploadReport(reportFile);
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            super.onPostExecute(uploaded);
            if (!uploaded) {
                Logger.log("Failed uploading report.");
                // Stores the delay just waited so scheduleRetry doubles it: a stored 10 makes the
                // next wait 20.
                retryDelays.put(path, delay);
                ReportUploader.scheduleRetry(new File(path));
            } else {
                Logger.log("Report uploaded successfully.");
                retryDelays.remove(path);
                pendingCount--;
            }

            if (listener != null) {
                listener.onPendingCountChanged(pendingCount);
            }
        }

    }

    /**
     * Uploads every stored report folder in turn on a background thread.
     */
    private static class SyncReportsTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<Context> contextRef;
        private final Handler handler;

        SyncReportsTask(Context context) {
            this.contextRef = new WeakReference<>(context);
            // The Handler binds to the looper of the thread that builds the task; each success
            // posts its decrement there.
            this.handler = new Handler();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Logger.log("Syncing " + pendingCount + " reports...");

            if (contextRef == null || contextRef.get() == null)
                return null;

            File reportsRootDir = ReportUploader.getReportsDir(contextRef.get());
            File[] reportDirs = reportsRootDir.listFiles();

            for (File dir : reportDirs) {

                File reportFile = new File(dir, "report.object");

                // Folders without report.object are skipped and stay on disk.
                if (reportFile.exists()) {
                    boolean uploaded = uploadReport(reportFile);
                    // A failure while offline schedules nothing; the folder waits for the next
                    // sync, such as one from onConnectionRestored.
                    if (!uploaded && HeadersUtils.isOnline(contextRef.get())) {
                        Logger.log("Failed uploading report.");
                        scheduleRetry(reportFile);
                    }

                    if (uploaded) {
                        Logger.log("Report uploaded successfully.");

                        // Decremented on the handler's thread, not on this background thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pendingCount--;
                                if (contextRef.get() == null || listener == null)
                                    return;

                                listener.onPendingCountChanged(pendingCount);
                            }
                        });
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs before doInBackground, so the count covers all folders before any is sent. For
            // example, 3 folders report 3, and each success then posts 2, 1, 0.
            pendingCount = countReports(contextRef.get());

            if (contextRef.get() == null || listener == null)
                return;

            listener.onPendingCountChanged(pendingCount);
        }

    }

}
