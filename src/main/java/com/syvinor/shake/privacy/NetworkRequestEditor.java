/*
 * Lets callers edit a captured network request through chainable setters and then produce a new
 * NetworkRequest with build. The constructor copies each field value from the given request, or
 * keeps Java defaults when it is null. build first normalizes the data: a null method or status
 * code becomes an empty string, and a missing or non-network URL is replaced with a fixed
 * placeholder. Bodies, headers, duration and timestamp pass through unchanged.
 */
package com.syvinor.shake.privacy;

import android.webkit.URLUtil;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.util.Date;
import java.util.Map;

/**
 * Editable copy of a network request, turned back into one by {@link #build()}.
 */
@Keep
public class NetworkRequestEditor {

    /**
     * Substituted by validateData whenever the URL is null or fails URLUtil.isNetworkUrl.
     */
    private static final String INVALID_URL_STRING = "https://not_a_valid_url";

    private String method;
    private String statusCode;
    private String url;
    private String requestBody;
    private Map<String, String> requestHeaders;
    private String responseBody;
    private Map<String, String> responseHeaders;
    /**
     * Stays 0 when the editor is built from a null request.
     */
    private float duration;
    /**
     * Held as an already formatted string, so setTimestamp converts its Date argument before
     * storing it.
     */
    private String timestamp;

    public NetworkRequestEditor(NetworkRequest networkRequest) {
        // With a null request every string and map stays null and duration stays 0, and build
        // normalizes only the method, status code and URL.
        if (networkRequest != null) {
            method = networkRequest.getMethod();
            statusCode = networkRequest.getStatusCode();
            url = networkRequest.getUrl();
            requestBody = networkRequest.getRequestBody();
            requestHeaders = networkRequest.getRequestHeaders();
            responseBody = networkRequest.getResponseBody();
            responseHeaders = networkRequest.getResponseHeaders();
            duration = networkRequest.getDuration();
            timestamp = networkRequest.getTimestamp();
        }
    }

    /**
     * Overwrites the editor's own fields, so the getters return the normalized values after build
     * has run.
     */
    private void validateData() {
        method = method != null ? method : "";
        statusCode = statusCode != null ? statusCode : "";

        if (url == null || !URLUtil.isNetworkUrl(url)) {
            url = INVALID_URL_STRING;
        }
    }

    /**
     * Creates a new NetworkRequest on every call, so building twice gives two separate objects
     * holding the same values.
     */
    public NetworkRequest build() {
        validateData();

        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setMethod(method);
        networkRequest.setDuration(duration);
        networkRequest.setStatusCode(statusCode);
        networkRequest.setUrl(url);
        networkRequest.setRequestBody(requestBody);
        networkRequest.setResponseBody(responseBody);
        networkRequest.setRequestHeaders(requestHeaders);
        networkRequest.setResponseHeaders(responseHeaders);
        networkRequest.setTimestamp(timestamp);

        return networkRequest;
    }

    public float getDuration() {
        return duration;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters do no checking; invalid values are only corrected when build runs.
     */
    public NetworkRequestEditor setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public NetworkRequestEditor setMethod(String method) {
        this.method = method;
        return this;
    }

    public NetworkRequestEditor setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public NetworkRequestEditor setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public NetworkRequestEditor setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetworkRequestEditor setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    public NetworkRequestEditor setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    /**
     * The Date is converted through DateFormatter from its epoch milliseconds; a null Date throws
     * a NullPointerException.
     */
    public NetworkRequestEditor setTimestamp(Date timestamp) {
        this.timestamp = DateFormatter.formatTimestamp(timestamp.getTime());
        return this;
    }

    public NetworkRequestEditor setUrl(String url) {
        this.url = url;
        return this;
    }


}
