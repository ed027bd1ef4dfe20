/*
 * Starts the SDK inside a Robolectric app against a local ShakeServerStandIn, drives one checkout
 * screen through logging, metadata, a network call and a silent report, and prints what the server
 * received. The Application creates the server and points ApiClient and the interceptor's
 * reachability probe at it before calling Shake.start. It keeps the server in a static field,
 * which is how the activity's pay call and the run method reach the same instance. run waits for
 * the SDK's background threads, sends the report and polls until the server holds a request on the
 * issues path. It then prints one line per received request, and for an accepted report it also
 * prints selected JSON fields.
 */
package com.syvinor.shake.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeReportConfiguration;
import com.syvinor.shake.internal.ApiClient;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.server.ShakeServerStandIn;
import com.syvinor.shake.server.ShakeServerStandIn.Received;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Example app: an Application that starts the SDK against the server stand-in, and an Activity
 * that logs a line, makes one HTTP call through the SDK's interceptor, sets metadata and sends a
 * silent report. Not a test (surefire's default names don't match it); the README's command runs
 * it under Robolectric and it prints what the server received:
 * mvn -B -q test -Dtest=ShakeExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShakeExample.ExampleApplication.class)
public class ShakeExample {

    public static class ExampleApplication extends Application {
        static ShakeServerStandIn server;

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // The client id and secret match the pair given to Shake.start below. onCreate
                // cannot throw a checked exception, so the IOException is wrapped in an
                // IllegalStateException.
                server = new ShakeServerStandIn("example-client", "example-secret");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Both the base URL and the reachability probe are set before Shake.start runs.
            ApiClient.setBaseUrl(server.url());
            ShakeNetworkInterceptor.setReachabilityProbe("127.0.0.1", server.port());
            Shake.start(this, "example-client", "example-secret");
        }
    }

    public static class CheckoutActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView total = new TextView(this);
            total.setText("Total: 12.50");
            setContentView(total);
            Shake.log(LogLevel.INFO, "Checkout opened");
            Shake.setMetadata("cart", "3 items");
        }

        void pay() throws IOException {
            // A new client is built on each call, with the SDK's interceptor added as an
            // application interceptor so the call passes through it.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ShakeNetworkInterceptor()).build();
            // The response is closed straight away because only the interceptor's record of the
            // call matters here, not the body.
            client.newCall(new Request.Builder().url(ExampleApplication.server.url()).build()).execute().close();
        }
    }

    @Test
    public void run() throws Exception {
        ShakeServerStandIn server = ExampleApplication.server;
        // setup() runs create, start and resume, so the log line and the metadata from onCreate
        // are in place before pay runs.
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        activity.pay();
        // The SDK stores the log line and the request on its own threads.
        Thread.sleep(300);
        Shake.silentReport("Pay button does nothing", null, new ShakeReportConfiguration());
        // The issues path is the ISSUES prefix followed by the package name, which is the key used
        // to look the report up in what the server received.
        String issues = ShakeServerStandIn.ISSUES + activity.getPackageName();
        // This loop runs at most 500 rounds of a main-looper idle plus a 20 ms sleep, about 10 s
        // of sleeping, and stops as soon as anything arrives on the issues path. If nothing
        // arrives, the loop just ends and the listing below prints whatever did come.
        for (int i = 0; i < 500 && server.received(issues).isEmpty(); i++) {
            // Idling runs work the SDK posted to the main thread, which would otherwise never run
            // in this test thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("==== What the server stand-in at " + server.url() + " received ====");
        for (Received request : server.received()) {
            System.out.println(request.method + " " + request.path + " -> " + request.status
                    + (request.files.isEmpty() ? "" : " files " + request.files.keySet()));
            // Only a 200 response on the issues path is parsed as a report. Failed attempts get
            // only the summary line above.
            if (request.path.equals(issues) && request.status == 200) {
                JSONObject report = new JSONObject(request.body);
                JSONObject log = report.getJSONObject("log");
                System.out.println("  title: " + report.getString("title"));
                System.out.println("  metadata: " + report.getJSONObject("metadata_"));
                System.out.println("  device: " + report.getString("device") + ", Android " + report.getString("os_version"));
                // optString is used here rather than getString, so a report without a screenshot
                // URL prints without throwing.
                System.out.println("  screenshot: " + report.optString("screenshot_url"));
                JSONArray logs = log.getJSONArray("custom_log_events");
                for (int i = 0; i < logs.length(); i++) {
                    System.out.println("  log: " + logs.getJSONObject(i).getString("message"));
                }
                JSONArray requests = log.getJSONArray("network_requests");
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject call = requests.getJSONObject(i);
                    System.out.println("  network: " + call.getString("method") + " " + call.getString("url")
                            + " -> " + call.getString("status_code"));
                }
            }
        }
        // Stopping the server releases it once the output has been printed.
        server.stop();
    }
}
