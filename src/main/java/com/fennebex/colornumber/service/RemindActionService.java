/*
 * Started service that posts one reminder notification per start request and then stops itself.
 * onCreate fetches the NotificationManager and a single Notification.Builder, and onStartCommand
 * refills that builder with the text from the "contentText" extra; tapping the notification opens
 * SplashActivity. Binding is not supported, since onBind returns null.
 */
package com.fennebex.colornumber.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.activity.SplashActivity;

public class RemindActionService extends Service {
    private Context mContext;
    private Notification notification;
    private NotificationManager notificationManager;
    private Notification.Builder mBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent i = new Intent();
        i.setClass(this, SplashActivity.class);
        // The builder is shared across start requests, so each call overwrites the text, icons and
        // tap intent left by the previous one.
        notification = mBuilder
                .setContentText(intent.getStringExtra("contentText"))
                .setSmallIcon(R.drawable.logo_xxx)
                .setLargeIcon(
                        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_xxx))
                .setContentIntent(
                        PendingIntent.getActivity(mContext, 0, i, 0))
                .setDefaults(Notification.DEFAULT_SOUND).build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 0 means a new reminder replaces the previous one instead of stacking.
        notificationManager.notify(0, notification);
        // The reminder is posted, so the service stops; only a process killed before this point
        // has the system restart the service and redeliver the same intent.
        stopSelf(startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


}
