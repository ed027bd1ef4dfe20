/*
 * Gives the Clock interface the current wall-clock time, formatted by
 * DateFormatter.formatTimestamp.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.DateFormatter;

public class CurrentTimestampProvider implements Clock {

    @Override
    public String now() {
        return DateFormatter.formatTimestamp(System.currentTimeMillis());
    }
}
