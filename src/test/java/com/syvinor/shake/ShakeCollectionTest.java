/*
 * Exercises the SDK's collectors end to end under Robolectric. Each test clears static SDK state,
 * marks the app registered, calls Shake.start, and feeds input through the public Shake API, an
 * OkHttp interceptor, the notification listener service or a real activity. It then polls the
 * collectors that ServiceRegistry exposes until the expected number of rows appears. A
 * MockWebServer answers the intercepted HTTP calls and is also the reachability probe target.
 * Reports are built through the controller's private ReportAssembler, read by reflection, so their
 * contents can be checked without any upload. The last tests cover EventDatabase's tables and row
 * cap, and how start behaves around enabling and disabling.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.syvinor.shake.internal.EventDatabase;
import com.syvinor.shake.internal.ReportAssembler;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.ShakeController;
import com.syvinor.shake.internal.data.Log;
import com.syvinor.shake.internal.data.LogEvent;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEventResource;
import com.syvinor.shake.internal.data.SystemEvent;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.data.ViewControllerHistoryEvent;
import com.syvinor.shake.internal.notification.ShakeNotificationListenerService;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.report.ReportType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The collection jobs through Shake.start's own wiring: logs, network requests, notifications,
 * touches and activity history, and the event database.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeCollectionTest {

    private Application app;
    private MockWebServer server;
    /**
     * Saved in setUp and put back in tearDown, because a started SDK can leave its own default
     * handler installed and it would otherwise leak into later tests.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Clears static SDK state and lifecycle callbacks left by an earlier test in the same
        // sandbox, so each start begins as it would in a fresh process.
        ShakeProcess.forgetSdkState(app);
        // Registered already, so start asks the server for no token.
        PreferenceStorage.putBoolean(app, "app_is_registered", true);
        server = new MockWebServer();
        server.start();
        // Network failures are probed against this server, which answers. The /fail case in
        // networkRequestsAreStoredRedactedAndFiltered depends on that.
        ShakeNetworkInterceptor.setReachabilityProbe("127.0.0.1", server.getPort());
    }

    @After
    public void tearDown() throws IOException {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        server.shutdown();
    }

    /**
     * Uses fixed credentials. Tests call it after any setup that must already be in place, such as
     * the Wi‑Fi capabilities in the network test.
     */
    private void start() {
        Shake.start(app, "client-id-1", "client-secret");
    }

    /**
     * Polls read every 20 ms for up to 5 seconds until it reaches size. It then asserts the exact
     * size, so a collection that overshoots fails too: with size 3, a final read of 4 rows fails
     * just as 2 would. It never idles the main looper, so only work that runs without it can fill
     * the collection.
     */
    private static <T extends Collection<?>> T await(Callable<T> read, int size) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        T value = read.call();
        while (value.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            value = read.call();
        }
        assertEquals(size, value.size());
        return value;
    }

    /**
     * Concatenates n copies of s by replacing each char of an n-length char array; repeat("x", 3)
     * gives "xxx".
     */
    private static String repeat(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    /**
     * Finds the first row whose URL ends with path, or null. Lookups go by path because the tests
     * do not rely on the order of rows.
     */
    private static NetworkRequest byPath(List<NetworkRequest> rows, String path) {
        for (NetworkRequest row : rows) {
            if (row.getUrl().endsWith(path)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads the private reportAssembler field of the current controller. It must be called after
     * start: with no controller, Field.get on an instance field throws NullPointerException, and a
     * renamed field throws NoSuchFieldException.
     */
    private static ReportAssembler assembler() throws Exception {
        Field field = ShakeController.class.getDeclaredField("reportAssembler");
        field.setAccessible(true);
        return (ReportAssembler) field.get(ServiceRegistry.getShakeController());
    }

    @Test
    public void logLineBecomesLogEventCutAtItsLimit() throws Exception {
        start();
        // Six thousand characters go in. The test expects the stored message to be cut to 5 * 1024
        // = 5120 characters, not rejected.
        Shake.log(LogLevel.WARN, repeat("a", 6000));

        List<LogEvent> logs = await(() -> ServiceRegistry.getLogCollector().getLogs(), 1);
        assertEquals(5 * 1024, logs.get(0).getMessage().length());
        // The level comes back as the enum constant's name in string form.
        assertEquals("WARN", logs.get(0).getLevel());
    }

    @Test
    public void networkRequestsAreStoredRedactedAndFiltered() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network Wi‑Fi capabilities before start runs, so they are in place for
        // everything start sets up.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        start();
        // A filter result of null drops the request; any returned request is kept. Here /drop is
        // removed, /edit has its response body replaced (setResponseBody returns the request), and
        // every other request passes unchanged.
        Shake.setNetworkRequestsFilter(r -> r.getUrl().endsWith("/drop") ? null
                : r.getUrl().endsWith("/edit") ? r.setResponseBody("edited") : r);
        // Turning off retries means the /fail call is tried once and fails once, so exactly one
        // failure can be recorded.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ShakeNetworkInterceptor())
                .retryOnConnectionFailure(false).build();

        // The response has a token field and a long Bearer X-Session header. Both are expected to
        // be redacted, while the id field and X-Id stay readable.
        server.enqueue(new MockResponse().setBody("{\"token\":\"t-1\",\"id\":7}").addHeader("X-Id", "7")
                .addHeader("X-Session", "Bearer " + repeat("x", 50) + "_" + repeat("y", 40)));
        // The Authorization header and every password key, including the one nested in card, are
        // expected to become data_redacted, while user is kept.
        client.newCall(new Request.Builder().url(server.url("/login"))
                .header("Authorization", "Basic dXNlcjpodW50ZXIy")
                .post(RequestBody.create("{\"password\":\"hunter2\",\"user\":\"u\",\"card\":{\"password\":\"1234\"}}",
                        MediaType.get("application/json")))
                .build()).execute().close();
        server.enqueue(new MockResponse().setBody("plain"));
        // This call goes through HttpURLConnection, not the OkHttp interceptor. It is reported by
        // hand below with an empty request body and the body it read.
        HttpURLConnection connection = (HttpURLConnection) server.url("/edit").url().openConnection();
        connection.getInputStream().close();
        Shake.handleNetworkRequest(connection, "", "plain");
        server.enqueue(new MockResponse().setBody("gone"));
        // The call succeeds but the filter drops it. That is why three rows are awaited after four
        // calls.
        client.newCall(new Request.Builder().url(server.url("/drop")).build()).execute().close();
        // The server closes the socket after reading the request, so execute throws IOException
        // once the interceptor has recorded the call.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        try {
            client.newCall(new Request.Builder().url(server.url("/fail")).build()).execute();
            fail();
        } catch (IOException expected) {
            // Recorded, then rethrown.
        }

        // The three rows are /login, /edit and /fail.
        List<NetworkRequest> rows = await(() -> ServiceRegistry.getNetworkRequestCollector().getRequests(), 3);
        NetworkRequest login = byPath(rows, "/login");
        assertEquals("POST", login.getMethod());
        // Status codes are stored as strings, and a failed call gets "err" in place of a number.
        assertEquals("200", login.getStatusCode());
        assertEquals("{\"password\":\"data_redacted\",\"user\":\"u\",\"card\":{\"password\":\"data_redacted\"}}",
                login.getRequestBody());
        assertEquals("data_redacted", login.getRequestHeaders().get("authorization"));
        assertEquals("{\"token\":\"data_redacted\",\"id\":7}", login.getResponseBody());
        assertEquals("7", login.getResponseHeaders().get("x-id"));
        assertEquals("data_redacted", login.getResponseHeaders().get("x-session"));
        NetworkRequest edited = byPath(rows, "/edit");
        assertEquals("GET", edited.getMethod());
        assertEquals("200", edited.getStatusCode());
        assertEquals("edited", edited.getResponseBody());
        // The failure was probed against the local server, so the error itself is kept.
        NetworkRequest failed = byPath(rows, "/fail");
        assertEquals("err", failed.getStatusCode());
        assertFalse(failed.getResponseBody().startsWith("No "));
    }

    @Test
    public void notificationsOfThisAppBecomeRowsThroughTheFilter() throws Exception {
        start();
        // Titles equal to "secret" are dropped; every other event gets "!" appended to its
        // description.
        Shake.setNotificationEventsFilter(e -> "secret".equals(e.getTitle()) ? null
                : e.setDescription(e.getDescription() + "!"));
        // The expected stored text "mail me at data_redacted!" shows the address is redacted
        // before the filter appends its "!".
        Shake.handleNotification("Hello", "mail me at a@b.io");
        Shake.handleNotification("secret", "x");
        // The service is created directly and called by hand, without any system binding, to post
        // notifications into it.
        ShakeNotificationListenerService service =
                Robolectric.buildService(ShakeNotificationListenerService.class).create().get();
        Notification notification = new Notification();
        // Styled text: a CharSequence extra, not a String.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, new SpannableString("Styled"));
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, "text");
        // The same notification is posted once from this app's package and once from other.app.
        // Only the first is expected, which with Hello (secret being dropped) makes two rows.
        service.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 1,
                null, 0, 0, notification, Process.myUserHandle(), null, 0));
        service.onNotificationPosted(new StatusBarNotification("other.app", "other.app", 2,
                null, 0, 0, notification, Process.myUserHandle(), null, 0));

        List<NotificationEventResource> rows = await(() -> ServiceRegistry.getNotificationHandler().getEvents(), 2);
        List<String> stored = new ArrayList<>();
        for (NotificationEventResource row : rows) {
            stored.add(row.getTitle() + ": " + row.getDescription());
        }
        // The stored list is passed as the failure message so a mismatch shows every row.
        assertTrue(stored.toString(), stored.contains("Hello: mail me at data_redacted!"));
        assertTrue(stored.toString(), stored.contains("Styled: text!"));
    }

    @Test
    public void touchesAndActivityHistoryGoIntoTheReport() throws Exception {
        start();
        Shake.getReportConfiguration().setConsoleLogsEnabled(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Button button = new Button(controller.get());
        button.setId(android.R.id.button1);
        button.setText("Pay");
        controller.get().setContentView(button);
        // After the button is set as content, the activity is started, resumed and made visible.
        // The looper is then idled so layout runs and the button has real on-screen bounds for the
        // touch.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        Rect bounds = new Rect();
        button.getGlobalVisibleRect(bounds);
        // An ACTION_UP at the centre of the button's visible rect, so the view found under the
        // touch is the button.
        Shake.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0),
                controller.get());
        // Waits for one stored touch, one history entry and the two session events (launch and
        // foreground) checked below.
        await(() -> ServiceRegistry.getEventRepository().getEvents(), 1);
        await(() -> ServiceRegistry.getActivityHistoryTracker().getHistory(), 1);
        await(() -> ServiceRegistry.getActivityEventHandler().getSession().getEvents(), 2);

        // Assembles the report data into a Log locally, with no upload.
        Log log = assembler().buildReport(null, ReportType.MANUAL, null, null).getLog();
        TouchEvent touch = log.getTouchEvents().get(0);
        assertEquals("Button", touch.getClassName());
        // The property is the id's resource entry name without its package.
        assertEquals("button1", touch.getProperty());
        assertEquals(TouchEvent.PropertyType.ID, touch.getPropertyType());
        // Without an id, a styled content description names the view.
        button.setId(View.NO_ID);
        button.setContentDescription(new SpannableString("Pay now"));
        Shake.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0),
                controller.get());
        // get(1) is the second touch, so the repository is expected to list events oldest first.
        assertEquals("Pay now", await(() -> ServiceRegistry.getEventRepository().getEvents(), 2).get(1).getProperty());
        ViewControllerHistoryEvent history = log.getViewControllerHistory().get(0);
        assertEquals("Activity", history.getViewController());
        // The first history entry is the activity's onStart, recorded through the lifecycle
        // callbacks that start registered.
        assertEquals("onStart", history.getMethod());
        List<String> states = new ArrayList<>();
        for (SystemEvent event : log.getSystemEvents()) {
            states.add(event.getState());
        }
        assertTrue(states.toString(), states.contains(SystemEvent.STATE_APP_LAUNCHED));
        assertTrue(states.toString(), states.contains(SystemEvent.STATE_FOREGROUND));
    }

    @Test
    public void databaseCreatesItsTablesAndKeepsTheNewest1000Rows() {
        // Built directly without start, so this test checks only the database layer.
        EventDatabase db = new EventDatabase(app);
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table in the database file.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : new String[]{"touch_events", "network_requests", "view_controller_history_events",
                "system_events", "log_events", "notification_events", "console_log_events"}) {
            assertTrue(table, tables.contains(table));
        }
        long base = System.currentTimeMillis();
        // Inserts 1003 log events stamped one millisecond apart. Only the newest 1000 are expected
        // to remain, so m0 to m2 are removed and m3 is the oldest left, which getLogEvents returns
        // first.
        for (int i = 0; i < 1003; i++) {
            LogEvent event = new LogEvent();
            event.setMessage("m" + i);
            event.setTimestamp(DateFormatter.format(base + i));
            db.insertLogEvent(event);
        }

        List<LogEvent> logs = db.getLogEvents();
        assertEquals(1000, logs.size());
        assertEquals("m3", logs.get(0).getMessage());
    }

    @Test
    public void reportKeepsTheLast1000Events() throws Exception {
        start();
        Shake.getReportConfiguration().setConsoleLogsEnabled(false);
        // A separate EventDatabase on the same app is expected to write rows that the started SDK
        // reads when it builds the report.
        EventDatabase db = new EventDatabase(app);
        // The touches are dated about 100 seconds back, so they are older than the session events
        // the SDK records after start.
        long base = System.currentTimeMillis() - 100000;
        for (int i = 0; i < 1001; i++) {
            TouchEvent touch = new TouchEvent();
            touch.setPropertyType(TouchEvent.PropertyType.NONE);
            touch.setTimestamp(DateFormatter.format(base + i));
            db.insertTouchEvent(touch);
        }
        // Waits for at least one system event, so the touches and system events together number at
        // least 1002.
        await(() -> ServiceRegistry.getActivityEventHandler().getSession().getEvents(), 1);

        Log log = assembler().buildReport(null, ReportType.MANUAL, null, null).getLog();
        // Across touches and system events, the report is expected to hold exactly 1000 events in
        // total, whichever kinds the cap removes.
        assertEquals(1000, log.getTouchEvents().size() + log.getSystemEvents().size());
    }

    @Test
    public void enablingBeforeStartStillStarts() {
        // Enabling before any start must not stop start from creating the controller.
        Shake.setEnabled(true);
        start();
        assertNotNull(ServiceRegistry.getShakeController());
    }

    @Test
    public void restartAfterDisablingRecordsEachActivityStartOnce() throws Exception {
        // Start, disable, start again. The lifecycle callbacks must still be registered only once,
        // so one activity setup yields exactly one history entry.
        start();
        Shake.setEnabled(false);
        start();
        Robolectric.buildActivity(Activity.class).setup();

        await(() -> ServiceRegistry.getActivityHistoryTracker().getHistory(), 1);
        // The wait continues 300 ms after the first entry, so a duplicate from a second
        // registration has time to appear before the count is checked.
        Thread.sleep(300);
        assertEquals(1, ServiceRegistry.getActivityHistoryTracker().getHistory().size());
    }
}
