/*
 * Times each OkHttp call, lets it proceed, and records a NetworkRequest with the registered
 * NetworkRequestCollector whether the call succeeds or fails. On success the record takes the real
 * status, the headers and up to 5 KB of the response body read through a peek. On failure it
 * records a synthetic status ("t/o" or "err") and a message that explains the failure, then
 * rethrows so the caller still sees the original exception. For general IOExceptions it separates
 * cancellation, no Wi-Fi or cellular transport, and no internet; the last is found by a blocking
 * TCP probe to a static host and port that setReachabilityProbe can change.
 */
package com.syvinor.shake.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.NetworkRequestCollector;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.utils.BufferUtils;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Network interceptor that allows Shake to collect network requests.
 *
 *  How to use
 * <pre>
 * {@code
 * OkHttpClient client = new OkHttpClient.Builder()
 *                                .addInterceptor(new ShakeNetworkInterceptor(context))
 *                                .build();
 * }
 * </pre>
 */
@Keep
public class ShakeNetworkInterceptor implements Interceptor {

    /**
     * Static, so setReachabilityProbe changes the probe for every interceptor instance at once.
     */
    private static String probeHost = "8.8.8.8";
    private static int probePort = 53;

    public ShakeNetworkInterceptor() {

    }

    /**
     * Shake network interceptor constructor.
     *
     * @param applicationContext the application context
     * @deprecated Use the empty constructor.
     */
    @Deprecated
    public ShakeNetworkInterceptor(Context applicationContext) {

    }


    /**
     * Sets the address that the reachability probe connects to after a failed request.
     */
    public static void setReachabilityProbe(String host, int port) {
        probeHost = host;
        probePort = port;
    }

    /**
     * A missing header, "identity" or "gzip" (any case) counts as known. Any other value, for
     * example "br", returns true and the request body is recorded as "UNKNOWN ENCODING".
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null &&
                !contentEncoding.equalsIgnoreCase("identity") &&
                !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Used for successful calls; the empty custom values are ignored because the real response
     * supplies the status and the body.
     */
    private NetworkRequest generateNetworkRequest(Request request, Response response, String timestamp, long duration) {
        return generateNetworkRequest(request, response, timestamp, duration, "", "");
    }

    /**
     * Status precedence is the real response code, then the custom code, then "". For example, a
     * null response with "t/o" gives "t/o". With a null response the response headers stay an
     * empty map.
     */
    private NetworkRequest generateNetworkRequest(Request request, Response response, String timestamp, long duration, String customStatusCode, String customResponseBody) {
        String method = request.method();

        String statusCode;
        if (response != null) {
            statusCode = String.valueOf(response.code());
        } else if (!"".equals(customStatusCode)) {
            statusCode = customStatusCode;
        } else {
            statusCode = "";
        }

        String url = request.url().toString();
        String requestBody = stringifyRequestBody(request);
        Map<String, String> requestHeaders = HeadersUtils.toSingleValueMap(request.headers().toMultimap());
        String responseBody = "";
        Map<String, String> responseHeaders = new HashMap<>();

        if (response != null) {
            responseBody = stringifyResponseBody(response);
        } else if (!"".equals(customResponseBody)) {
            responseBody = customResponseBody;
        }

        if (response != null) {
            responseHeaders = HeadersUtils.toSingleValueMap(response.headers().toMultimap());
        }

        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setMethod(method);
        networkRequest.setStatusCode(statusCode);
        networkRequest.setUrl(url);
        networkRequest.setRequestBody(requestBody);
        networkRequest.setRequestHeaders(requestHeaders);
        networkRequest.setResponseBody(responseBody);
        networkRequest.setResponseHeaders(responseHeaders);
        networkRequest.setTimestamp(timestamp);
        networkRequest.setDuration(duration);

        return networkRequest;
    }

    /**
     * The collector is looked up on every call; when ServiceRegistry has none, the record is
     * dropped without error.
     */
    private void insertNetworkRequest(NetworkRequest networkRequest) {
        NetworkRequestCollector preferenceStore = ServiceRegistry.getNetworkRequestCollector();
        if (preferenceStore != null) {
            preferenceStore.addRequest(networkRequest);
        }
    }

