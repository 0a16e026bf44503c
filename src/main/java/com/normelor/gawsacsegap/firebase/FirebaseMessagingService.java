/*
 * Handles Firebase Cloud Messaging callbacks. A new token is stored under the "gcm_id" preference
 * and announced by a local "registrationComplete" broadcast. For each message, the "message" and
 * "title" data keys are read and the message is first sent in-process as a "pushNotification"
 * broadcast. It is then posted as a notification on the "application" channel, which opens
 * SplashActivity when tapped.
 */
package com.normelor.gawsacsegap.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.activity.SplashActivity;
import com.normelor.gawsacsegap.utils.Preferences;

/**
 * Stores a new push token as "gcm_id" and turns each push message into a notification and a
 * local "pushNotification" broadcast.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String CHANNEL_ID = "application";

    @Override
    public void onNewToken(String token) {
        new Preferences(this).storeValue_inSharedPrefereces("gcm_id", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Both values come from the data payload and may be null; a null title falls back to the
        // app name below.
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");

        Intent broadcast = new Intent("pushNotification");
        broadcast.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one whose ID already exists does not
        // replace it, so this is repeated on each message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 and an equal intent are used every time, so all these notifications share
        // one PendingIntent; FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The current time cast to int gives each message its own ID, so a new notification does
        // not replace the previous one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.img_pending)
                .setContentTitle(title == null ? getString(R.string.app_name) : title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Cancels every notification this app has posted, not only the push ones.
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
