/*
 * Records an event for each started activity outside the SDK's own package, holding the simple
 * class name, the method "onStart" and the current timestamp, and inserts it into the EventStore
 * on a cached thread pool. startTracking looks up the application in AppState and hands it to
 * registerLifecycleCallbacks, which keeps a single adapter registered. getHistory reads back
 * whatever the store holds. The feature flag is checked at each start, not at registration.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import com.syvinor.shake.internal.data.ViewControllerHistoryEvent;
import com.syvinor.shake.internal.utils.ActivityLifecycleAdapter;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers activity lifecycle callbacks for the given application and records
 * activity starts to the view controller history.
 */
public class ActivityHistoryTracker {

    private final EventStore historyStore;
    private final FeatureFlags settings;
    /**
     * Cached pool: each insert runs off the thread that delivered the lifecycle callback, and
     * threads are created as needed.
     */
    private final ExecutorService executor;
    private ActivityLifecycleAdapter lifecycleCallback;

    public ActivityHistoryTracker(EventStore historyStore, FeatureFlags settings) {
        this.historyStore = historyStore;
        this.settings = settings;
        this.executor = Executors.newCachedThreadPool();
    }

    private void recordActivityStart(Activity activity) {
        // Checked on every start, so switching the flag off stops recording without unregistering
        // the adapter.
        if (!settings.isActivityHistoryEnabled()) return;

        final String className = activity.getComponentName().getClassName();
        // The SDK's own screens are skipped, so they never appear in the history.
        if (className.startsWith("com.syvinor.shake")) return;

        // Example: "com.example.app.MainActivity" splits on literal dots into four parts and the
        // last, "MainActivity", is kept; a name with no dot is used whole.
        String[] classNameParts = className.split("[.]");
        final String simpleClassName = classNameParts[classNameParts.length - 1];

        final ViewControllerHistoryEvent event = new ViewControllerHistoryEvent();
        event.setViewController(simpleClassName);
        event.setMethod("onStart");
        event.setTimestamp(DateFormatter.getCurrentTimestamp());

        // The event and its timestamp are built before hand-off, so the time is the start time
        // even if the insert runs later; inserts from quick successive starts may run in parallel.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                historyStore.insertViewControllerHistoryEvent(event);
            }
        });
    }

    private void registerLifecycleCallbacks(Application application) {
        // Null only before the first registration.
        if (lifecycleCallback != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
        lifecycleCallback = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                recordActivityStart(activity);
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * Null until startTracking has run at least once.
     */
    public ActivityLifecycleAdapter getLifecycleCallback() {
        return this.lifecycleCallback;
    }

    public List<ViewControllerHistoryEvent> getHistory() {
        return historyStore.getViewControllerHistory();
    }

    /**
     * Each call replaces the callback of the call before, so a start is recorded once.
     */
    public void startTracking() {
        registerLifecycleCallbacks(AppState.getApplication());
    }
}
