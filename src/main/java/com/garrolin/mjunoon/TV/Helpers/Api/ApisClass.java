/*
 * Sends form posts and multipart uploads to the video API for a caller that passes an onResult
 * listener, and turns each JSON reply or error into calls on that listener. ApiCall and
 * ApiCallWIthImage use the v2/mobile path, and ApiCall_ uses the v2/dev path. Each one reads the
 * bearer token from PrefManager at the moment it builds the request. On a first 401, getTOKEN logs
 * in, saves the new token and its expiry, schedules AlarmReceiver, and repeats the same kind of
 * call; the repeatAfterRenewal field carries the one-retry limit from getTOKEN into that repeat.
 * internetErrorDialog and updateApi form a separate path that shows InternetFragment and forwards
 * its first option to an UpdateFrag listener.
 */
package com.garrolin.mjunoon.TV.Helpers.Api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garrolin.mjunoon.TV.AlarmReceiver;
import com.garrolin.mjunoon.TV.AuthTokenModel;
import com.garrolin.mjunoon.TV.Helpers.Dialog.InternetFragment;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a data string to the video API with the stored bearer token and reports back through
 * onResult. A 401 renews the token and repeats the request once.
 */
public class ApisClass {

    /**
     * Listener for every outcome; it may be null, and every call on it is guarded, so a null
     * listener makes the requests run without any callbacks.
     */
    onResult onResult;
    /**
     * Used for the connectivity check, PrefManager, the alarm service and the InternetFragment
     * dialog.
     */
    Context activity;
    /**
     * Set only through updateApi; called when option 1 is picked in the internet dialog.
     */
    UpdateFrag updatfrag;
    /**
     * Replaced with a new dialog on every internetErrorDialog call.
     */
    InternetFragment interDialog;
    // set by getTOKEN for the request it repeats, so that a second 401 is reported, not renewed again
    boolean repeatAfterRenewal;

    /**
     * Only stores the two arguments; nothing is sent until one of the call methods runs.
     */
    public ApisClass(Context activity, onResult onResult){
        this.onResult = onResult;
        this.activity = activity;
    }

