/*
 * Keeps recent diagnostic events in a local SQLite database named "shake" at schema version 9,
 * with one table per kind: log, console log, network request, notification, system, touch and
 * screen-history events. Each single-event insert skips events with an empty timestamp, writes one
 * row, then trims that table toward its 1000 newest rows through trimOldRows and deleteRowsBefore.
 * Read methods load a whole table and rebuild model objects column by column. Each public read,
 * insert, clear and trim method first calls warnIfOnMainThread, which only logs. Errors caught
 * inside the try blocks are logged through Logger and not rethrown.
 */
package com.syvinor.shake.internal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.syvinor.shake.internal.data.ConsoleLogEvent;
import com.syvinor.shake.internal.data.LogEvent;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEventResource;
import com.syvinor.shake.internal.data.SystemEvent;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.data.ViewControllerHistoryEvent;
import com.syvinor.shake.internal.utils.JsonUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens the database lazily on the first getReadableDatabase or
 * getWritableDatabase call. It runs onCreate for a new file and onUpgrade when the stored version
 * is below the one passed to super.
 */
public class EventDatabase extends SQLiteOpenHelper implements EventStore {
    /**
     * Used only to turn network request and response header maps into JSON text and back, through
     * JsonUtils.
     */
    private final Gson gson = new GsonBuilder().create();

    public EventDatabase(Context context) {
        // Raising the version number requires a matching upgradeToN step in onUpgrade and the new
        // table in onCreate, so that fresh and upgraded databases end with the same schema.
        super(context, "shake", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database gets every table at once. touch_events is first created in its old layout
        // and then dropped and rebuilt by recreateTouchEventsTable, so fresh installs get the same
        // touch_events columns as upgraded ones. The first SQLiteException stops the sequence and
        // the remaining tables are not created.
        try {
            createTouchEventsTable(db);
            createNetworkRequestsTable(db);
            createViewControllerHistoryTable(db);
            recreateTouchEventsTable(db);
            createSystemEventsTable(db);
            createLogEventsTable(db);
            createNotificationEventsTable(db);
            createConsoleLogTable(db);
        } catch (SQLiteException e) {
            Logger.error("Failed to create database.", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps run in ascending order and each is gated on oldVersion < N. Going from 6 to 9,
        // only steps 7, 8 and 9 run, adding notification_events, rebuilding touch_events and
        // adding console_log_events. Going from 1, touch_events is rebuilt twice, in steps 4 and
        // 8. A failing step stops every step after it.
        try {
            upgradeTo2(db, oldVersion, newVersion);
            upgradeTo3(db, oldVersion, newVersion);
            upgradeTo4(db, oldVersion, newVersion);
            upgradeTo5(db, oldVersion, newVersion);
            upgradeTo6(db, oldVersion, newVersion);
            upgradeTo7(db, oldVersion, newVersion);
            upgradeTo8(db, oldVersion, newVersion);
            upgradeTo9(db, oldVersion, newVersion);
        } catch (SQLiteException e) {
            Logger.error("Failed to upgrade database.", e);
        }
    }

    private void upgradeTo2(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createNetworkRequestsTable(db);
        }
    }

    private void upgradeTo3(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            createViewControllerHistoryTable(db);
        }
    }

    private void upgradeTo4(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilding drops the table, so every stored touch row is lost on this upgrade.
        if (oldVersion < 4) {
            recreateTouchEventsTable(db);
        }
    }

    private void upgradeTo5(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 5) {
            createSystemEventsTable(db);
        }
    }

