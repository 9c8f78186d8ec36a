/*
 * Runs the intro screen. Three slide images rotate automatically in a ViewPager with dot
 * indicators, and two buttons lead into the app. "Join free" starts the SMS login flow. The
 * temp-user button either reuses a saved user file or asks the server to create a temporary user
 * keyed by the device's ANDROID_ID. The activity is its own ApisClass.onResult listener: progress
 * callbacks swap the main layout for a loader dialog. A successful create_temp_user reply is saved
 * to a file and to FrontEngine before MainActivity opens in a fresh task. The slide timer runs on
 * its own thread and is cancelled in onDestroy.
 */
package com.garrolin.mjunoon.TV.SplashIntro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Adapter.IntroSliderApater;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.util.Log;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends BaseActivity implements ApisClass.onResult {
    /**
     * Filled from IMAGES in initViewPagerAndSetAdapter. Its size sets where auto-play wraps back
     * to the first slide.
     */
    private final ArrayList<Integer> ImagesArray = new ArrayList<>();
    private static final Integer[] IMAGES = {R.mipmap.slide_1, R.mipmap.slide_2, R.mipmap.slide_3};
    private ViewPager viewPager;
    private ApisClass apisClass;
    /**
     * Parsed from the create_temp_user response in onSuccess.
     */
    private UserModel userModel;
    private LoaderDialog loaderDialog;
    private String NUMBER;
    private Button btnJoinFree;
    private CustomFontTextView btnTempUser;
    private RelativeLayout lyMain;
    Timer timer;
    /**
     * Index of the next slide auto-play will show. It goes up by one after each move and resets to
     * 0 once it equals the slide count.
     */
    int currentPage = 0;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 5000; // time in milliseconds between successive task executions.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // initViews must run before the listener setup, because the listener methods call
        // setOnClickListener on the buttons it looks up; in the other order those fields would
        // still be null.
        initViews();
        joinFreeListener();
        createTempUserListener();
        initViewPagerAndSetAdapter();
    }

    void initViews() {
        loaderDialog = new LoaderDialog(this);
        // The activity is passed both as context and as the result listener. Responses to its
        // calls arrive in onSuccess, onFailure and the progress callbacks below.
        apisClass = new ApisClass(this, this);
        btnJoinFree = findViewById(R.id.btn_join_free);
        btnTempUser = findViewById(R.id.btn_create_temp_user);
        lyMain = findViewById(R.id.ly_main);

        // The callback passed to updateApi is empty, so nothing on this screen reacts when it
        // fires.
        updateApi(new UpdateFrag() {
            @Override
            public void updatefrag() {

            }
        });
    }


    void joinFreeListener() {
        btnJoinFree.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {

                // The login flow starts only when FrontEngine reports a connection. Otherwise a
                // Snackbar shows for 3000 ms; setDuration replaces the LENGTH_LONG value.
                if (FrontEngine.getInstance().isInternetOn(IntroActivity.this)) {

                    onSMSLoginFlow("intro");

                } else {
                    Snackbar.make(findViewById(R.id.ly_main), "No Internet", Snackbar.LENGTH_LONG).setDuration(3000).show();
                }
            }
        });
    }

    private void checkUserExistance(String phone_number) {
    }

    private void sendNotification(Context context, String title, String messageBody) {

        final int ringtoneMode;
        ringtoneMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        int phoneState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        Log.e("here-receiver", "" + Calendar.getInstance().getTime().toString());
        MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.azan_alarm);
        if ((ringtoneMode != AudioManager.RINGER_MODE_SILENT)
                && (ringtoneMode != AudioManager.RINGER_MODE_VIBRATE)
                && (phoneState == TelephonyManager.CALL_STATE_IDLE)) {

            mMediaPlayer.setVolume(100, 100);
            mMediaPlayer.start();
        }

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ramazan_mj_notification));
        Bitmap bitmap = bitmapDrawable.getBitmap();

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_03";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Name",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Desc");

            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setContentTitle(title)
                    .setLargeIcon(bitmap)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.app_launcher_icon_trans)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        notificationManager.notify(1, notification);
    }

    void initViewPagerAndSetAdapter() {

        // Copies the three slide resource ids into the list the adapter and the auto-play runnable
        // both use.
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new IntroSliderApater(this, ImagesArray));

        TabLayout tabLayout = findViewById(R.id.layoutDots);
        tabLayout.setupWithViewPager(viewPager, true);

        /*
         * This code auto play the Viewpager
         * */

        final Handler handler = new Handler();
        // Runs on the main thread through the handler, because the ViewPager must be changed on
        // the UI thread. Trace with three slides: it shows 0, 1 and 2 while currentPage rises to
        // 3. On the next run 3 equals the size, so currentPage resets and slide 0 is shown again.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == ImagesArray.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first tick comes after DELAY_MS (1000 ms), then one every PERIOD_MS (5000 ms). The
        // TimerTask runs on the timer's thread, so it only posts Update to the handler created on
        // the main thread.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    void createTempUserListener() {
        btnTempUser.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {

                try {
                    if (FrontEngine.getInstance().isInternetOn(IntroActivity.this)) {

                        // If the user file exists, a user was already saved on this device. The
                        // app goes straight to MainActivity without an API call and finishes the
                        // intro.
                        File file = new File(getFilesDir(), Strings.user);
                        if (file.exists()) {
                            Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        } else {
                            createTempUser();
                        }
                    } else {
                        Snackbar.make(findViewById(R.id.ly_main), "No Internet", Snackbar.LENGTH_LONG).setDuration(3000).show();
                    }
                } catch (Exception e) {
                    // Any exception in the check above falls back to requesting a new temporary
                    // user.
                    createTempUser();
                }
            }
        });
    }

    private void createTempUser() {
        // The device's ANDROID_ID becomes the device_id that identifies the temporary user on the
        // server.
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(IntroActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        apisClass.ApiCall(apiParam(android_id), "create_temp_user");
    }

    private String apiParam(String device_id) {
        // Builds a body of the form {"device_id": <id>}. If put throws JSONException, the trace is
        // printed and the object's string is returned anyway.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String apiParamCheckUSer(String mobile) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String end_point) {

        // Only the create_temp_user endpoint is handled. If the status is false, nothing happens
        // and the user stays on the intro screen.
        if (end_point.equalsIgnoreCase("create_temp_user")) {
            userModel = new Gson().fromJson(jsonObject.toString(), UserModel.class);
            if (userModel.getStatus()) {
                // The user is written to the Strings.user file, which SplashActivity checks on
                // later launches and the temp-user button checks here. It is also set in memory
                // for the current session.
                FrontEngine.getInstance().saveData(IntroActivity.this, userModel.getData(), Strings.user);
                FrontEngine.getInstance().user = userModel.getData();

                new CustomEventsHelper(IntroActivity.this).settingUserProperties();

                Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // MainActivity cannot return to the intro.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    }

    @Override
    public void onProgressLoading() {
        // The main layout is hidden during a request, so the buttons cannot be tapped again until
        // onProgressFinish shows it.
        lyMain.setVisibility(View.GONE);
        loaderDialog.show();
    }

    @Override
    public void onProgressFinish() {
        lyMain.setVisibility(View.VISIBLE);
        loaderDialog.dismiss();
    }

    @Override
    public void onFailure(String data, String end_point) {
        // Only the loader is dismissed; no error message is shown for a failed request.
        loaderDialog.dismiss();
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        Snackbar.make(findViewById(R.id.ly_main), "No Internet", Snackbar.LENGTH_LONG).setDuration(3000).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, so no further Update runs are posted for this
        // activity's ViewPager after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
