/*
 * Refreshes a store of console log events from logcat on demand and reads them back from that
 * store. getConsoleLogs only returns what the last dumpConsoleLogs stored, so the dump must run
 * first to see current output.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ConsoleLogEvent;
import com.syvinor.shake.internal.utils.Logger;

import java.util.List;

public class ConsoleLogManager {

    private final EventStore consoleLogStore;
    private final LogcatReader logcatReader;

    public ConsoleLogManager(EventStore consoleLogStore) {
        this.consoleLogStore = consoleLogStore;
        this.logcatReader = new LogcatReader();
    }

    public void dumpConsoleLogs() {
        try {
            // Reading comes before clearing, so an exception from the read leaves the previous
            // logs stored.
            List<ConsoleLogEvent> logs = logcatReader.readConsoleLogs();

            // Delete old cached logs
            consoleLogStore.clearConsoleLogEvents();

            // Store new ones
            consoleLogStore.insertConsoleLogEvents(logs);
        } catch (Exception e) {
            Logger.error("Failed to dump console logs", e);
        }
    }

    public List<ConsoleLogEvent> getConsoleLogs() {
        return consoleLogStore.getConsoleLogEvents();
    }
}
