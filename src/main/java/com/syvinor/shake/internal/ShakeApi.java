package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.AppRegister;
import com.syvinor.shake.internal.data.Branding;
import com.syvinor.shake.internal.data.RemoteUrl;
import com.syvinor.shake.internal.data.ShakeReport;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Shake REST api endpoints
 */
public interface ShakeApi {

    /**
     * Registers the app for issue tracking on the Shake server.
     *
     * @param appRequest is app request object
     * @return response object
     */
    @POST("/api/1.0/issue_tracking/apps")
    Call<ResponseBody> registerIssueTrackingApp(@Body AppRegister appRequest);

    /**
     * Register a shake crash and send it to the Shake server.
     * Endpoint for creating issues on Shake after a crash occurs.
     *
     * @param appId        is your App ID
     * @param shakeRequest is the JSON crash report
     * @return call, which when executed retrieves the response object
     */
    @POST("/api/1.0/crash_reporting/apps/{bundle_id}")
    Call<ResponseBody> reportCrash(@Path("bundle_id") String appId, @Body ShakeReport shakeRequest);

    /**
     * Fetches the white labeling branding from the Shake server.
     *
     * @return branding
     */
    @GET("/api/1.0/white_labeling")
    Call<Branding> getBranding();

    /**
     * Take a shake report and send it to the Shake server.
     * Endpoint for creating issues on Shake after a manual shake report.
     *
     * @param appId        is your App ID
     * @param shakeRequest is the JSON issue tracking report
     * @return call, which when executed retrieves the response object
     */
    @POST("/api/1.0/issue_tracking/apps/{bundle_id}")
    Call<ResponseBody> reportIssue(@Path("bundle_id") String appId, @Body ShakeReport shakeRequest);

    /**
     * Upload file on server
     *
     * @param part which represents a part of the file to be uploaded
     * @return remote url of uploaded file
     */
    @Multipart
    @POST("/api/1.0/files")
    Call<RemoteUrl> uploadFile(@Part MultipartBody.Part part);

    /**
     * Upload the shake crash report and send it to the Shake server.
     * Endpoint for attaching crash report file on Shake after a crash occurs.
     *
     * @param part which represents a part of the shake crash report file
     * @return call of request with the raw response body
     */
    @Multipart
    @POST("/api/1.0/files/crash_report")
    Call<ResponseBody> uploadCrashReportFile(@Part MultipartBody.Part part);

}
