/*
 * Collects the fields of one captured HTTP exchange through chained setters and turns them into a
 * NetworkRequest in build(). Method and status code start as empty strings and are put back to
 * empty if set to null. build also replaces a null or non-network URL with a fixed placeholder
 * before calling the NetworkRequest constructor. Every other field passes through unchanged:
 * bodies, headers and timestamp stay null if never set, and duration stays 0.
 */
package com.syvinor.shake.network;

import android.webkit.URLUtil;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.util.Date;
import java.util.Map;

/**
 * Helper class which creates a network request.
 * <p>
 * Example on how to create a request.
 * <pre>
 * {@code
 * NetworkRequest request = new NetworkRequestBuilder()
 *                              .setUrl(url)
 *                              .setMethod("GET")
 *                              .setTimestamp(new Date(System.currentTimeMillis()))
 *                              .setStatusCode("200")
 *                              .setResponseHeaders(map)
 *                              .setRequestHeaders(map)
 *                              .setResponseBody(responseBody)
 *                              .setRequestBody("")
 *                              .setDuration(1234.00f)
 *                              .build();
 * }
 * </pre>
 */

@Keep
public class NetworkRequestBuilder {

    /**
     * Placeholder that validateURL substitutes, so the built request always carries some URL
     * string.
     */
    private static final String INVALID_URL_STRING = "https://not_a_valid_url";

    private String method;
    private String statusCode;
    private String url;

    private String requestBody;
    private Map<String, String> requestHeaders;
    private String responseBody;
    private Map<String, String> responseHeaders;

    private float duration;
    /**
     * Kept as an already formatted string; setTimestamp converts the Date through DateFormatter
     * when it is set.
     */
    private String timestamp;

    public NetworkRequestBuilder() {

        this.method = "";
        this.statusCode = "";
    }

    private void validateURL() {
        if (url == null || !URLUtil.isNetworkUrl(url)) {
            url = INVALID_URL_STRING;
        }
    }

    /**
     * Can be called more than once. The null guards here undo setMethod(null) or
     * setStatusCode(null), which would otherwise reach the NetworkRequest constructor as null.
     */
    public NetworkRequest build() {
        method = method == null ? "" : method;
        statusCode = statusCode == null ? "" : statusCode;

        validateURL();

        return new NetworkRequest(method,
                statusCode,
                url,
                requestBody,
                requestHeaders,
                responseBody,
                responseHeaders,
                duration,
                timestamp);
    }

    public NetworkRequestBuilder setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public NetworkRequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public NetworkRequestBuilder setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public NetworkRequestBuilder setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public NetworkRequestBuilder setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    public NetworkRequestBuilder setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    public NetworkRequestBuilder setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public NetworkRequestBuilder setTimestamp(Date timestamp) {
        // timestamp is dereferenced immediately, so passing a null Date throws
        // NullPointerException here rather than in build.
        this.timestamp = DateFormatter.formatTimestamp(timestamp.getTime());
        return this;
    }

    public NetworkRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