    /**
     * True only when the active network has a Wi-Fi or cellular transport, so any other transport
     * counts as no connection. API 23+ reads NetworkCapabilities; older releases fall back to
     * NetworkInfo types. Returns false when AppState has no application yet.
     */
    private Boolean isConnectionOn() {
        if (AppState.getApplication() == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) AppState.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            return capabilities != null && (
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return false;
        return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Checks reachability by opening a TCP connection to the probe address (port 53 on a public
     * DNS address unless setReachabilityProbe points it elsewhere). This
     * blocks the calling thread for up to 1500 ms, and any IOException, including a timeout, means
     * no internet.
     */
    private Boolean isInternetAvailable() {
        try {
            Socket socket = new Socket();

            int TIMEOUT = 1500; // ms
            socket.connect(new InetSocketAddress(probeHost, probePort), TIMEOUT);

            socket.close();
            return true;
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d("OkHttp", String.valueOf(e.getLocalizedMessage()));
            return false;
        }
    }

    /**
     * Writes the whole request body into an in-memory buffer; unlike the response side there is no
     * size cap. The charset defaults to UTF-8 unless the Content-Type names another. Content that
     * BufferUtils.isPlainText rejects is recorded as "BINARY DATA". A writeTo failure is only
     * printed, and whatever reached the buffer is still examined.
     */
    private String stringifyRequestBody(Request request) {
        String bodyString = "";
        final Request copy = request;
        final RequestBody body = copy.body();
        Charset charset = Charset.forName("UTF-8");

        if (body != null) {
            if (bodyHasUnknownEncoding(request.headers())) {
                bodyString = "UNKNOWN ENCODING";
            } else {
                Buffer buffer = new Buffer();

                try {
                    body.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                bodyString = "BINARY DATA";
                if (BufferUtils.isPlainText(buffer) && charset != null) {
                    bodyString = buffer.readString(charset);
                }
            }
        }
        return bodyString;
    }

    private String stringifyResponseBody(Response response) {
        if (response.body() != null) {
            try {
                // peekBody reads at most 5 * 1024 = 5120 bytes without consuming the real body, so
                // the caller can still read it in full; longer bodies are cut short in the record.
                // A read failure is logged and gives "".
                return response.peekBody(5 * 1024).string();
            } catch (IOException exception) {
                Logger.error("Failed retrieving response body", exception);
            }
        }
        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // The timestamp marks when the call started. Every recorded duration is wall-clock
        // milliseconds measured from startTime.
        String timestamp = DateFormatter.currentTimestamp();
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);

        } catch (NoSuchElementException e) {
            // NoSuchElementException is unchecked, so it needs its own catch; it is recorded with
            // status "t/o" and a no-route message.
            Logger.error("Network request error", e);

            NetworkRequest networkRequest = generateNetworkRequest(request, null, timestamp,
                    System.currentTimeMillis() - startTime, "t/o", "No route available.");
            insertNetworkRequest(networkRequest);
            throw e;
        } catch (SocketTimeoutException e) {
            // Must come before InterruptedIOException, its superclass, or timeouts would get the
            // interrupted message. The same subclass-first order holds down to the final catch of
            // Exception.
            Logger.error("Network request error", e);

            NetworkRequest networkRequest = generateNetworkRequest(request, null, timestamp,
                    System.currentTimeMillis() - startTime, "t/o", "The request timed out.");
            insertNetworkRequest(networkRequest);
            throw e;
        } catch (InterruptedIOException e) {
            Logger.error("Network request error", e);

            NetworkRequest networkRequest = generateNetworkRequest(request, null, timestamp,
                    System.currentTimeMillis() - startTime, "t/o", "The request was interrupted.");
            insertNetworkRequest(networkRequest);
            throw e;
        } catch (IOException e) {
            // Catches the remaining IOExceptions. Cancellation is checked first, so a canceled
            // call never triggers the network checks or the probe.
            Logger.error("Network request error", e);
            long duration;
            String responseBody;

            if (chain.call().isCanceled()) {
                responseBody = "The request was canceled.";
                duration = System.currentTimeMillis() - startTime;
            } else if (isConnectionOn()) {
                // The probe blocks this thread for up to 1500 ms. Because duration is taken only
                // after it returns, the recorded duration in both branches includes the probe
                // time.
                if (!isInternetAvailable()) {
                    responseBody = "No internet available.";
                    duration = System.currentTimeMillis() - startTime;
                } else {
                    responseBody = String.valueOf(e.getLocalizedMessage());
                    duration = System.currentTimeMillis() - startTime;
                }
            } else {
                responseBody = "No network connection.";
                duration = System.currentTimeMillis() - startTime;
            }

            NetworkRequest networkRequest = generateNetworkRequest(request, null, timestamp, duration,
                    "err", responseBody);
            insertNetworkRequest(networkRequest);
            throw e;
        } catch (Exception e) {
            // Catches anything else, such as a runtime exception from a later interceptor; it is
            // recorded as "t/o" with the exception message and rethrown unchanged.
            Logger.error("Network request error", e);

            String responseBody = String.valueOf(e.getLocalizedMessage());
            NetworkRequest networkRequest = generateNetworkRequest(request, null, timestamp,
                    System.currentTimeMillis() - startTime, "t/o", responseBody);
            insertNetworkRequest(networkRequest);
            throw e;
        }

        // Success is recorded only after chain.proceed returns. The response is returned without
        // being consumed, because the body was read through a peek.
        NetworkRequest networkRequest = generateNetworkRequest(request, response, timestamp,
                System.currentTimeMillis() - startTime);
        insertNetworkRequest(networkRequest);

        return response;
    }
}
