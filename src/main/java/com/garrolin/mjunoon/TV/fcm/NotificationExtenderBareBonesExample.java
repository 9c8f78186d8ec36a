/*
 * Intercepts OneSignal notifications and turns silent control actions found in their additional
 * data into "silent_notification" broadcasts, each with an "action" extra. Returning true tells
 * OneSignal the message was handled here, so it is not displayed. Returning false leaves display
 * to OneSignal.
 */
package com.garrolin.mjunoon.TV.fcm;

import android.content.Intent;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;

public class NotificationExtenderBareBonesExample extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Known silent actions are rebroadcast to the app; returns true when one was handled.
        Log.e("Slient-Notification", "" + receivedResult);

        String action = "";
        String data = "";
        String heading = "";
        String message = "";
        String custom_url = "";
        String button_text_1 = "";
        String button_text_2 = "";

        // A missing action leaves every field empty; any other missing field is left empty on its own.
        if (receivedResult.payload.additionalData == null) {
            // No additional data means no action, so OneSignal processes the notification as
            // usual.
            return false;
        }
        try {
            // getString throws when "action" is absent, but optString returns "" for any missing
            // or null key.
            action = receivedResult.payload.additionalData.getString("action");
            data = receivedResult.payload.additionalData.optString("data");
            message = receivedResult.payload.additionalData.optString("message");
            heading = receivedResult.payload.additionalData.optString("heading");
            custom_url = receivedResult.payload.additionalData.optString("custom_url");
            button_text_1 = receivedResult.payload.additionalData.optString("button_text_1");
            button_text_2 = receivedResult.payload.additionalData.optString("button_text_2");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Matching ignores case, so "Subscribe" and "subscribe" take the same branch; an empty
        // action matches none and reaches the final false.
        if (action.equalsIgnoreCase("unsubscribe")) {
            Intent intent = new Intent();
            intent.putExtra("action", "unsubscribe");
            // The control actions unsubscribe, subscribe and terminate send an empty data extra
            // whatever the payload held.
            intent.putExtra("data", "");
            intent.setAction("silent_notification");
            sendBroadcast(intent);

            return true;
        } else if (action.equalsIgnoreCase("subscribe")) {
            Intent intent = new Intent();
            intent.putExtra("action", "subscribe");
            intent.putExtra("data", "");
            intent.setAction("silent_notification");
            sendBroadcast(intent);
            return true;
        } else if (action.equalsIgnoreCase("popup")) {
            // Every field is forwarded, and any field whose key is missing is sent
            // as "".
            Intent intent = new Intent();
            intent.putExtra("action", "popup");
            intent.putExtra("data", data);
            intent.putExtra("message", message);
            intent.putExtra("heading", heading);
            intent.putExtra("button_text_1", button_text_1);
            intent.putExtra("button_text_2", button_text_2);
            intent.putExtra("custom_url", custom_url);

            intent.setAction("silent_notification");
            sendBroadcast(intent);

            return true;
        } else if (action.equalsIgnoreCase("ad_popup")) {
            Intent intent = new Intent();
            // Carries only custom_url, which is left empty when its own key is missing.
            intent.putExtra("action", "ad_popup");
            intent.putExtra("custom_url", custom_url);
            intent.putExtra("data", "");
            intent.setAction("silent_notification");
            sendBroadcast(intent);

            return true;

        } else if (action.equalsIgnoreCase("terminate")) {
            Intent intent = new Intent();
            intent.putExtra("action", "terminate");
            intent.putExtra("data", "");
            intent.setAction("silent_notification");
            sendBroadcast(intent);
            return true;
        } else {
            // Unrecognised actions return false so OneSignal still shows the notification
            // normally.
            return false;
        }

    }


}
