/*
 * Reacts to its broadcast by showing a short "Namaz Alaram" toast, logging the current time under
 * the tag "here-receiver" and vibrating the device for two seconds.
 */
package com.garrolin.mjunoon.TV;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.google.android.exoplayer2.util.Log;

import java.util.Calendar;

public class NamazAlaramReceiverNew extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Namaz Alaram", Toast.LENGTH_SHORT).show();
        // Uses ExoPlayer's Log helper, as imported, not android.util.Log.
        Log.e("here-receiver",""+ Calendar.getInstance().getTime().toString());
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 2000 milliseconds
        v.vibrate(2000);
    }
}
