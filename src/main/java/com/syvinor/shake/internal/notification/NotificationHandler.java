/*
 * Gates notification events behind the tracking flag, passes them through the privacy filter,
 * optionally redacts them, then maps, timestamps and inserts them into the event store on the
 * executor. process is the filtered entry point and store the direct one; both check the flag, so
 * an event arriving through process is checked twice. getEvents reads straight from the same
 * store.
 */
package com.syvinor.shake.internal.notification;

import com.syvinor.shake.internal.EventStore;
import com.syvinor.shake.internal.FeatureFlags;
import com.syvinor.shake.internal.Clock;
import com.syvinor.shake.internal.PrivacyManager;
import com.syvinor.shake.internal.SensitiveDataRedactor;
import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.data.NotificationEventResource;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class NotificationHandler {

    private final EventStore repository;
    private final Clock clock;
    private final FeatureFlags settings;
    private final PrivacyManager filter;
    private final ExecutorService executor;
    private final SensitiveDataRedactor redactor;
    private final NotificationResourceMapper resourceMapper;

    public NotificationHandler(EventStore repository,
                               Clock clock,
                               FeatureFlags settings,
                               PrivacyManager filter,
                               ExecutorService executor,
                               SensitiveDataRedactor redactor,
                               NotificationResourceMapper resourceMapper) {
        this.repository = repository;
        this.clock = clock;
        this.settings = settings;
        this.filter = filter;
        this.executor = executor;
        this.redactor = redactor;
        this.resourceMapper = resourceMapper;
    }

    /**
     * Returns what the store holds now; events whose insert task is still queued on the executor
     * are not in it yet.
     */
    public List<NotificationEventResource> getEvents() {
        return repository.getNotificationEvents();
    }

    public void process(final NotificationEvent event) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        NotificationEvent filteredEvent = filter.filterNotificationEvent(event);

        // A null result from the filter drops the event entirely.
        if (filteredEvent != null) {
            store(filteredEvent);
        }
    }

    public void store(final NotificationEvent event) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        // Redaction runs on the calling thread before the task is queued, and its return value is
        // not used, so the mapper sees only what redaction changed on the event object itself.
        if (settings.isSensitiveDataRedactionEnabled()) {
            redactor.redactNotificationEvent(event);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                NotificationEventResource resource = resourceMapper.map(event);
                // The timestamp is taken when the task runs on the executor, not when store was
                // called.
                resource.setTimestamp(clock.now());

                repository.insertNotificationEvent(resource);
            }
        });
    }
}
