/*
 * On any broadcast it receives, calls Util.scheduleJob to queue TestJobService through
 * JobScheduler, which runs it one to three seconds later.
 */
package com.garrolin.mjunoon.TV;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Util.scheduleJob(context);
    }
}