    /**
     * Posts data as the form field "data" to v2/mobile/ plus endpoint. With no connection nothing
     * is sent and no listener method runs; onInternetNotConnected is called only by
     * ApiCallWIthImage.
     */
    public void ApiCall(final String data, final String endpoint) {
        // Reading and clearing the flag on entry ties it to this one call. The repeat started by
        // getTOKEN sees true, and a later call on the same object starts again from false.
        final boolean renewed = repeatAfterRenewal;
        repeatAfterRenewal = false;
        if(FrontEngine.getInstance().isInternetOn(activity)) {
            // onProgressLoading runs before the request is queued, while onProgressFinish runs
            // only from onResponse. An error therefore ends with onFailure or a renewal, with no
            // finish call.
            if (onResult != null)
                onResult.onProgressLoading();
            Log.e("URL ", FrontEngine.API_BASE_URL + "v2/mobile/" + endpoint + " Data:" + data);
            // The token is read from PrefManager each time, so a repeat after getTOKEN sends the
            // newly stored one.
            AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/mobile/" + endpoint)
                    .addHeaders("Authorization", "bearer " + new PrefManager(activity).getTOKEN())
                    .addBodyParameter("data", data)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject responseEncryptr) {
                            try {
                                // The reply passes through FrontEngine.checkEncrypt and its string
                                // result is parsed again. If that string is not valid JSON, the
                                // exception is only printed and the original reply object goes on
                                // to onSuccess.
                                responseEncryptr = new JSONObject(FrontEngine.getInstance().checkEncrypt(responseEncryptr));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The else branch is reached only when the library hands over a null
                            // reply; onFailure then gets the text "null".
                            if (responseEncryptr != null) {
                                Log.e("Data-Re " + endpoint, "" + responseEncryptr);
                                if (onResult != null)
                                    onResult.onSuccess(responseEncryptr, endpoint);
                            } else {
                                if (onResult != null)
                                    onResult.onFailure("" + responseEncryptr, endpoint);
                            }
                            if (onResult != null)
                                onResult.onProgressFinish();
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.e("Error", "" + error);
                            Log.e("Error-body" + endpoint, "" + endpoint + "---->" + error.getErrorBody());
                            // an expired token is renewed and the call repeated
                            if(error.getErrorCode() == 401 && !renewed) {
                                // The file is null and dev is false, so the repeat is this same
                                // v2/mobile post. Trace: the first 401 has renewed false, so
                                // getTOKEN runs; the repeat starts with the flag true, so a second
                                // 401 falls through to onFailure.
                                getTOKEN(data, endpoint, null, false);
                            } else {
                                if (onResult != null) {
                                    // Newlines are stripped so the body reaches the listener as a
                                    // single line. A request that got no reply has no body.
                                    String s = (error.getErrorBody() != null ? error.getErrorBody() : error.toString()).replaceAll("\n", "");
                                    onResult.onFailure(s, endpoint);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Same flow as ApiCall against v2/dev/ plus endpoint, without logging the URL. When offline it
     * also sends nothing and calls no listener method.
     */
    public void ApiCall_(final String data, final String endpoint) {
        final boolean renewed = repeatAfterRenewal;
        repeatAfterRenewal = false;
        if(FrontEngine.getInstance().isInternetOn(activity)){
            if(onResult != null)
                onResult.onProgressLoading();
            AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/dev/"+endpoint)
                .addHeaders("Authorization","bearer " + new PrefManager(activity).getTOKEN())
                .addBodyParameter("data", data)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject responseEncryptr) {
                    try {
                        // As in ApiCall, a reply that fails to parse after checkEncrypt reaches
                        // onSuccess unchanged.
                        responseEncryptr = new JSONObject(FrontEngine.getInstance().checkEncrypt(responseEncryptr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responseEncryptr != null) {
                        Log.e("Data-Re " + endpoint, "" + responseEncryptr);
                        if (onResult != null)
                            onResult.onSuccess(responseEncryptr, endpoint);
                    } else {
                        if (onResult != null)
                            onResult.onFailure("" + responseEncryptr, endpoint);
                    }
                    if (onResult != null)
                        onResult.onProgressFinish();
                }
                @Override
                public void onError(ANError error) {
                    Log.e("Error", "" + error);
                    Log.e("Error-body " + endpoint, "" + error.getErrorBody());
                    if(error.getErrorCode() == 401 && !renewed) {
                        // dev is true, so the repeat after renewal goes back to ApiCall_ and stays
                        // on the v2/dev path.
                        getTOKEN(data, endpoint, null, true);
                    } else {
                        if (onResult != null) {
                            // Same fallback as ApiCall: the error body if present, otherwise
                            // error.toString(), joined onto one line.
                            String s = (error.getErrorBody() != null ? error.getErrorBody() : error.toString()).replaceAll("\n", "");
                            onResult.onFailure(s, endpoint);
                        }
                    }
                }
                });
        }
    }

    /**
     * Uploads yourFile as the multipart part "image" together with the "data" parameter. Unlike
     * the plain posts, a parse failure here leaves ob null and reports onFailure("no response").
     * When offline, it calls onInternetNotConnected.
     */
    public void ApiCallWIthImage(File yourFile, final String data, final String endpoint) {
        final boolean renewed = repeatAfterRenewal;
        repeatAfterRenewal = false;
        if(FrontEngine.getInstance().isInternetOn(activity)){
            if(onResult != null)
                onResult.onProgressLoading();
            Log.e("URL ", FrontEngine.API_BASE_URL + "v2/mobile/" + endpoint + " Data:" + data);
            AndroidNetworking.upload(FrontEngine.API_BASE_URL + "v2/mobile/" + endpoint)
                .addHeaders("Authorization","bearer " + new PrefManager(activity).getTOKEN())
                .addMultipartFile("image",yourFile)
                .addMultipartParameter("data", data)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject responseEncryptr) {
                    JSONObject ob = null;
                    try {
                        ob = new JSONObject(FrontEngine.getInstance().checkEncrypt(responseEncryptr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ob != null) {
                        // An exception thrown by the listener's own onSuccess is caught and
                        // reported to the same listener as onFailure with the exception text.
                        try {
                            Log.e("Data-Re " + endpoint, "" + ob);
                            if (onResult != null)
                                onResult.onSuccess(ob, endpoint);
                        } catch (Exception e) {
                            if (onResult != null)
                                onResult.onFailure("" + e, endpoint);
                        }
                    } else {
                        if (onResult != null)
                            onResult.onFailure("no response", endpoint);
                    }
                    if (onResult != null)
                        onResult.onProgressFinish();
                }
                @Override
                public void onError(ANError error) {
                    Log.e("Error", "" + error);
                    // The error body is not null-checked here, so a null body throws inside this
                    // try and the catch reports error.toString() instead. An exception from
                    // getTOKEN or from the listener takes the same catch.
                    try {
                        if(error.getErrorCode() == 401 && !renewed) {
                            // Passing the file makes getTOKEN repeat the upload rather than a
                            // plain post.
                            getTOKEN(data, endpoint, yourFile, false);
                        } else {
                            if (onResult != null) {
                                String s = error.getErrorBody().toString().replaceAll("\n", "");
                                onResult.onFailure(s, endpoint);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("onFail", "" + e);
                        if (onResult != null) {
                            String s = error.toString().replaceAll("\n", "");
                            onResult.onFailure(s, endpoint);
                        }
                    }
                }
                });
        } else {
            if(onResult != null)
                onResult.onInternetNotConnected(endpoint);
        }
    }

    /**
     * Shows InternetFragment; choosing option 1 calls the UpdateFrag listener.
     */
    public void internetErrorDialog(final int serviceType){
        interDialog = new InternetFragment(activity, new InternetFragment.OnClickSelection() {
            @Override
            public void onSelectedOption(int S_Option) {
                if (S_Option == 1) {
                    updatfrag.updatefrag();
                }
            }
        });
        boolean isdialogopen;
        isdialogopen = interDialog.isShowing();
        if (isdialogopen == false) {
            interDialog.show();
        }
    }

    /**
     * Callback set shared by all three calls: onProgressLoading before the request, then onSuccess
     * or onFailure with the endpoint that was called, so one listener can serve several endpoints.
     */
    public interface onResult{
        void onProgressLoading();
        void onProgressFinish();
        void onSuccess(JSONObject response, String endpoint);
        void onFailure(String error, String endpoint);
        void onInternetNotConnected(String endpoint);
    }

    public interface UpdateFrag {
        void updatefrag();
    }

    /**
     * Must be called before the user can pick option 1 in internetErrorDialog, since that option
     * calls this listener directly.
     */
    public void updateApi(UpdateFrag listener){
        this.updatfrag = listener;
    }

    /**
     * Logs in for a new token, stores it with its expiry, schedules the renewal alarm, then
     * repeats the request as it was made: with its file, or on the dev path. A failed login only
     * logs, and the caller gets no callback.
     */
    public void getTOKEN(final String data, final String endpoint, final File file, final boolean dev) {
        // When offline, no login is attempted and the pending request is dropped without any
        // callback.
        if(FrontEngine.getInstance().isInternetOn(activity)){
            AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/auth/login")
                .addBodyParameter("email","api-client@videoapp.example")
                .addBodyParameter("password","YOUR_API_PASSWORD")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if(response != null){
                        try {
                            // Any exception from parsing through the repeat call is swallowed, so
                            // a malformed login reply ends the flow with no callback either.
                            AuthTokenModel obj = new Gson().fromJson(response.toString(), AuthTokenModel.class);
                            new PrefManager(activity).setTOKEN(obj.getToken());
                            // Expiry is stored in epoch milliseconds. For example, expires_in 3600
                            // gives now plus 3,600,000; the alarm then first fires at now plus
                            // 3,000,000 and repeats every 3,000,000.
                            new PrefManager(activity).setExpiryTime(System.currentTimeMillis()+(obj.getExpires_in() * 1000));
                            // renew the token ten minutes before it expires
                            startAlarmService(System.currentTimeMillis()+((obj.getExpires_in() - 600) * 1000), ((obj.getExpires_in() - 600) * 1000));
                            // Set just before the repeat so that call sees it and, on another 401,
                            // reports failure instead of logging in again.
                            repeatAfterRenewal = true;
                            if (file != null)
                                ApiCallWIthImage(file, data, endpoint);
                            else if (dev)
                                ApiCall_(data, endpoint);
                            else
                                ApiCall(data, endpoint);
                        } catch (Exception ex){

                        }
                    }
                }
                @Override
                public void onError(ANError error) {
                    Log.e("Error", "" + error);
                }
            });
        }
    }

    /**
     * The fixed request code and identical intent make getBroadcast return a matching
     * PendingIntent each time, and setRepeating replaces an alarm with an equal intent. Each
     * renewal therefore reschedules the one AlarmReceiver alarm rather than adding another.
     * RTC_WAKEUP takes wall-clock milliseconds, as getTOKEN passes.
     */
    void startAlarmService(long first, long interval) {
            Intent myIntent = new Intent(activity, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 234324243, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first, interval, pendingIntent);
    }

    /**
     * AndroidNetworking.cancelAll cancels every pending request in the library, including those of
     * other ApisClass objects and a token login in progress.
     */
    public void cancelApiCall(){
        AndroidNetworking.cancelAll();
    }
}
