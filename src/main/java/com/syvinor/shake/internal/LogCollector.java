/*
 * Collects log lines into the event store while tracking is enabled. Each message is cut to the
 * limit, then a LogEvent is built and inserted on the injected executor; getLogs reads the store
 * directly.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.internal.data.LogEvent;
import com.syvinor.shake.internal.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class LogCollector {

    private final ExecutorService executor;
    private final EventStore logDao;
    private final FeatureFlags settings;

    private final Clock clock;

    public LogCollector(
            EventStore logDao,
            Clock clock,
            FeatureFlags settings,
            ExecutorService executor
    ) {
        this.logDao = logDao;
        this.clock = clock;
        this.executor = executor;
        this.settings = settings;
    }

    private String currentTime() {
        return clock.now();
    }

    private String levelName(LogLevel level) {
        return level.toString().toUpperCase();
    }

    public void log(LogLevel level, String message) {
        if (!settings.isTrackingEnabled()) {
            return;
        }

        // Truncation happens on the caller's thread, with a limit of 5 * 1024 = 5120.
        String text = StringUtils.truncate(message, 5 * 1024);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogEvent event = new LogEvent();
                event.setLevel(levelName(level));
                event.setMessage(text);
                // The timestamp is read when the task runs, so a queued event can carry a later
                // time than the log call.
                event.setTimestamp(currentTime());
                logDao.insertLogEvent(event);
            }
        });
    }

    public List<LogEvent> getLogs() {
        return logDao.getLogEvents();
    }

}
