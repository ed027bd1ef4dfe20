package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.internal.view.ViewUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Touch history. Taps on the app's views are stored in the background. The action that opened
 * the report (button, screenshot, pan, shake) is kept in memory as the last touch, which the
 * report builder adds on submit; crash markers are stored at once, since the crash report is
 * built right after.
 */
public class EventRepository {

    private final EventStore database;
    private final FeatureFlags settings;
    private final PrivacyManager privacyManager;
    /**
     * One thread, so taps are stored in the order their fingers were lifted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile so a marker set on one thread is seen by a reader on another.
     */
    private volatile TouchEvent lastTouchEvent;

    public EventRepository(EventStore database, FeatureFlags settings, PrivacyManager privacyManager) {
        this.database = database;
        this.settings = settings;
        this.privacyManager = privacyManager;
    }

    private TouchEvent buildEvent(String touchType, String className, TouchEvent.PropertyType type, String property) {
        TouchEvent event = new TouchEvent();
        event.setTouchType(touchType);
        event.setClassName(className);
        event.setPropertyType(type);
        event.setProperty(property);
        event.setTimestamp(DateFormatter.now());
        // Redaction runs before the event is stored or kept, so while the setting is on and a
        // redactor is set, no event skips it.
        if (settings.isSensitiveDataRedactionEnabled() && ServiceRegistry.getRedactor() != null) {
            ServiceRegistry.getRedactor().redactTouchEvent(event);
        }
        return event;
    }

    private TouchEvent buildMarker(String touchType) {
        return buildEvent(touchType, "", TouchEvent.PropertyType.NONE, "");
    }

    /**
     * The topmost shown view under the point, searched from the last drawn view back.
     */
    private View findTouchedView(View root, int x, int y) {
        List<View> views = ViewUtils.getAllDescendants(root);
        // One Rect is reused for every view instead of one per view.
        Rect bounds = new Rect();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view.isShown() && view.getGlobalVisibleRect(bounds) && bounds.contains(x, y)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Stores a tap (finger lifted) with the touched view's class and label. A private view keeps
     * only its class.
     */
    public void onTouchEvent(MotionEvent motionEvent, Activity activity) {
        // Only ACTION_UP counts, so each tap is stored once, when the finger lifts, and never on
        // down or move.
        if (motionEvent == null || activity == null || activity.getWindow() == null
                || motionEvent.getActionMasked() != MotionEvent.ACTION_UP || !settings.isTrackingEnabled()) {
            return;
        }
        View view = findTouchedView(activity.getWindow().getDecorView(),
                (int) motionEvent.getX(), (int) motionEvent.getY());
        // A touch outside every shown view stores nothing.
        if (view == null) {
            return;
        }
        Pair<TouchEvent.PropertyType, String> label = privacyManager.isViewExcluded(view)
                ? new Pair<>(TouchEvent.PropertyType.NONE, "")
                : ViewUtils.describeView(view);
        // Built on the calling thread, so the timestamp is the tap time, not the insert time.
        final TouchEvent event = buildEvent("tap", view.getClass().getSimpleName(), label.first, label.second);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.insertTouchEvent(event);
            }
        });
    }

    /**
     * Reads on the calling thread; taps still queued on the executor are not included.
     */
    public List<TouchEvent> getEvents() {
        return database.getTouchEvents();
    }

    public TouchEvent getLastTouchEvent() {
        return lastTouchEvent;
    }

    public void recordScreenshot() {
        // Each marker replaces the previous one; only the latest is kept.
        lastTouchEvent = buildMarker("screenshot");
    }

    public void onBubblePressed() {
        lastTouchEvent = buildMarker("shake_button");
    }

    public void trackRightEdgePan() {
        lastTouchEvent = buildMarker("right_edge_pan");
    }

    public void trackShake() {
        lastTouchEvent = buildMarker("shake");
    }

    public void trackFatalCrash() {
        // Runs on the calling thread rather than the executor, so it does not wait behind queued
        // taps.
        database.insertTouchEvent(buildMarker("fatal_crash"));
    }

    public void trackNonFatalCrash() {
        database.insertTouchEvent(buildMarker("non_fatal_crash"));
    }

    /**
     * The SDK screen closed without a submit: the action that opened it is dropped.
     */
    public void stopRecording() {
        lastTouchEvent = null;
    }
}
