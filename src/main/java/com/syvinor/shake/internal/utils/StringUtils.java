package com.syvinor.shake.internal.utils;

import android.util.Patterns;

import java.util.concurrent.TimeUnit;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim strips only characters up to U+0020, so other Unicode spaces count as text.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Keeps at most the first maxLength characters; null stays null.
     */
    public static String truncate(String s, int maxLength) {
        // maxLength must not be negative, or substring throws.
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }

    /**
     * An event timestamp older than one day is expired. A timestamp that cannot be read is kept.
     */
    public static boolean isExpired(String timestamp) {
        long time = DateFormatter.parse(timestamp);
        // Strictly older than 24 h: with now = 100 000 000 ms, 13 599 999 is expired and 13 600
        // 000 is not.
        return time != -1 && time < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
