/*
 * Records HTTP traffic into the event store. addRequest takes a built request, and logConnection
 * first builds one from an HttpURLConnection. Both pass the request through the privacy filter.
 * storeRequest then redacts it when redaction is on, sanitizes it and inserts it on a background
 * thread. The tracking flag is checked at the start of each public entry point, so turning
 * tracking off stops a request at the next of these steps.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkRequestCollector {
    private final ExecutorService executor;
    private final EventStore database;
    private final PrivacyManager networkFilter;
    private final NetworkRequestSanitizer sanitizer;
    private final FeatureFlags settings;

    private final SensitiveDataRedactor redactor;

    public NetworkRequestCollector(EventStore database,
                                   FeatureFlags settings,
                                   PrivacyManager networkFilter,
                                   NetworkRequestSanitizer sanitizer,
                                   SensitiveDataRedactor redactor
    ) {
        this.database = database;
        this.settings = settings;
        this.networkFilter = networkFilter;
        // Each collector makes its own cached thread pool, so inserts may run in parallel and land
        // in any order.
        this.executor = Executors.newCachedThreadPool();
        this.sanitizer = sanitizer;
        this.redactor = redactor;
    }

    public List<NetworkRequest> getRequests() {
        return database.getNetworkRequests();
    }

    public void addRequest(NetworkRequest request) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        // A null result from the filter drops the request.
        NetworkRequest sanitized = networkFilter.filterNetworkRequest(request);
        if (sanitized != null) {
            storeRequest(sanitized);
        }
    }

    public void logConnection(HttpURLConnection connection, String body, String errorBody) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        String url = connection.getURL().toString();

        String statusCode;
        try {
            // getResponseCode connects if the request has not been sent yet. On an IOException the
            // status code is stored as an empty string.
            statusCode = String.valueOf(connection.getResponseCode());
        } catch (IOException e) {
            Logger.error("Failed retrieving response code", e);
            statusCode = "";
        }

        String method = connection.getRequestMethod();

        Map<String, String> responseHeaders = HeadersUtils.toStringMap(connection.getHeaderFields());
        // A connection that has its response no longer gives its request headers: it throws.
        Map<String, String> requestHeaders = new HashMap<>();
        try {
            requestHeaders = HeadersUtils.toStringMap(connection.getRequestProperties());
        } catch (IllegalStateException e) {
            Logger.debug("Request headers are not readable after connecting", e);
        }

        NetworkRequest request = new NetworkRequest();
        request.setUrl(url);
        request.setStatusCode(statusCode);
        request.setMethod(method);
        request.setRequestBody(body);
        request.setRequestHeaders(requestHeaders);
        // The errorBody argument becomes the stored response body, and body becomes the request
        // body.
        request.setResponseBody(errorBody);
        request.setResponseHeaders(responseHeaders);
        request.setTimestamp(DateFormatter.now());

        addRequest(request);
    }

    /**
     * Public, so a direct call skips the privacy filter that addRequest applies.
     */
    public void storeRequest(final NetworkRequest request) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        if (settings.isSensitiveDataRedactionEnabled()) {
            redactor.redactNetworkRequest(request);
        }

        // Redaction and sanitizing change the request in place on the caller's thread, before the
        // insert is queued.
        sanitizer.sanitize(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.insertNetworkRequest(request);
            }
        });
    }
}
