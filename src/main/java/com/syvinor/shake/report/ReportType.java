/*
 * Each report kind carries a lowercase value from getValue, not its constant name; for example,
 * NON_FATAL gives non_fatal.
 */
package com.syvinor.shake.report;

import androidx.annotation.Keep;

@Keep
public enum ReportType {
    MANUAL("manual"), FATAL("fatal"), NON_FATAL("non_fatal");

    private final String value;

    ReportType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
