/*
 * Assembles a ShakeReport from fixed report metadata plus, when activity history is enabled, a Log
 * built from every event source this class holds. buildReport fills the report through
 * ShakeReportBuilder and attaches the black box. It then calls buildLog, which gets a single
 * sorted and trimmed list from collectActivityHistory and files each event into the Log list for
 * its type. When console logs are enabled, they are re-read from logcat during each collection, so
 * the report reflects logcat at build time.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.data.ActivityHistoryEvent;
import com.syvinor.shake.internal.data.ConsoleLogEvent;
import com.syvinor.shake.internal.data.Log;
import com.syvinor.shake.internal.data.LogEvent;
import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEventResource;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.data.SystemEvent;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.internal.data.ViewControllerHistoryEvent;
import com.syvinor.shake.internal.data.crash.CrashThread;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.notification.NotificationHandler;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.StringUtils;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeReportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportAssembler {

    private final ActivityEventHandler activityEventHandler;
    private final EventRepository eventRepository;
    private final NetworkRequestCollector networkRepository;
    private final ActivityHistoryTracker activityHistoryTracker;
    private final NotificationHandler notificationHistory;
    private final ConsoleLogManager consoleLogs;
    private final LogCollector logCollector;
    /**
     * Source of the current screen title; a blank title leaves the report's current view unset.
     */
    private final ActivityHolder currentViewProvider;
    private final FeatureFlags settings;
    private final ShakeInfo shakeInfo;
    private final DeviceInfo deviceInfo;
    /**
     * Supplies the black box data attached to every report, whatever the settings say.
     */
    private final UsageRecorder blackBox;

    public ReportAssembler(
            ActivityEventHandler activityEventHandler,
            EventRepository eventRepository,
            NetworkRequestCollector networkRepository,
            ActivityHistoryTracker activityHistoryTracker,
            LogCollector logCollector,
            ConsoleLogManager consoleLogs,
            NotificationHandler notificationHistory,
            ActivityHolder currentViewProvider,
            FeatureFlags settings,
            UsageRecorder blackBox,
            ShakeInfo shakeInfo,
            DeviceInfo deviceInfo
    ) {
        this.activityEventHandler = activityEventHandler;
        this.eventRepository = eventRepository;
        this.networkRepository = networkRepository;
        this.activityHistoryTracker = activityHistoryTracker;
        this.logCollector = logCollector;
        this.consoleLogs = consoleLogs;
        this.notificationHistory = notificationHistory;
        this.currentViewProvider = currentViewProvider;
        this.settings = settings;
        this.blackBox = blackBox;
        this.shakeInfo = shakeInfo;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Builds Log from currently stored activity history
     */
    private Log buildLog() {
        List<ActivityHistoryEvent> activityHistory = collectActivityHistory();
        Log log = new Log();

        for (ActivityHistoryEvent historyEvent : activityHistory) {
            // Each event is cast to the class that matches its reported type, so the two must
            // agree or a ClassCastException escapes buildReport. Types with no case here are left
            // out of the Log.
            switch (historyEvent.getActivityHistoryEventType()) {
                case SYSTEM:
                    log.getSystemEvents().add((SystemEvent) historyEvent);
                    break;
                case NETWORK_REQUEST:
                    log.getNetworkRequests().add((NetworkRequest) historyEvent);
                    break;
                case LOG:
                    log.getLogEvents().add((LogEvent) historyEvent);
                    break;
                case VIEW_CONTROLLER_HISTORY:
                    log.getViewControllerHistory().add((ViewControllerHistoryEvent) historyEvent);
                    break;
                case NOTIFICATION:
                    log.getNotificationEvents().add((NotificationEventResource) historyEvent);
                    break;
                case TOUCH:
                    log.getTouchEvents().add((TouchEvent) historyEvent);
                    break;
                case CONSOLE_LOG:
                    log.getConsoleLogEvents().add((ConsoleLogEvent) historyEvent);
                    break;
            }
        }

        return log;
    }

    /**
     * Gets activity history from all activity
     * history repositories and aggregates it in single list
     */
    private List<ActivityHistoryEvent> collectActivityHistory() {
        List<ActivityHistoryEvent> activityHistoryList = new ArrayList<>();
        // Cap on events kept after merging; the events that sort first are dropped.
        int maxEventsNumber = 1000;

        try {
            // Collections.sort is stable, so events that compare equal keep the source order in
            // which they are added here.
            ActivityEventSource session = activityEventHandler.getSession();
            activityHistoryList.addAll(networkRepository.getRequests());
            activityHistoryList.addAll(session.getEvents());
            activityHistoryList.addAll(activityHistoryTracker.getHistory());
            activityHistoryList.addAll(logCollector.getLogs());
            activityHistoryList.addAll(notificationHistory.getEvents());
            activityHistoryList.addAll(eventRepository.getEvents());

            // Console logs are included only when the setting is on, and then they are refreshed
            // on every collection. With the setting off, even logs stored earlier stay out.
            if (settings.isConsoleLogsEnabled()) {
                // Dump console logs before reading it
                consoleLogs.dumpConsoleLogs();
                activityHistoryList.addAll(consoleLogs.getConsoleLogs());
            }

            // Sorting uses the events' own ordering and must come before trimming, so the 1000
            // events kept are the last in that order.
            Collections.sort(activityHistoryList);

            int listSize = activityHistoryList.size();
            // Keeps the last 1000 events. For example, 1500 events gives subList(500, 1500). The
            // result is a view backed by the full list.
            if (listSize > maxEventsNumber) {
                activityHistoryList = activityHistoryList.subList(listSize - maxEventsNumber, listSize);
            }
        } catch (Exception e) {
            // On failure the list is returned as far as it got, possibly unsorted and longer than
            // 1000.
            Logger.error("Failed to create activity history list.", e);
        }

        return activityHistoryList;
    }

    /**
     * Creates ShakeReport from available data
     */
    public ShakeReport buildReport(
            ShakeReportData reportData,
            ReportType reportType,
            List<CrashThread> threads,
            String clusterId
    ) {
        // The builder sets the fixed report fields; everything after it adds data read at call
        // time.
        ShakeReport report = (new ShakeReportBuilder())
                .withShakeInfo(shakeInfo)
                .withDeviceInfo(deviceInfo)
                .withReportType(reportType)
                .withReportData(reportData)
                .withThreads(threads)
                .withClusterId(clusterId)
                .build();

        // The black box is attached to every report, whatever the activity history setting.
        report.setBlackBox(blackBox.getBlackBox());

        // With activity history off, no Log is built, so no event source is read and logcat is not
        // dumped.
        if (settings.isActivityHistoryEnabled()) {
            report.setLog(buildLog());
        }

        // Get current title if available
        String currentView = currentViewProvider.getTitle();
        // A blank title leaves the current view as the builder set it.
        if (!StringUtils.isBlank(currentView)) {
            report.setCurrentView(currentView);
        }

        return report;
    }
}
