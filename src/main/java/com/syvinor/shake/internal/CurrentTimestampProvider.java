package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.DateFormatter;

public class CurrentTimestampProvider implements Identifiable {

    @Override
    public String getValue() {
        // Produces a fresh timestamp on every call.
        return DateFormatter.formatTimestamp(System.currentTimeMillis());
    }
}
