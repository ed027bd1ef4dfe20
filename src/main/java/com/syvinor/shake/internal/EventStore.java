/*
 * Persistence contract for the SDK's event history, with one insert and one read for each kind of
 * event. ActivityEventSource and EventRepository insert from their background executors, while
 * crash markers and all reads come from the caller's thread, so an implementation is used from
 * more than one thread.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ConsoleLogEvent;
import com.syvinor.shake.internal.data.LogEvent;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEventResource;
import com.syvinor.shake.internal.data.SystemEvent;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.data.ViewControllerHistoryEvent;

import java.util.List;

/**
 * Store of the event history; EventDatabase is the implementation.
 */
public interface EventStore {
    List<ViewControllerHistoryEvent> getViewControllerHistory();

    void insertLogEvent(LogEvent logEvent);

    void insertNetworkRequest(NetworkRequest networkRequest);

    void insertNotificationEvent(NotificationEventResource notificationEvent);

    void insertSystemEvent(SystemEvent systemEvent);

    void insertTouchEvent(TouchEvent touchEvent);

    void insertViewControllerHistoryEvent(ViewControllerHistoryEvent vcHistoryEvent);

    /**
     * Takes a batch, unlike the other inserts, which take one event each.
     */
    void insertConsoleLogEvents(List<ConsoleLogEvent> consoleLogEvents);

    List<ConsoleLogEvent> getConsoleLogEvents();

    List<LogEvent> getLogEvents();

    List<NetworkRequest> getNetworkRequests();

    /**
     * The only clear in the contract; no other kind of event can be removed through it.
     */
    void clearConsoleLogEvents();

    List<SystemEvent> getSystemEvents();

    List<NotificationEventResource> getNotificationEvents();

    List<TouchEvent> getTouchEvents();
}
