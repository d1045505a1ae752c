package com.fennebex.colornumber.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennebex.colornumber.activity.SplashActivity;
import com.fennebex.colornumber.activity.UnicornActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push message and the reminder, given to the services as the host delivers them, post
 * notifications that open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private static RemoteMessage message(boolean withNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("picture", "42");
        if (withNotification) {
            bundle.putString("gcm.notification.e", "1");
            bundle.putString("gcm.notification.title", "New pictures");
            bundle.putString("gcm.notification.body", "Ten unicorns to colour");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessageWithNotificationOpensMainScreen() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message(false));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(message(true));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New pictures", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten unicorns to colour", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnicornActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void reminderPostsItsTextAndOpensSplash() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemindActionService.class)
                .putExtra("contentText", "Your picture is waiting");
        Robolectric.buildService(RemindActionService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Your picture is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
