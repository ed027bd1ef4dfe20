package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.AppRegister;
import com.syvinor.shake.internal.data.Branding;
import com.syvinor.shake.internal.data.RemoteUrl;
import com.syvinor.shake.internal.data.ShakeReport;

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
    @o.y.n_2("/api/1.0/issue_tracking/apps")
    o.b<k.e0> registerIssueTrackingApp(@o.y.a AppRegister appRequest);

    /**
     * Register a shake crash and send it to the Shake server.
     * Endpoint for creating issues on Shake after a crash occurs.
     *
     * @param appId        is your App ID
     * @param shakeRequest is the JSON crash report
     * @return call, which when executed retrieves the response object
     */
    @o.y.n_2("/api/1.0/crash_reporting/apps/{bundle_id}")
    o.b<k.e0> reportCrash(@o.y.r("bundle_id") String appId, @o.y.a ShakeReport shakeRequest);

    /**
     * Fetches the white labeling branding from the Shake server.
     *
     * @return branding
     */
    @o.y.f_2("/api/1.0/white_labeling")
    o.b<Branding> getBranding();

    /**
     * Take a shake report and send it to the Shake server.
     * Endpoint for creating issues on Shake after a manual shake report.
     *
     * @param appId        is your App ID
     * @param shakeRequest is the JSON issue tracking report
     * @return call, which when executed retrieves the response object
     */
    @o.y.n_2("/api/1.0/issue_tracking/apps/{bundle_id}")
    o.b<k.e0> reportIssue(@o.y.r("bundle_id") String appId, @o.y.a ShakeReport shakeRequest);

    /**
     * Upload file on server
     *
     * @param part which represents a part of the file to be uploaded
     * @return remote url of uploaded file
     */
    @o.y.k_2
    @o.y.n_2("/api/1.0/files")
    o.b<RemoteUrl> uploadFile(@o.y.p k.y.c_2 part);

    /**
     * Upload the shake crash report and send it to the Shake server.
     * Endpoint for attaching crash report file on Shake after a crash occurs.
     *
     * @param part which represents a part of the shake crash report file
     * @return call of request with the raw response body
     */
    @o.y.k_2
    @o.y.n_2("/api/1.0/files/crash_report")
    o.b<k.e0> uploadCrashReportFile(@o.y.p k.y.c_2 part);

}
