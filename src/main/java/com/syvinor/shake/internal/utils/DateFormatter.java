package com.syvinor.shake.internal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One timestamp format for every stored event, so that timestamps sort as strings and
 * ReportUploader can parse them back with the same pattern.
 */
public class DateFormatter {

    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

    public static String format(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
    }

    public static String formatTimestamp(long millis) {
        return format(millis);
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    public static String currentTimestamp() {
        return now();
    }

    public static String getCurrentTimestamp() {
        return now();
    }

    /**
     * Returns -1 when the text is not in the format above.
     */
    public static long parse(String timestamp) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(timestamp).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
}
