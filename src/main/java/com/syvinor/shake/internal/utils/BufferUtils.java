package com.syvinor.shake.internal.utils;

import okio.Buffer;

/**
 * Guesses whether a body is text by its first 64 code points: any control character other than
 * whitespace means binary.
 */
public class BufferUtils {

    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, Math.min(buffer.size(), 64 * 4));
            return isText(prefix.readUtf8());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isText(String s) {
        int count = 0;
        for (int i = 0; i < s.length() && count < 64; count++) {
            int codePoint = s.codePointAt(i);
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
