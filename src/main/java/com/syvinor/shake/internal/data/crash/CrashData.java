package com.syvinor.shake.internal.data.crash;

import java.util.List;

/**
 * A parsed throwable: the threads that go into the report.
 */
public class CrashData {

    /**
     * Holds the caller's list without copying, so later changes to that list show up here.
     */
    private final List<CrashThread> threads;

    public CrashData(List<CrashThread> threads) {
        this.threads = threads;
    }

    public List<CrashThread> getThreads() {
        return threads;
    }
}
