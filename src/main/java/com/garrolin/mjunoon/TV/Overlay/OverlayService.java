package com.garrolin.mjunoon.TV.Overlay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.SerializationUtil;
import com.garrolin.mjunoon.TV.Helpers.Strings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the lock-screen overlay armed while the user has it switched on (Menu switch, Home,
 * OverlayLockScreen start and stop it). The screen-off broadcast reaches only a receiver
 * registered at run time, so this service holds one: when the screen turns off, OverlayActivity
 * is started, and it shows over the lock screen when the screen comes back on. Each start also
 * fetches the overlay's content and caches it under Strings.overlay for OverlayActivity.
 */
public class OverlayService extends Service implements ApisClass.onResult {

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Overlay-Service", "screen off");
            Intent overlayIntent = new Intent(context, OverlayActivity.class);
            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(overlayIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApisClass(this, this).ApiCall(json.toString(), "overlay");
        // Restarted by the system after being killed, so the overlay stays armed until stopService.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public void onSuccess(JSONObject response, String endpoint) {
        try {
            SerializationUtil.serialize(response.toString(), new File(getFilesDir(), Strings.overlay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressLoading() {
    }

    @Override
    public void onProgressFinish() {
    }

    @Override
    public void onFailure(String error, String endpoint) {
    }

    @Override
    public void onInternetNotConnected(String endpoint) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
