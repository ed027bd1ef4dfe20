/*
 * Process-wide static holder for one report data object and a map of custom string pairs.
 * getCustomData returns the map field itself, so every caller sees and changes the same instance.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeReportData;

import java.util.HashMap;
import java.util.Map;

public class BugMarkHost {

    private final static Map<String, String> customData = new HashMap<>();
    private static ShakeReportData reportData;

    public static Map<String, String> getCustomData() {
        return customData;
    }

    public static void setReportData(ShakeReportData bugMarkReportData) {
        reportData = bugMarkReportData;
    }

    public static void putCustomData(String key, String value) {
        // Putting an existing key replaces its value.
        customData.put(key, value);
    }

    public static ShakeReportData getReportData() {
        return reportData;
    }
}
