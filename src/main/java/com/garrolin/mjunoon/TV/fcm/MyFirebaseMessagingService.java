/*
 * Turns incoming Firebase Cloud Messaging data messages into broadcasts or system notifications.
 * onMessageReceived reads the data map. A "data" entry of unsubscribe_user or cron_tab is
 * rebroadcast with the action_notification_data action. Otherwise a notification_data JSON string
 * is parsed, and it is either rebroadcast when its action is unsubscribe or posted through
 * sendNotification or sendImageNotification. An image URL makes onMessageReceived download the
 * picture first with getBitmapfromUrl. The three builders reached from onMessageReceived all post
 * with id 1, so each new notification replaces the one before it.
 */
package com.garrolin.mjunoon.TV.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            // Only the two listed "data" values produce a broadcast; any other non-null value
            // falls through both branches and nothing is shown.
            if (remoteMessage.getData().get("data") != null) {
                if (remoteMessage.getData().get("data").equalsIgnoreCase("unsubscribe_user")) {
                    Intent intent = new Intent();
                    // The receiver gets the raw "message" entry, not the "data" value that picked
                    // this branch.
                    intent.putExtra("data", remoteMessage.getData().get("message"));
                    intent.setAction("action_notification_data");
                    sendBroadcast(intent);
                } else if (remoteMessage.getData().get("data").equalsIgnoreCase("cron_tab")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", remoteMessage.getData().get("message"));
                    intent.setAction("action_notification_data");
                    sendBroadcast(intent);
                }
            } else if (remoteMessage.getData() != null) {
                try {

                    // If the text is malformed, or action, channel_slug or channel_stream_url is
                    // absent, a JSONException is thrown and swallowed below, so no notification
                    // appears.
                    JSONObject object = new JSONObject(remoteMessage.getData().get("notification_data"));

                    // channel_slug and channel_stream_url are required fields of the payload
                    String action = object.getString("action");
                    String channel_slug = object.getString("channel_slug");
                    String channel_stream_url = object.getString("channel_stream_url");
                    String title = remoteMessage.getData().get("title");
                    String msg = remoteMessage.getData().get("body");
                    String img_url = remoteMessage.getData().get("image");

                    // The comparison ignores case, so "UNSUBSCRIBE" also takes the broadcast
                    // branch instead of showing a notification.
                    if (!action.equalsIgnoreCase("unsubscribe")) {
                        if (TextUtils.isEmpty(img_url)) {
                            sendNotification(title, msg, object);
                        } else {
                            // The download blocks this call until it finishes; if it fails, the
                            // method receives a null bitmap and the big-picture style is built
                            // with null.
                            sendImageNotification(title, msg, object, getBitmapfromUrl(img_url));
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", remoteMessage.getData().get("message"));
                        intent.setAction("action_notification_data");
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {

                }
            }
            else {
                //user defined notification message
                String msg = remoteMessage.getNotification().getBody();
                sendNotification(remoteMessage.getNotification().getTitle(), msg);
            }
        } catch (Exception e) {
            // Any other exception ends up here, including one thrown while building a
            // notification; the fallback shows the notification payload's title and body only when
            // that payload exists.
            Log.e("Notif", "" + e);
            if (remoteMessage.getNotification() != null) {
                String msg = remoteMessage.getNotification().getBody();
                sendNotification(remoteMessage.getNotification().getTitle(), msg);
            }
        }
    }

    /**
     * Posts a plain notification that opens MainActivity with no extras; the shown title is always
     * the fixed text "Notification", whatever title is passed.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the PendingIntent can be used only once. Because
        // extras are not compared when matching, it can also coincide with the ones built by the
        // other methods.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notificationBuilder;

        // From API 26 a notification must name a channel, so the channel is registered before
        // building; re-registering an existing id keeps the importance, light and vibration
        // settings it was first created with.
        if (Build.VERSION.SDK_INT >= 26) {
            // This id is separate from the my_channel_01 channel used for payload-driven
            // notifications, so users can silence each group on its own.
            String CHANNEL_ID = "my_channel_02";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Name",
                    NotificationManager.IMPORTANCE_HIGH);


            channel.setDescription("Desc");
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setContentTitle("Notification")
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.app_launcher_icon_trans)
                    .setContentTitle("Notification")
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        }


        // Reusing id 1 replaces any earlier notification from this service instead of stacking a
        // new one.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder);
    }

    /**
     * Posts a notification whose tap opens MainActivity with from=notification and the whole
     * parsed payload, serialised as the notification_data extra.
     */
    private void sendNotification(String title, String messageBody, JSONObject jsonObject) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "notification");
        intent.putExtra("notification_data", jsonObject.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take these new extras, so
        // the tap delivers the latest payload rather than an older one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notificationBuilder;


        if (Build.VERSION.SDK_INT >= 26) {
            // Shared with sendImageNotification, so text and picture notifications fall under one
            // channel setting.
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Name",
                    NotificationManager.IMPORTANCE_HIGH);


            channel.setDescription("Desc");
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setChannelId("my_channel_01")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_launcher_icon_trans)
                    .build();
        }




        notificationManager.notify(1, notificationBuilder);
    }

    /**
     * Same launch intent and channel as the three-argument sendNotification, with the downloaded
     * bitmap added as an expanded big picture.
     */
    private void sendImageNotification(String title, String messageBody, JSONObject jsonObject, Bitmap bitmap) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "notification");
        intent.putExtra("notification_data", jsonObject.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Notification notificationBuilder;

        // On API 26 and above the channel has to exist before the notification that names it is
        // posted.
        if (Build.VERSION.SDK_INT >= 26) {

            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Name",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Desc");
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setChannelId("my_channel_01")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        // Id 1 again, so an image notification replaces a text one and the reverse.
        notificationManager.notify(1, notificationBuilder);


    }


    /**
     * Builds through NotificationCompat with no channel id and posts under id 0, so it never
     * replaces the id-1 notifications above.
     */
    private void sendNotificationImage(String title, String messageBody, Bitmap bitmap, String TrueOrFalse) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.app_launcher_icon_trans)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Opens an HTTP connection, reads the response body and decodes it as an image. Any exception
     * (bad URL, network error, HTTP error) is printed and gives null, and BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


}
