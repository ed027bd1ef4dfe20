/*
 * Drives the app's session with the Shake server: it gets an access token, registers the app for
 * issue tracking, sends reports and uploads files through ShakeApi. fetchAccessToken posts a
 * delayed attempt. Once AppState holds a token, that attempt calls registerApp. A failed attempt
 * goes through scheduleAuthRetry, which grows retryDelaySeconds and calls fetchAccessToken again.
 * Both registration paths end in onRegistrationResponse or onRegistrationFailed, which write the
 * registered and archived flags to AppState and PreferenceStorage. The retry delay and the last
 * request time are instance state shared by these callbacks.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.data.AppRegister;
import com.syvinor.shake.internal.data.Auth;
import com.syvinor.shake.internal.data.Branding;
import com.syvinor.shake.internal.data.RemoteUrl;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.CacheCleaner;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.report.ReportType;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import java.util.concurrent.TimeUnit;

/**
 * Provides general functionality for managing current app session.
 */
public class AppSessionManager {

    private final AuthService apiClient;
    private final ShakeApi shakeApi;
    /**
     * Seconds to wait before the next token attempt runs. It is 0 on the first call and again
     * after a token arrives, and scheduleAuthRetry grows it after each failure.
     */
    private long retryDelaySeconds = 0;
    /**
     * Wall-clock time in milliseconds when the last token request started, 0 before any;
     * isAuthThrottled measures from it.
     */
    private long lastAuthAttempt = 0;

    public AppSessionManager(AuthService apiClient, ShakeApi shakeApi) {
        this.apiClient = apiClient;
        this.shakeApi = shakeApi;
    }

    public Call<Branding> fetchBranding() {
        return shakeApi.getBranding();
    }

    public Call<ResponseBody> sendReport(ShakeReport report) {
        // The type is compared as a string. A report built with ReportType.MANUAL goes to the
        // issue endpoint, and any other value goes to the crash endpoint; both are keyed by the
        // app key.
        if(report.getReportType().equals(ReportType.MANUAL.getValue())){
            return shakeApi.reportIssue(AppState.getAppKey(), report);
        }
        return shakeApi.reportCrash(AppState.getAppKey(), report);
    }

