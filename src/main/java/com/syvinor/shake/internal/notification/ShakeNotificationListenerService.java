/*
 * Listens for posted status-bar notifications and forwards those posted by this same app to the
 * notification handler as events of id, title and text. Notifications from other packages are
 * dropped after their extras are read. Binding and removal fall through to the platform listener.
 */
package com.syvinor.shake.internal.notification;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.data.NotificationEvent;

public class ShakeNotificationListenerService extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        Bundle extras = statusBarNotification.getNotification().extras;
        final int notificationId = statusBarNotification.getId();
        // Title and text are CharSequences (often styled); null when the notification sets no such
        // extra.
        final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        final String notificationTitle = title != null ? title.toString() : null;
        final String notificationText = text != null ? text.toString() : null;

        // Comparing package names keeps other apps' notifications out of the event store.
        boolean isPackageSame = getApplicationContext().getPackageName().equals(statusBarNotification.getPackageName());
        if (!isPackageSame) return;

        // When the registry holds no handler, the notification is not recorded.
        NotificationHandler notificationHandler = ServiceRegistry.getNotificationHandler();

        if (notificationHandler != null) {
            notificationHandler.process(new NotificationEvent(notificationId, notificationTitle, notificationText));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        super.onNotificationRemoved(statusBarNotification);
    }
}
