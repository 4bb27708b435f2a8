/*
 * Handles Firebase Cloud Messaging events. A refreshed registration token is saved to
 * SettingSharedPreferences, and each incoming message's data map becomes a system notification.
 * onMessageReceived hands the map to sendNotification, which picks a title and message with
 * fallbacks and calls createNotification. That builds a notification opening SplashActivity and
 * posts it through a NotificationManager fetched lazily. Only getData() is read, never
 * remoteMessage.getNotification().
 */
package com.app.phone2bazaarAndroidApp.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "1111";
    /**
     * Fetched on the first createNotification call and reused afterwards.
     */
    private NotificationManager notifManager;
    SettingSharedPreferences ssp;

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d(TAG, "FCM TOKEN " + s);
        // Stored so the token can be read later through getRefreshedToken; the print reads it back
        // from the same preferences.
        ssp = new SettingSharedPreferences(this);
        ssp.saveRefreshedToken(s);

        System.out.println("RefreshedToken is:" + ssp.getRefreshedToken());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();

        sendNotification(data);


        Log.d(TAG, "getData " + data.toString());
        Log.d(TAG, "remoteMessage " + remoteMessage.toString());

    }


    private void sendNotification(Map<String, String> data) {
        try {
            String title = "", page_id = "", message = "", body = "";

            title = data.get("title");
            page_id = data.get("page_id");
            message = data.get("message");
            body = data.get("body");

            Log.e(TAG, data.toString());


            // data.get returns null for an absent key; the title then falls back to the app_name
            // string, and the message to a fixed chat text.
            if (title == null) {
                title = getResources().getString(R.string.app_name);

            }
            if (message == null) {
                message = "New Chat Reply";

            }

            createNotification(title, message);


        } catch (Exception e) {
            // Any exception while reading the map or posting is printed and dropped, so a bad
            // message yields no notification rather than a crash.
            e.printStackTrace();
        }
    }

    public void createNotification(String title, String message) {
        // A fixed id means each new notification replaces the one still shown instead of stacking.
        final int NOTIFY_ID = 0; // ID of notification

        Intent intent = new Intent(this, SplashActivity.class);

        // SplashActivity receives an activity_name extra naming ChatActivity; CLEAR_TOP removes
        // activities above an existing SplashActivity instance in the task.
        intent.putExtra("activity_name", "ChatActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelTitle = getString(R.string.default_notification_channel_title);
        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder;
        // From Android O the channel's settings govern sound and vibration. The channel is created
        // only when absent, so edits here to its importance or pattern do not reach a device where
        // it already exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = notifManager.getNotificationChannel(channelId);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(true);
                long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};

                mChannel.setVibrationPattern(pattern);
                notifManager.createNotificationChannel(mChannel);
            }
            // On this path the channel overrides the builder's sound and vibration calls; the
            // second setSound supersedes the first.
            builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSound(sounduri)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


        } else {


            // Before O there are no channels, so the builder carries sound, vibration and priority
            // itself. Of the three setSound calls, the last one, the system default notification
            // URI, is kept.
            builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)

                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSound(sounduri)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }
        Notification notification = builder.build();
        notifManager.notify(NOTIFY_ID, notification);


    }

}
