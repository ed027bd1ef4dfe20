/*
 * Writes system events to the event store on one background thread, so inserts run one at a time
 * in the order add was called; reads go to the store on the caller's thread.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.SystemEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * System events (app launched, foreground, background) of the session, stored in the background.
 */
public class ActivityEventSource {

    private final EventStore database;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ActivityEventSource(EventStore database) {
        this.database = database;
    }

    public void add(final SystemEvent event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.insertSystemEvent(event);
            }
        });
    }

    public List<SystemEvent> getEvents() {
        // Reads are not queued behind pending inserts, so an event added just before may not be
        // returned yet.
        return database.getSystemEvents();
    }
}
