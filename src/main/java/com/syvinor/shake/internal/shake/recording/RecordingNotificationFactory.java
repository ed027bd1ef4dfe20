/*
 * Builds the ongoing notification shown while the screen is being recorded, from the SDK's string,
 * icon and colour resources. On Android O and later it first registers a notification channel and
 * attaches its id, since notifications there need one.
 */
package com.syvinor.shake.internal.shake.recording;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.syvinor.shake.R;

public class RecordingNotificationFactory {
    private Context context;

    public RecordingNotificationFactory(Context context) {
        this.context = context;
    }

    /* Creates the notification channel used from API 26 */
    private void createChannel() {
        // createNotificationChannel with an id that already exists updates that channel instead of
        // adding another, so calling this on each build leaves a single channel.
        NotificationChannel notificationChannel =
                new NotificationChannel("com.syvinor.shake",
                        "Shake",
                        NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    // Builds notification which is visible while recording is in progress
    public Notification build() {
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().
                bigText(context.getString(R.string.shake_sdk_screen_recording_notification_text));

        // This Builder constructor is deprecated from O, where the channel id is set separately
        // below.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.shake_sdk_screen_recording_notification)
                .setContentTitle(context.getString(R.string.shake_sdk_screen_recording_notification_title))
                .setColor(context.getResources().getColor(R.color.shake_sdk_screen_recording_icon))
                .setStyle(bigTextStyle)
                .setTicker(context.getString(R.string.shake_sdk_screen_recording_notification_ticker));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            // Must match the id the channel was created with above.
            builder = builder.setChannelId("com.syvinor.shake");
        }

        return builder.build();
    }
}
