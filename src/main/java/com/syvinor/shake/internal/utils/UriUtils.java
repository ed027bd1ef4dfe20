package com.syvinor.shake.internal.utils;

import android.net.Uri;
import android.webkit.URLUtil;

public class UriUtils {

    /**
     * True for http(s) web addresses, which cannot be attached as files.
     */
    public static boolean isValidUrl(Uri uri) {
        // The host check rejects http(s) strings from which no host can be parsed.
        return uri != null && URLUtil.isNetworkUrl(uri.toString()) && uri.getHost() != null;
    }
}
