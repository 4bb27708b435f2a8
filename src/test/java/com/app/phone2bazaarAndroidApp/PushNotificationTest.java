/*
 * Tests that a device token given to the messaging service ends up on the customer's server row
 * after Google or OTP sign-in, and that a data-only message becomes a posted notification. Each
 * test builds the service through Robolectric and feeds it RemoteMessages made from plain maps.
 * The notification is then read back from the shadow NotificationManager. The chat test also
 * replays the notification's tap, from the splash screen through to the chat screen.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: the FCM token reaches the server, and a data message becomes a notification. */
public class PushNotificationTest extends AppTestBase {

    @Test
    public void newTokenIsSentWithGoogleSignIn() {
        // The token arrives before anyone is signed in, so the assertion below passes only if it
        // is kept until the login request and sent with it.
        service().onNewToken("fcm-device-42");
        googleLogin("g-1001", "asha@mail.example", "Asha Rao");
        JsonObject customer = rowWhere("customers", "email", "asha@mail.example");
        assertEquals("fcm-device-42", customer.get("fcm_token").getAsString());
        assertEquals("google", customer.get("login_type").getAsString());
    }

    @Test
    public void newTokenIsSentWithOtpSignInAndChatNotificationOpensChat() {
        service().onNewToken("fcm-device-7");
        customerLogin("9123456780");
        assertEquals("fcm-device-7", rowWhere("customers", "mobile", "9123456780").get("fcm_token").getAsString());
        // Only title and message are checked against the notification text; the tap intent's
        // activity_name is checked as ChatActivity.
        service().onMessageReceived(message(Map.of("title", "Sharma Electronics", "message", "Your query is answered",
                "body", "query", "page_id", "7")));
        Notification notification = posted();
        assertEquals("Sharma Electronics", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your query is answered", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("phone2bazaar_messages", notification.getChannelId());
        // The content intent is a PendingIntent, and the shadow exposes the Intent it wraps so its
        // target and extras can be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        // A tap opens SplashActivity, not chat directly, and activity_name carries where to go;
        // building the splash with this intent and expecting ChatActivity proves that route.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ChatActivity", tap.getStringExtra("activity_name"));
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        next(ChatActivity.class);
    }

    @Test
    public void missingTitleOrMessageFallBackToAppNameAndChatReply() {
        MyFirebaseMessagingService service = service();
        // An empty data map exercises both fallbacks, title and text, at once.
        service.onMessageReceived(message(Map.of()));
        assertEquals("Phone2Bazaar", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New Chat Reply", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The body key does not stand in for a missing message.
        service.onMessageReceived(message(Map.of("title", "Sharma Electronics", "body", "query")));
        assertEquals("Sharma Electronics", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New Chat Reply", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.onMessageReceived(message(Map.of("message", "Your query is answered")));
        assertEquals("Phone2Bazaar", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your query is answered", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Each message replaces the previous notification.
        assertEquals(1, shadowOf(notificationManager()).size());
    }

    private static MyFirebaseMessagingService service() {
        // Each call gives a new service whose onCreate has run, so the token test depends on the
        // token outliving that instance.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(Map<String, String> data) {
        // The sender address only satisfies the builder; the service under test reads the data
        // map.
        return new RemoteMessage.Builder("1234@fcm.googleapis.com").setData(data).build();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification posted() {
        // Because each message replaces the last, index 0 is also the most recent notification.
        return shadowOf(notificationManager()).getNotification(0);
    }
}
