package com.syvinor.shake.internal.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvinor.shake.internal.ConnectivityReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network state and header helpers.
 */
public class HeadersUtils {

    private static ConnectivityReceiver receiver;

    /**
     * Registers the connectivity receiver at runtime; a manifest receiver for this action is not
     * delivered on API 24+.
     */
    public static void initialize(Context context) {
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    /**
     * 0 = no connection, 1 = Wi-Fi, 2 = cellular, 3 = any other transport.
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * One entry per header name, several values joined with ", ". The null key that
     * HttpURLConnection uses for the status line is skipped.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers == null) {
            return result;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                result.put(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        return result;
    }

    public static Map<String, String> toStringMap(Map<String, List<String>> headers) {
        return toSingleValueMap(headers);
    }
}