    private void upgradeTo6(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 6) {
            createLogEventsTable(db);
        }
    }

    private void upgradeTo7(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 7) {
            createNotificationEventsTable(db);
        }
    }

    private void upgradeTo8(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A second rebuild of touch_events; rows written since step 4 are discarded too.
        if (oldVersion < 8) {
            recreateTouchEventsTable(db);
        }
    }

    private void upgradeTo9(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 9) {
            createConsoleLogTable(db);
        }
    }

    private void createTouchEventsTable(SQLiteDatabase db) {
        // The old touch_events layout with a `view` column; it exists only until
        // recreateTouchEventsTable replaces it.
        String createTouchEventsTableQry = "CREATE TABLE touch_events (" +
                "id INTEGER PRIMARY KEY, " +
                "class_name TEXT, " +
                "property TEXT, " +
                "`view` TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createTouchEventsTableQry);
    }

    private void createNetworkRequestsTable(SQLiteDatabase db) {
        // Headers are stored as JSON text and duration as FLOAT; status_code is TEXT, so it is
        // written and read as a string.
        String createNetworkRequestsTableQry = "CREATE TABLE network_requests (" +
                "id INTEGER PRIMARY KEY, " +
                "method TEXT, " +
                "status_code TEXT, " +
                "url TEXT, " +
                "request_body TEXT, " +
                "request_headers TEXT," +
                "response_body TEXT, " +
                "response_headers TEXT," +
                "timestamp TEXT, " +
                "duration FLOAT" +
                ")";

        db.execSQL(createNetworkRequestsTableQry);
    }

    private void createViewControllerHistoryTable(SQLiteDatabase db) {
        String createViewControllerHistoryTableQry = "CREATE TABLE view_controller_history_events (" +
                "id INTEGER PRIMARY KEY, " +
                "view_controller TEXT, " +
                "method TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createViewControllerHistoryTableQry);
    }

    private void createSystemEventsTable(SQLiteDatabase db) {
        String createSystemEventsTableQry = "CREATE TABLE system_events (" +
                "id INTEGER PRIMARY KEY, " +
                "state TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createSystemEventsTableQry);
    }

    private void createLogEventsTable(SQLiteDatabase db) {
        String createLogEventsTableQry = "CREATE TABLE log_events (" +
                "id INTEGER PRIMARY KEY, " +
                "message TEXT, " +
                "level TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createLogEventsTableQry);
    }

    private void createNotificationEventsTable(SQLiteDatabase db) {
        String createNotificationEventsTableQry = "CREATE TABLE notification_events (" +
                "id INTEGER PRIMARY KEY, " +
                "title TEXT, " +
                "description TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createNotificationEventsTableQry);
    }

    private void createConsoleLogTable(SQLiteDatabase db) {
        String createConsoleLogTableQry = "CREATE TABLE console_log_events (" +
                "id INTEGER PRIMARY KEY, " +
                "message TEXT, " +
                "timestamp TEXT" +
                ")";

        db.execSQL(createConsoleLogTableQry);
    }

    private void recreateTouchEventsTable(SQLiteDatabase db) {
        // DROP TABLE has no IF EXISTS, so touch_events must already exist; onCreate creates it
        // just before this call for that reason.
        String dropTouchEventsTableQry = "DROP TABLE touch_events";
        db.execSQL(dropTouchEventsTableQry);

        // Compared with the first layout, the `view` column is gone and property_type and
        // touch_type are added.
        String createTouchEventsTableQry = "CREATE TABLE touch_events (" +
                "id INTEGER PRIMARY KEY," +
                "class_name TEXT," +
                "property TEXT," +
                "property_type TEXT," +
                "touch_type TEXT," +
                "timestamp TEXT" +
                ")";
        db.execSQL(createTouchEventsTableQry);
    }

    private void warnIfOnMainThread() {
        // Threads without a Looper get null here and are never flagged. The warning does not stop
        // the call, so the database work still runs on whatever thread called it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.warn("Calling database on main thread!");
        }
    }

    @Override
    public List<ViewControllerHistoryEvent> getViewControllerHistory() {
        warnIfOnMainThread();

        List<ViewControllerHistoryEvent> viewControllerHistoryEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Null selection and ordering arguments return every row of the table.
        Cursor cursor = db.query("view_controller_history_events", null, null, null, null, null, null);

        try {
            // The cursor's null check keeps a null result from throwing; the loop then simply
            // yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // getColumnIndex returns -1 for a missing column. The lint suppression only
                // silences the warning about that, and the value is used unchecked.
                @SuppressLint("Range") String viewController = cursor.getString(cursor.getColumnIndex("view_controller"));
                @SuppressLint("Range") String method = cursor.getString(cursor.getColumnIndex("method"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                ViewControllerHistoryEvent vcHistoryEvent = new ViewControllerHistoryEvent();
                vcHistoryEvent.setViewController(viewController);
                vcHistoryEvent.setMethod(method);
                vcHistoryEvent.setTimestamp(timestamp);

                viewControllerHistoryEvents.add(vcHistoryEvent);
            }
        } catch (Exception e) {
            // An exception while reading a row ends the loop; the events built so far are still
            // returned.
            Logger.error("Failed to get view controller history.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return viewControllerHistoryEvents;
    }

    @Override
    public void insertLogEvent(LogEvent logEvent) {
        warnIfOnMainThread();

        // An event with an empty timestamp is dropped without a log: no row is written and no trim
        // runs.
        if (StringUtils.isEmpty(logEvent.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("message", logEvent.getMessage());
            values.put("level", logEvent.getLevel());
            values.put("timestamp", logEvent.getTimestamp());

            SQLiteDatabase db = this.getWritableDatabase();
            // The table is trimmed after every successful insert, so it never grows much past 1000
            // rows between writes.
            db.insert("log_events", null, values);
            trimLogEvents();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert a log event.", e);
        }
    }

    @Override
    public void insertNetworkRequest(NetworkRequest networkRequest) {
        warnIfOnMainThread();

        if (StringUtils.isEmpty(networkRequest.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("method", networkRequest.getMethod());
            values.put("status_code", networkRequest.getStatusCode());
            values.put("url", networkRequest.getUrl());
            values.put("request_body", networkRequest.getRequestBody());
            values.put("response_body", networkRequest.getResponseBody());
            values.put("timestamp", networkRequest.getTimestamp());
            values.put("duration", networkRequest.getDuration());
            // Header maps go in as JSON strings; getNetworkRequests parses the same columns back
            // through JsonUtils.fromJson.
            values.put("request_headers", JsonUtils.toJson(gson, networkRequest.getRequestHeaders()));
            values.put("response_headers", JsonUtils.toJson(gson, networkRequest.getResponseHeaders()));

            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("network_requests", null, values);
            // Trimming works the same way here as in insertLogEvent.
            trimNetworkRequests();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert a network request.", e);
        }
    }

    @Override
    public void insertNotificationEvent(NotificationEventResource notificationEvent) {
        warnIfOnMainThread();

        if (StringUtils.isEmpty(notificationEvent.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("title", notificationEvent.getTitle());
            values.put("description", notificationEvent.getDescription());
            values.put("timestamp", notificationEvent.getTimestamp());

            SQLiteDatabase db = this.getWritableDatabase();
            // Trimming follows the insert, as in the other single-event inserts.
            db.insert("notification_events", null, values);
            trimNotificationEvents();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert a notification event.", e);
        }
    }

    @Override
    public void insertSystemEvent(SystemEvent systemEvent) {
        warnIfOnMainThread();

        if (StringUtils.isEmpty(systemEvent.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("state", systemEvent.getState());
            values.put("timestamp", systemEvent.getTimestamp());

            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("system_events", null, values);
            // Each system event write also trims system_events.
            trimSystemEvents();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert a system event.", e);
        }
    }

    @Override
    public void insertTouchEvent(TouchEvent touchEvent) {
        warnIfOnMainThread();

        if (StringUtils.isEmpty(touchEvent.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("class_name", touchEvent.getClassName());
            values.put("property", touchEvent.getProperty());
            // The enum's name is stored so getTouchEvents can restore it with valueOf. A null
            // property type throws NullPointerException here, and the SQLiteException catch does
            // not handle it.
            values.put("property_type", touchEvent.getPropertyType().name());
            values.put("touch_type", touchEvent.getTouchType());
            values.put("timestamp", touchEvent.getTimestamp());

            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("touch_events", null, values);
            trimTouchEvents();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert a touch event.",e);
        }
    }

    @Override
    public void insertViewControllerHistoryEvent(ViewControllerHistoryEvent vcHistoryEvent) {
        warnIfOnMainThread();

        if (StringUtils.isEmpty(vcHistoryEvent.getTimestamp())) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("view_controller", vcHistoryEvent.getViewController());
            values.put("method", vcHistoryEvent.getMethod());
            values.put("timestamp", vcHistoryEvent.getTimestamp());

            SQLiteDatabase db = this.getWritableDatabase();
            // Screen-history rows are trimmed like the other tables.
            db.insert("view_controller_history_events", null, values);
            trimViewControllerHistory();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert view controller history event.", e);
        }
    }

    @Override
    public void insertConsoleLogEvents(List<ConsoleLogEvent> consoleLogEvents) {
        warnIfOnMainThread();

        SQLiteDatabase db = this.getWritableDatabase();
        // setTransactionSuccessful is reached only when the loop finishes without throwing.
        // endTransaction then commits, or rolls back the whole batch after a SQLiteException. An
        // empty list commits no rows.
        db.beginTransaction();
        try {
            for (ConsoleLogEvent logEvent : consoleLogEvents) {
                ContentValues values = new ContentValues();
                values.put("message", logEvent.getMessage());
                values.put("timestamp", logEvent.getTimestamp());
                db.insert("console_log_events", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Logger.error("Failed to insert console log events.", e);
        } finally {
            db.endTransaction();
        }

        // Runs after endTransaction, whether the batch committed or rolled back.
        trimConsoleLogEvents();
    }

    @Override
    public List<ConsoleLogEvent> getConsoleLogEvents() {
        warnIfOnMainThread();

        List<ConsoleLogEvent> consoleLogEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The rows come back in SQLite's default order; no ORDER BY is applied.
        Cursor cursor = db.query("console_log_events", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                @SuppressLint("Range") String message = cursor.getString(cursor.getColumnIndex("message"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                ConsoleLogEvent logEvent = new ConsoleLogEvent();
                logEvent.setMessage(message);
                logEvent.setTimestamp(timestamp);

                consoleLogEvents.add(logEvent);
            }
        } catch (Exception e) {
            Logger.error("Failed to get console log events.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return consoleLogEvents;
    }

    @Override
    public List<LogEvent> getLogEvents() {
        warnIfOnMainThread();

        List<LogEvent> logEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("log_events", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                // level is read back as a string, just as it was written in insertLogEvent.
                @SuppressLint("Range") String message = cursor.getString(cursor.getColumnIndex("message"));
                @SuppressLint("Range") String level = cursor.getString(cursor.getColumnIndex("level"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                LogEvent logEvent = new LogEvent();
                logEvent.setMessage(message);
                logEvent.setLevel(level);
                logEvent.setTimestamp(timestamp);

                logEvents.add(logEvent);
            }
        } catch (Exception e) {
            Logger.error("Failed to get log events.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return logEvents;
    }

    @Override
    public List<NetworkRequest> getNetworkRequests() {
        warnIfOnMainThread();

        List<NetworkRequest> networkRequests = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("network_requests", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                @SuppressLint("Range") String method = cursor.getString(cursor.getColumnIndex("method"));
                @SuppressLint("Range") String statusCode = cursor.getString(cursor.getColumnIndex("status_code"));
                @SuppressLint("Range") String url = cursor.getString(cursor.getColumnIndex("url"));
                @SuppressLint("Range") String requestBody = cursor.getString(cursor.getColumnIndex("request_body"));
                @SuppressLint("Range") String requestHeaders = cursor.getString(cursor.getColumnIndex("request_headers"));
                @SuppressLint("Range") String responseBody = cursor.getString(cursor.getColumnIndex("response_body"));
                @SuppressLint("Range") String responseHeaders = cursor.getString(cursor.getColumnIndex("response_headers"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                // duration is read with getFloat to match the FLOAT column written in
                // insertNetworkRequest.
                @SuppressLint("Range") float duration = cursor.getFloat(cursor.getColumnIndex("duration"));

                NetworkRequest networkRequest = new NetworkRequest();
                networkRequest.setMethod(method);
                networkRequest.setStatusCode(statusCode);
                networkRequest.setUrl(url);
                networkRequest.setRequestBody(requestBody);
                networkRequest.setResponseBody(responseBody);
                networkRequest.setTimestamp(timestamp);
                networkRequest.setDuration(duration);

                // Turns the stored JSON text back into header maps.
                networkRequest.setRequestHeaders(JsonUtils.fromJson(gson, requestHeaders));
                networkRequest.setResponseHeaders(JsonUtils.fromJson(gson, responseHeaders));

                networkRequests.add(networkRequest);
            }
        } catch (Exception e) {
            Logger.error("Failed to get network requests.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return networkRequests;
    }

    @Override
    public void clearConsoleLogEvents() {
        warnIfOnMainThread();

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row while keeping the table itself.
            db.delete("console_log_events", null, null);
        } catch (SQLiteException e) {
            Logger.error("Failed to clear console log events.", e);
        }
    }

    @Override
    public List<SystemEvent> getSystemEvents() {
        warnIfOnMainThread();

        List<SystemEvent> systemEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("system_events", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                // System events are rebuilt with only their state and timestamp.
                @SuppressLint("Range") String state = cursor.getString(cursor.getColumnIndex("state"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                SystemEvent systemEvent = new SystemEvent();
                systemEvent.setState(state);
                systemEvent.setTimestamp(timestamp);

                systemEvents.add(systemEvent);
            }
        } catch (Exception e) {
            Logger.error("Failed to get system events.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return systemEvents;
    }

    @Override
    public List<NotificationEventResource> getNotificationEvents() {
        warnIfOnMainThread();

        List<NotificationEventResource> notificationEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("notification_events", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                // Notification rows map straight onto NotificationEventResource fields.
                @SuppressLint("Range") String title = cursor.getString(cursor.getColumnIndex("title"));
                @SuppressLint("Range") String description = cursor.getString(cursor.getColumnIndex("description"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                NotificationEventResource notificationEventResource = new NotificationEventResource();
                notificationEventResource.setTitle(title);
                notificationEventResource.setDescription(description);
                notificationEventResource.setTimestamp(timestamp);

                notificationEvents.add(notificationEventResource);
            }
        } catch (Exception e) {
            Logger.error("Failed to get notification events.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notificationEvents;
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        warnIfOnMainThread();

        List<TouchEvent> touchEvents = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("touch_events", null, null, null, null, null, null);

        try {
            while (cursor != null && cursor.moveToNext()) {
                @SuppressLint("Range") String className = cursor.getString(cursor.getColumnIndex("class_name"));
                @SuppressLint("Range") String property = cursor.getString(cursor.getColumnIndex("property"));
                // valueOf throws on a null or unrecognized name. The outer catch then ends the
                // loop, so the touch events read before that row are returned and the rest are
                // skipped.
                @SuppressLint("Range") TouchEvent.PropertyType propertyType = TouchEvent.PropertyType.valueOf(cursor.getString(cursor.getColumnIndex("property_type")));
                @SuppressLint("Range") String touchType = cursor.getString(cursor.getColumnIndex("touch_type"));
                @SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                TouchEvent touchEvent = new TouchEvent();
                touchEvent.setClassName(className);
                touchEvent.setProperty(property);
                touchEvent.setPropertyType(propertyType);
                touchEvent.setTouchType(touchType);
                touchEvent.setTimestamp(timestamp);

                touchEvents.add(touchEvent);
            }
        } catch (Exception e) {
            Logger.error("Failed to get touch events.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return touchEvents;
    }

    /**
     * The public trim methods each log the main-thread warning and then delegate to trimOldRows
     * with a fixed table name.
     */
    public void trimConsoleLogEvents() {
        warnIfOnMainThread();
        trimOldRows("console_log_events");
    }

    public void trimLogEvents() {
        warnIfOnMainThread();
        trimOldRows("log_events");
    }

    public void trimNetworkRequests() {
        warnIfOnMainThread();
        trimOldRows("network_requests");
    }

    public void trimNotificationEvents() {
        warnIfOnMainThread();
        trimOldRows("notification_events");
    }

    public void trimSystemEvents() {
        warnIfOnMainThread();
        trimOldRows("system_events");
    }

    public void trimTouchEvents() {
        warnIfOnMainThread();
        trimOldRows("touch_events");
    }

    public void trimViewControllerHistory() {
        warnIfOnMainThread();
        trimOldRows("view_controller_history_events");
    }

    /**
     * Finds the timestamp of the 1000th newest row and deletes every row with a strictly smaller
     * timestamp. With 1003 rows and distinct timestamps, the threshold is the 1000th newest value
     * and 3 rows go. Rows sharing the threshold value are kept, so a table can hold more than 1000
     * rows. With 1000 rows or fewer, the threshold is the oldest row itself and nothing is
     * deleted. Ordering compares timestamps as text, so the timestamp format must sort
     * chronologically as strings.
     */
    private void trimOldRows(String table) {
        Cursor cursor = null;

        try {
            // The table name is formatted straight into the SQL; only the trim methods above call
            // this, and each passes a literal table name.
            String query = String.format("SELECT id, timestamp FROM %s ORDER BY timestamp DESC LIMIT 1000;", table);
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);

            // Oldest timestamp among the newest 1000 rows; anything older gets deleted
            String thresholdTimestamp = "";
            // moveToLast lands on the oldest of the selected rows because the query sorts newest
            // first.
            if (cursor != null && cursor.moveToLast()) {
                @SuppressLint("Range")
                String threshold = cursor.getString(cursor.getColumnIndex("timestamp"));
                thresholdTimestamp = threshold;
            }
            // This runs even when the query returned no row, using the initial threshold value.
            deleteRowsBefore(table, thresholdTimestamp);
        } catch (SQLiteException e) {
            Logger.error("Failed to delete rows from database: " + table, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void deleteRowsBefore(String table, String thresholdTimestamp) {
        // The delete needs the writable handle, while the SELECT above used the readable one.
        SQLiteDatabase db = this.getWritableDatabase();
        // The threshold is bound as a ? argument rather than spliced into the clause, so it needs
        // no quoting.
        String whereClause = "timestamp < ?";
        String[] whereArgs = {thresholdTimestamp};
        db.delete(table, whereClause, whereArgs);
    }

}
