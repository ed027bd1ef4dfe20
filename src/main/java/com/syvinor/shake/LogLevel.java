package com.syvinor.shake;

import androidx.annotation.Keep;

/**
 * Level of a log line passed to {@link Shake#log(LogLevel, String)}.
 */
@Keep
public enum LogLevel {
    /**
     * getLogLetter gives each level's one-letter tag, e.g. WARN gives "W".
     */
    VERBOSE("V"), DEBUG("D"), INFO("I"), WARN("W"), ERROR("E");

    private final String logLetter;

    LogLevel(String logLetter) {
        this.logLetter = logLetter;
    }

    public String getLogLetter() {
        return logLetter;
    }
}
