/*
 * Tracks network state across connectivity broadcasts in static fields. When the state goes from
 * offline to online, it fetches a new access token and tells the report uploader the connection is
 * back.
 */
package com.syvinor.shake.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvinor.shake.internal.utils.HeadersUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static boolean wasConnected = true;
    private static boolean firstReceive = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first delivery seeds wasConnected from the current state, so the first real change
        // is compared against it.
        if (firstReceive) {
            wasConnected = HeadersUtils.isConnected(context);
            firstReceive = false;
        }

        // A type of 0 is handled as no connection.
        int type = HeadersUtils.getConnectionType(context);
        // Ignoring initial sticky broadcast
        if (!isInitialStickyBroadcast()) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // If just connected, fetch the access token and refresh settings
                if (type != 0 && !wasConnected) {
                    wasConnected = true;

                    ServiceRegistry.getSessionManager().fetchAccessToken(AppState.getClientId(), AppState.getClientSecret());
                    ServiceRegistry.getReportUploader().onConnectionRestored(context);
                } else if (type == 0) {
                    wasConnected = false;
                }
            }

            // Runs for every broadcast that is not the initial sticky one, whatever its action.
            ServiceRegistry.getActivityEventHandler().refresh();
        }
    }
}
