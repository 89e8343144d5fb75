/*
 * Feeds two data messages to the messaging service and checks the notification that results. Only
 * the message with a low enough minimum app version is shown. It gets a high-importance channel
 * built from the message fields, its title and short text, and a tap intent that opens the splash
 * screen as a launcher with the deep link as data.
 */
package com.inverse.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A data message handed to the FCM service the way the FCM runtime hands it on. */
@RunWith(RobolectricTestRunner.class)
public class InverseNotificationServiceTest {

    /**
     * Builds the data payload under the keys the service reads. Only the campaign and the minimum
     * app version code vary between calls.
     */
    private static RemoteMessage message(String campaign, String minimumVersion) {
        Bundle b = new Bundle();
        b.putString("title", "New filters");
        b.putString("shortDesc", "Try them now");
        b.putString("longDesc", "Ten new filters are in the editor");
        b.putString("deepLinkUrl", "app://maineditoractivity");
        b.putString("minimumAppVersionCode", minimumVersion);
        b.putString("channelId", "offers");
        b.putString("channelName", "Offers");
        b.putString("channelDescription", "Offers and news");
        b.putString("priority", "high");
        b.putString("campaign", campaign);
        return new RemoteMessage(b);
    }

    @Test
    public void messageShowsNotificationThatOpensTheLauncherWithTheDeepLink() {
        // Robolectric creates the service and calls its `onCreate`, as the system would.
        InverseNotificationService service =
                Robolectric.buildService(InverseNotificationService.class).create().get();
        service.onMessageReceived(message("spring", "100"));
        service.onMessageReceived(message("later", "200")); // for a newer app version: not shown
        // Runs any work posted to the main looper before the notification manager is checked.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is shown: the message that needs version 200 was dropped.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("offers", n.getChannelId());
        assertEquals("Offers", nm.getNotificationChannel("offers").getName().toString());
        // The channel is created from `channelId` and `channelName`, and the "high" priority gives
        // high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("offers").getImportance());
        assertEquals("New filters", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try them now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Reads the intent stored inside the notification's content intent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("app://maineditoractivity", tap.getDataString());
        // The tap opens the splash screen as a launcher activity, with the deep link as its data.
        assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
