/*
 * Keeps an API token fresh by logging in each time its broadcast arrives. onReceive saves the
 * context and calls getTOKEN, which posts the login form. On a response, the token and its
 * absolute expiry time are stored through PrefManager. startAlarmService then schedules a
 * repeating wake-up alarm that broadcasts back to this same receiver, so every alarm leads to
 * another login and another schedule.
 */
package com.garrolin.mjunoon.TV;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Kept in a field because the network callback runs after onReceive returns and still needs it
     * for PrefManager and AlarmManager.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        getTOKEN();

    }

    public void getTOKEN() {
        AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/auth/login")
                .addBodyParameter("email", "api.user@company.example")
                .addBodyParameter("password", "YOUR_API_PASSWORD")
                .setPriority(Priority.HIGH)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // Any exception from parsing, storing or scheduling is swallowed,
                                // which leaves the previous token and alarm in place.
                                AuthTokenModel authTokenModel = new Gson().fromJson(response.toString(), AuthTokenModel.class);
                                new PrefManager(context).setTOKEN(authTokenModel.getToken());
                                new PrefManager(context).setExpiryTime((System.currentTimeMillis() + (authTokenModel.getExpires_in() * 1000)));
                                // refresh the token ten minutes before it expires
                                startAlarmService(System.currentTimeMillis() + (((authTokenModel.getExpires_in() * 1000) - (10 * 60 * 1000))), (authTokenModel.getExpires_in() * 1000) - (10 * 60 * 1000));

                            } catch (Exception ex) {
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures are only logged and no alarm is set here, so refreshing
                        // continues only if an earlier alarm is still scheduled.
                        Log.e("Error", "" + anError);
                    }
                });

    }


    void startAlarmService(long trigger_time, long interval) {

        // A fixed request code with the same explicit intent gives an equal PendingIntent, so each
        // call replaces the earlier alarm instead of adding another.
        int id = 234324243;
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads trigger_time as wall-clock milliseconds and wakes the device to deliver
        // the broadcast.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, trigger_time, interval , alarmIntent);
    }
}
