/*
 * Receives Firebase Cloud Messaging pushes, logs the sender and payloads, and turns the
 * notification part into a local system notification. onMessageReceived reads the title and body
 * and passes them to sendNotification, which posts a notification that opens UnicornActivity when
 * tapped. Data-only messages are logged but produce no notification.
 */
package com.fennebex.colornumber.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.activity.UnicornActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A message without a notification payload makes getNotification() return null; the
        // exception that follows is swallowed by the empty catch, so such messages show nothing.
        try {
            // Show the received notification; messages without a notification payload are ignored.
            String title = remoteMessage.getNotification().getTitle();
            String msg = remoteMessage.getNotification().getBody();
            sendNotification(title, msg);

        } catch (Exception e) {
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, UnicornActivity.class);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be fired only once;
        // tapping the notification starts UnicornActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.test)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new message replace the notification shown before, including
        // one posted by RemindActionService, which uses the same id.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
