/*
 * Handles a tap on a OneSignal notification by launching SplashActivity with from=notification and
 * a notification_data JSON string. A plain open forwards action, channel_slug, channel_stream_url
 * and custom_url from the additional data. A button press replaces the action with the value
 * stored under the pressed button's id and adds id and an empty cat_array. Both paths start the
 * activity from the stored Application.
 */
package com.garrolin.mjunoon.TV.fcm;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Activities are started from this non-activity context, which is why the launch intents need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Application application;

    public OneSignalNotificationOpenedHandler(Application application) {
        this.application = application;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        JSONObject notification_data = new JSONObject();

        String action = "";
        if (data != null) {
            // The null fallback matters: org.json's put with a null value removes the key, so a
            // missing field is left out of notification_data instead of being written as text.
            action = data.optString("action", null);
            String channel_slug = data.optString("channel_slug", null);
            String channel_stream_url = data.optString("channel_stream_url", null);
            String custom_url = data.optString("custom_url", null);
            try {
                notification_data.put("action", action);
                notification_data.put("channel_slug", channel_slug);
                notification_data.put("channel_stream_url", channel_stream_url);
                notification_data.put("custom_url", custom_url);
            } catch (Exception e) {

            }

        }


        // ActionTaken means an action button was pressed; every other type is treated as an
        // ordinary open of the notification.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            JSONObject description = new JSONObject();
            // An empty object keeps the optString lookups below returning their fallbacks instead
            // of failing on a null payload.
            if (data == null) {
                data = new JSONObject();
            }

            // Example: pressing button_action_vod with additional data {"button_action_vod":"X"}
            // sets action to "X"; an unlisted button id keeps the action read at the top, or ""
            // when there was no additional data.
            if (result.action.actionID.equalsIgnoreCase("button_action_live")) {
                action = data.optString("button_action_live", null);
            } else if (result.action.actionID.equalsIgnoreCase("button_action_vod")) {
                action = data.optString("button_action_vod", null);
            } else if (result.action.actionID.equalsIgnoreCase("button_action_subscribe")) {
                action = data.optString("button_action_subscribe", null);
            } else if (result.action.actionID.equalsIgnoreCase("button_action_watch_list")) {
                action = data.optString("button_action_watch_list", null);
            } else if (result.action.actionID.equalsIgnoreCase("button_action_fav")) {
                action = data.optString("button_action_fav", null);
            }


            String channel_slug = data.optString("channel_slug", null);
            String channel_stream_url = data.optString("channel_stream_url", null);
            String custom_url = data.optString("custom_url", null);
            String id = data.optString("id", null);

            try {
                description.put("action", action);
                description.put("channel_slug", channel_slug);
                description.put("channel_stream_url", channel_stream_url);
                description.put("custom_url", custom_url);
                description.put("id", id);
                // cat_array is always sent as an empty string on button presses.
                description.put("cat_array", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            Intent intent = new Intent(application, SplashActivity.class);
            intent.putExtra("from", "notification");
            intent.putExtra("notification_data", description.toString());
            // NEW_TASK is required when starting from an Application context; REORDER_TO_FRONT
            // brings a running SplashActivity to the front instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.startActivity(intent);


        } else {
            Intent intent = new Intent(application, SplashActivity.class);
            intent.putExtra("from", "notification");
            // Without additional data this sends "{}", since nothing was put into the object.
            intent.putExtra("notification_data", notification_data.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.startActivity(intent);
        }
    }
}
