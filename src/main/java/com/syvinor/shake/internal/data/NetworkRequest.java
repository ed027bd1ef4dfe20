package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One captured HTTP exchange. Both constructors tag the event NETWORK_REQUEST; Gson fills the
 * fields when built from JSON.
 */
public class NetworkRequest extends ActivityHistoryEvent implements Serializable {

    @Expose
    @SerializedName("method")
    private String method;

    /**
     * Kept as a string rather than an int.
     */
    @Expose
    @SerializedName("status_code")
    private String statusCode;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("request_body")
    private String requestBody;

    @Expose
    @SerializedName("request_headers")
    private Map<String, String> requestHeaders;

    @Expose
    @SerializedName("response_body")
    private String responseBody;

    @Expose
    @SerializedName("response_headers")
    private Map<String, String> responseHeaders;

    @Expose
    @SerializedName("duration")
    private float duration;

    public NetworkRequest() {
        this.eventType = EventType.NETWORK_REQUEST;
    }

    /**
     * The status argument is stored as statusCode. Header maps are stored by reference, not
     * copied.
     */
    public NetworkRequest(String method, String status, String url, String requestBody, Map<String, String> requestHeaders,
                          String responseBody, Map<String, String> responseHeaders, float duration, String timestamp) {
        this.method = method;
        this.statusCode = status;
        this.url = url;
        this.requestBody = requestBody;
        this.requestHeaders = requestHeaders;
        this.responseBody = responseBody;
        this.responseHeaders = responseHeaders;
        this.duration = duration;
        this.timestamp = timestamp;
        this.eventType = EventType.NETWORK_REQUEST;
    }

    /**
     * @return  Measurement of the timeframe in between the request and the response was received.
     */
    public float getDuration() {
        return duration;
    }

    /**
     * @return  Method type, for example, GET.
     */
    public String getMethod() {
        return method;
    }

    /**
     * @return  Request body string.
     */
    public String getRequestBody() {
        // The getter writes "" back into the field, so later serialization sends "" instead of
        // omitting the key.
        if (requestBody == null) {
            requestBody = "";
        }

        return requestBody;
    }

    /**
     * @return  Request headers.
     */
    public Map<String, String> getRequestHeaders() {
        // Unlike the body getters, this does not store the default: a null field stays null, and
        // changes made to the returned empty map are lost.
        return requestHeaders == null ? new HashMap<>() : requestHeaders;
    }

    /**
     * @return  Response body string.
     */
    public String getResponseBody() {
        // Same write-back as the request body: after the first call, a null field becomes "".
        if (responseBody == null) {
            responseBody = "";
        }

        return responseBody;
    }

    /**
     * @return  Response headers.
     */
    public Map<String, String> getResponseHeaders() {
        // A null field returns a new detached map each call; the field stays null.
        return responseHeaders == null ? new HashMap<>() : responseHeaders;
    }

    /**
     * @return  Status code returned with the response.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * @return  Url for the request.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set measurement of the timeframe in between the request and the response was received.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Set network request method type.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Set network request body string.
     */
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Set request headers.
     */
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * Set network response body string.
     */
    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Set response headers.
     */
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /**
     * Set network request status code.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Set a string url to this network request.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
