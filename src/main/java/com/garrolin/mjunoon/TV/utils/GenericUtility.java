/*
 * Holds app-wide helpers for starting Firebase and checking Google Play for an in-app update.
 * updateApplication asks the static appUpdateManager for update info. When an update is available
 * and the immediate type is allowed, it starts the full-screen update flow, using the given
 * context as the result starter. The static manager has to be assigned before updateApplication is
 * called.
 */
package com.garrolin.mjunoon.TV.utils;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;

public class GenericUtility {
    /**
     * Request code that the launching screen gets back together with the update flow's result.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 62433;
    private Context context;
    static AppUpdateManager appUpdateManager;

    public GenericUtility(Context context) {
        this.context = context;
    }

    public static void FirebaseAppInit(Context context) {

        FirebaseApp.initializeApp(context);
    }

    public static void updateApplication(Context context) {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                (AppUpdateInfo appUpdateInfo) -> {
                        // Nothing happens when no update is available or when only flexible
                        // updates are allowed.
                        if (appUpdateInfo.updateAvailability() ==
                                UpdateAvailability.UPDATE_AVAILABLE
                        ) {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                try {
                                    // The context is cast to IntentSenderForResultStarter inside
                                    // the listener, so callers must pass an object that implements
                                    // it.
                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            AppUpdateType.IMMEDIATE,
                                            (IntentSenderForResultStarter) context,
                                            APP_UPDATE_REQUEST_CODE);
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e("IntentSender", "" + e);
                                }

                            }
                        }
                });
    }

}