    public void fetchAccessToken(final String apiClientId, final String apiClientSecret) {
        // With no connection nothing is scheduled and no retry is queued, so another call is
        // needed once the device is online.
        if (!HeadersUtils.isConnected(AppState.getApplication())) {
            return;
        }

        // A Handler built without a Looper binds to the calling thread's Looper, so the caller's
        // thread must have one. The attempt then runs on that thread after delayMillis, e.g. 5000
        // ms for a 5-second delay.
        Handler handler = new Handler();
        long delayMillis = TimeUnit.SECONDS.toMillis(retryDelaySeconds);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!AppState.isAuthenticated()) {
                            // Drops the attempt when the previous request started less than 4
                            // seconds ago. A retry waits at least 5 seconds after its failure
                            // response, so backoff retries pass this check.
                            if (isAuthThrottled()) {
                                return;
                            }

                            lastAuthAttempt = System.currentTimeMillis();
                            // Uses the OAuth client credentials grant with the given id and
                            // secret.
                            final Call<Auth> authCall = apiClient.requestToken("client_credentials", apiClientId, apiClientSecret);
                            authCall.enqueue(new Callback<Auth>() {
                                @Override
                                public void onFailure(Call<Auth> call, Throwable t) {
                                    Logger.error("Fetching access token failed", t);
                                    scheduleAuthRetry();
                                }

                                @Override
                                public void onResponse(Call<Auth> call, Response<Auth> response) {
                                    // A success status with a null body is handled as a failure
                                    // and retried.
                                    if (response.isSuccessful() && response.body() != null) {
                                        AppState.setAuthToken(response.body().getAccessToken());
                                        AppState.setLastAuthTimestamp(System.currentTimeMillis());
                                        registerApp();
                                        // After the reset, a later call runs at once, and its
                                        // first retry again waits 5 seconds.
                                        retryDelaySeconds = 0;
                                    } else {
                                        // A 401 gets its own message about wrong credentials, but
                                        // both branches retry the same way.
                                        if (response.code() == 401) {
                                            Throwable t = new HttpException(response);
                                            Logger.error("Wrong APIClientID or APIClientSecret. To find the correct values visit http://dashboard.example", t);
                                            scheduleAuthRetry();
                                        } else {
                                            Throwable t = new HttpException(response);
                                            Logger.error("Fetching access token failed", t);
                                            scheduleAuthRetry();
                                        }
                                    }
                                }
                            });
                        } else {
                            // With a token already held, the request is skipped and registration
                            // runs directly.
                            registerApp();
                        }
                    }
                },
                delayMillis);
    }


    public Call<ResponseBody> uploadFile(File file) {
        MultipartBody.Part filePart = toFilePart(file);
        return shakeApi.uploadCrashReportFile(filePart);
    }

    public Call<RemoteUrl> uploadFileForRemoteUrl(File file) {
        MultipartBody.Part filePart = toFilePart(file);
        return shakeApi.uploadFile(filePart);
    }

    private MultipartBody.Part toFilePart(File file) {
        // Falls back to a generic binary type when FileUtils finds no MIME type for the path.
        String type = FileUtils.getMimeType(file.getAbsolutePath());
        if (type == null) {
            type = "application/octet-stream";
        }

        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        // The multipart field is named file, and its filename is the file's own name, e.g.
        // crash.txt.
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * Sends the registration asynchronously and returns at once. The request uses the app key as
     * bundle id and the platform from ShakeInfo, and the callback hands the outcome to the shared
     * handlers.
     */
    public void registerApp() {
        Application application = AppState.getApplication();
        ShakeInfo info = AppState.getInfo();

        AppRegister appRequest = new AppRegister();
        appRequest.setOs("Android");
        appRequest.setBundleId(AppState.getAppKey());
        appRequest.setPlatform(info.getPlatform());

        Call<ResponseBody> request = shakeApi.registerIssueTrackingApp(appRequest);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onRegistrationFailed(application);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                onRegistrationResponse(response, application);
            }
        });
    }

    /**
     * Runs the same request on the calling thread, so it cannot run on the Android main thread.
     * Any exception from execute or from handling the response counts as a failed registration.
     */
    public void registerAppSync() {
        Application application = AppState.getApplication();
        ShakeInfo info = AppState.getInfo();

        AppRegister appRequest = new AppRegister();
        appRequest.setOs("Android");
        appRequest.setBundleId(AppState.getAppKey());
        appRequest.setPlatform(info.getPlatform());

        Call<ResponseBody> request = shakeApi.registerIssueTrackingApp(appRequest);
        try {
            onRegistrationResponse(request.execute(), application);
        } catch (Exception ignored) {
            onRegistrationFailed(application);
        }
    }

    private void onRegistrationFailed(Context context) {
        // A transport failure clears the registered flag both in AppState and in stored
        // preferences.
        Logger.info("Registering app failed");
        AppState.setRegistered(false);
        PreferenceStorage.save(context, "app_is_registered", false);
    }

    /**
     * A successful response needs a non-null body. A 404 marks the app as archived. Other errors
     * only log, and leave the registered flag and the stored registration flag unchanged.
     */
    private void onRegistrationResponse(Response<ResponseBody> response, Context context) {
        if (response.isSuccessful() && response.body() != null) {
            Logger.info("Registered app successfully");
            // Success also clears any earlier archived state, then starts a CacheCleaner over the
            // cache directory.
            AppState.setArchived(false);
            PreferenceStorage.save(context, "is_archived", false);
            AppState.setRegistered(true);
            PreferenceStorage.save(context, "app_is_registered", true);
            new CacheCleaner(FileUtils.getCacheDirectory(context), context.getResources()).execute();
        } else {
            Throwable t = new HttpException(response);
            Logger.warn("Registering app failed", t);
            // A 404 sets the archived flag in memory and storage and notifies the uploader, so
            // ServiceRegistry must hold one by then.
            if (response.code() == 404) {
                AppState.setArchived(true);
                PreferenceStorage.save(context, "is_archived", true);
                ServiceRegistry.getReportUploader().onAppArchived(context);
            }
        }
    }

    private boolean isAuthThrottled() {
        // Example: with lastAuthAttempt at 10,000 ms, attempts before 14,000 ms are throttled.
        return System.currentTimeMillis() < lastAuthAttempt + TimeUnit.SECONDS.toMillis(4);
    }

    /**
     * Doubling starts from 0, so it is forced to 5, and the delays then run 5, 10, 20, 40 seconds
     * with no cap. The retry passes the stored client id and secret.
     */
    private void scheduleAuthRetry() {
        retryDelaySeconds += retryDelaySeconds;
        if (retryDelaySeconds == 0) {
            retryDelaySeconds = 5;
        }

        // The next attempt re-checks connectivity, so a disconnected device ends the retry chain.
        fetchAccessToken(AppState.getClientId(), AppState.getClientSecret());
    }
}
