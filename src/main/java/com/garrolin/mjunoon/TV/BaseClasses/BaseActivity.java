/*
 * Shared base activity that gives subclass screens common background behavior: API token refresh
 * backed by a repeating alarm, connectivity watching with a message bar inside the layout, radio
 * state broadcasts forwarded to a listener, Chromecast setup through Caster, and screen recording
 * through HBRecorder. onCreate refreshes the token, sets up casting on non-TV devices and creates
 * the recorder. onResume registers the user-action and connectivity receivers, and onStop
 * unregisters the user-action one. Much of the state lives outside the class, in the FrontEngine
 * singleton and in the PlayerContainerFragment instance, whose views the recording and cast
 * callbacks toggle directly. A phone login result travels from onActivityResult through getAccount
 * and ApiCall, and ends in MainActivity or in gender selection.
 */
package com.garrolin.mjunoon.TV.BaseClasses;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garrolin.mjunoon.TV.AlarmReceiver;
import com.garrolin.mjunoon.TV.AuthTokenModel;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.Helpers.Dialog.InternetFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Login.AuthenticationActivityNew;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Personlize.SelectGenderActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.mradzinski.caster.Caster;
import com.mradzinski.caster.ExpandedControlsStyle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HBRecorderListener so the recorder's start, complete and error callbacks arrive here.
 * Subclasses get the connectivity message bar only after calling mainActivityLayout or
 * remoteActivityLayout once their content view is set.
 */
public class BaseActivity extends AppCompatActivity implements HBRecorderListener {
    private static final String TAG = "BaseActivity";
    /**
     * Replaced with a new NetworkChangeReceiver on every onResume; unregisterNetworkChanges
     * removes whichever instance the field holds at that moment.
     */
    BroadcastReceiver mNetworkReceiver;
    public static final int REQUEST_CODE_FOR_AUTH_ACTIVITY = 258013;
    /**
     * Phone number without its leading plus, set in getAccount and passed to SelectGenderActivity
     * as the "number" extra.
     */
    protected String NUMBER;
    /**
     * Origin tag stored by onSMSLoginFlow and compared with "intro" in ApiCall to choose how a
     * known user reaches MainActivity; empty until onSMSLoginFlow runs.
     */
    private String smsFrom = "";
    /**
     * Links the capture permission request sent by startRecordingScreen to its branch in
     * onActivityResult.
     */
    private static final int SCREEN_RECORD_REQUEST_CODE = 777;
    private IntentFilter intentFilter;
    /**
     * Created in onCreate and used by the purchase and checkout helpers, so those helpers must not
     * run before onCreate.
     */
    AppEventsLogger logger;

    /**
     * Callback a screen registers through updateApi; internetErrorDialog invokes it when the user
     * picks option 1 in the InternetFragment dialog.
     */
    public interface UpdateFrag {
        void updatefrag();
    }

    /**
     * Found in setUpMediaRouteButton; the CastStateListener shows or hides it as devices appear
     * and disappear.
     */
    private MediaRouteButton mediaRouteButton;
    private ChromeCastHelper chromeCastHelper;
    /**
     * Stays null on TV devices because onCreate calls initCaster only on other devices; each use
     * here sits behind a null check or inside a try block.
     */
    public Caster caster;
    public UpdateFrag updatfrag;

    public void updateApi(UpdateFrag updateFrag) {
        updatfrag = updateFrag;
    }

    /**
     * Listener for radio state; mReceiver maps each "extra" string of the user-action broadcast to
     * one of these methods.
     */
    public interface radioThings {
        void showRadio();

        void hideRadio();

        void playingRagdio();

        void stopRadio();

        void buffering();
    }

    /**
     * Holds only the currency parameter; addPurchaseFireBaseActivity sends this bundle, without
     * any price, to CustomEventsHelper.
     */
    Bundle currencyBundle;

    radioThings radioThings;
    /**
     * Wrapper built by mainActivityLayout; while it is null, internetMsg returns without doing
     * anything.
     */
    LinearLayout layoutMainActivity;
    // prepares the red "no internet" bottom bar
    void initSnackBAR() {
        // Indefinite duration means the bar stays up until dismissed once shown; this method only
        // builds and styles it.
        snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Try again!", Snackbar.LENGTH_INDEFINITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText("Check your Internet Connection !");
        snackbar.getView().setBackgroundColor(Color.parseColor("#ED1D24"));
    }

    // when network is available show a green bottom bar for 3 seconds
    void backOnline() {
        // A separate local Snackbar, not the shared field, so dismissing it leaves the offline bar
        // untouched.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Try again!", Snackbar.LENGTH_INDEFINITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText("You are now back online");
        snackbar.getView().setBackgroundColor(Color.parseColor("#4BB543"));
        snackbar.show();
        final Snackbar finalSnackbar = snackbar;
        // The Handler binds to the calling thread's Looper, so this must run on the main thread;
        // the bar is dismissed 3000 ms after being shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalSnackbar.dismiss();
            }
        }, 3000);
    }

    /**
     * With false, internetErrorDialog opens after a 1000 ms delay; with true, only an empty task
     * is posted.
     */
    public void dialog(boolean value) {
        if (value) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    internetErrorDialog();
                }
            }, 1000);

        }

    }

    public Snackbar snackbar;

    public void internetErrorDialog() {
        // A fresh InternetFragment is built for each call; choosing option 1 asks the registered
        // UpdateFrag, if any, to reload.
        InternetFragment internetFragment = new InternetFragment(BaseActivity.this, new InternetFragment.OnClickSelection() {
            @Override
            public void onSelectedOption(int value) {
                if (value == 1) {
                    if (updatfrag != null) {
                        updatfrag.updatefrag();
                    }

                }
            }
        });
        // BadTokenException arises when the activity window is gone, for example when the delayed
        // call from dialog lands on a finishing screen; it is swallowed and no dialog appears.
        try {
            if (!internetFragment.isShowing()) {
                internetFragment.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Base", "destroy");
        // CastContext is shared across the process and the listener references this activity's
        // button, so it is removed here and the field cleared.
        if (castStateListener != null) {
            CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
            castStateListener = null;
        }
        // Ends any recording still in progress when the screen is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hbRecorder.isBusyRecording()) {
                hbRecorder.stopScreenRecording();
            }
        }

    }

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at once
     * and NetworkChangeReceiver runs on each onResume. Below API 23 neither branch matches and no
     * receiver is registered.
     */
    private void registerNetworkBroadcast() {
        if (Build.VERSION.SDK_INT >= 24) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= 23) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Undoes registerNetworkBroadcast. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught and printed, so calling this twice is harmless.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can reach the message bar methods. Both bars are updated on each change,
     * and each returns early if its wrapper layout was never built.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (FrontEngine.getInstance().isInternetOn(context)) {
                    internetMsg(1);
                    internetMsgR(1);
                    Log.e("NetworkChangeReceiver", "Online Connect Internet ");
                    // When the floating player service is running, it is asked to repeat its API
                    // call once the connection is back.
                    if (FrontEngine.getInstance().isMyServiceRunning(FloatingPlayerLiveService.class, BaseActivity.this)) {
                        FloatingPlayerLiveService.getInstance().apiCall();
                    }
                } else {
                    internetMsg(0);
                    internetMsgR(0);
                    Log.e("NetworkChangeReceiver", "Connectivity Failure !!! ");
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "onReceive: " + e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currencyBundle = new Bundle();
        currencyBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PKR");

        Log.d(TAG, "onCreate: " + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));


        // The token check runs before any subclass code, so later API calls can pick up a fresh
        // token once the asynchronous fetch stores it.
        refreshToken();
        logger = AppEventsLogger.newLogger(BaseActivity.this);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // On TV devices casting is skipped completely, leaving caster and chromeCastHelper null.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d("TV", "Running on a TV Device");
        } else {
            // Chromecast init code
            initCaster();
            // Launch options relaunch the receiver app even when it is already running, with an
            // English locale; the app id is configured right after.
            Caster.configure(new LaunchOptions.Builder()
                    .setLocale(Locale.ENGLISH)
                    .setRelaunchIfRunning(true)
                    .build());

            Caster.configure("CAST_APP_ID");

            // Posted to the main looper, so the mini controller is added only after the current
            // launch step ends, by which point the subclass onCreate has set its layout; any
            // failure is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (caster != null) {
                            caster.addMiniController(R.layout.custom_mini_controller);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 200);
        }

        // Screen capture needs API 21, so on older devices hbRecorder stays null. The output path
        // set here stays in effect if setOutputPath later fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hbRecorder = new HBRecorder(this, this);
            hbRecorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/MJunoon-tv");
        }

    }

    /**
     * Started after recording begins; its onFinish stops the recorder at the time limit, and
     * completion or error cancels it early.
     */
    CountDownTimer cdtRecord;


    /**
     * Called in onActivityResult just before recording starts, using channelName stored by
     * startRecordingScreen. From Android Q the file goes through MediaStore: the inserted row's
     * Uri becomes the target and RELATIVE_PATH places it under Movies. Earlier versions write into
     * the folder that createFolder makes. Any exception is swallowed, leaving the earlier recorder
     * settings.
     */
    private void setOutputPath() {
        try {
            String filename = channelName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver = getContentResolver();
                contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/MJunoon-tv");
                // Title and display name append the current millis to the channel name, for
                // example channel "News" and millis 1234 give "News1234".
                contentValues.put(MediaStore.Video.Media.TITLE, filename + System.currentTimeMillis());
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename + System.currentTimeMillis());
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                mUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                hbRecorder.setFileName(filename);
                hbRecorder.setOutputUri(mUri);
            } else {
                createFolder();
                hbRecorder.setFileName(filename);
                hbRecorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/MJunoon-tv");
            }
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * Joins the channel name and the local time in the dash-separated pattern with one space
     * between; replace strips spaces from the time part only.
     */
    private String generateFileName(String channelName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String curTime = (format.format(curDate)).replace(" ", "");
        return channelName + " " + curTime;
    }

    /**
     * Stored expiry is in epoch millis. A null token does nothing, and an empty one fetches at
     * once. Otherwise a fetch happens only when an expiry is stored and reached: expiry 5000 with
     * now 5000 refetches, while an expiry of 0 never triggers a fetch.
     */
    public void refreshToken() {
        PrefManager prefManager = new PrefManager(BaseActivity.this);
        if (prefManager.getTOKEN() != null) {
            if (TextUtils.isEmpty(prefManager.getTOKEN())) {
                getTOKEN();
            } else {
                if (prefManager.getExpiryTime() != 0) {
                    if (System.currentTimeMillis() >= prefManager.getExpiryTime()) {
                        getTOKEN();
                    }
                }
            }
        }
    }

    /**
     * Opens the system chooser for plain text with an empty subject; the result comes back with
     * request code 999, which onActivityResult has no branch for.
     */
    public void shareIt(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        startActivityForResult(Intent.createChooser(sharingIntent, "Share"), 999);
    }

    /**
     * Registered in onResume and removed in onStop, so radio updates reach radioThings only while
     * this screen is between those calls. The "extra" string is matched ignoring case; "showRadio"
     * has no action and unknown values fall through.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Senders must put an "extra" string in the broadcast, since the comparisons below
            // call methods on it directly.
            String extra = bundle.getString("extra");

            if (extra.equalsIgnoreCase("showRadio")) {

            } else if (extra.equalsIgnoreCase("hideRadio")) {
                if (radioThings != null) {
                    radioThings.hideRadio();
                }

            } else if (extra.equalsIgnoreCase("radio_is_playing")) {
                if (radioThings != null) {
                    radioThings.playingRagdio();
                }
            } else if (extra.equalsIgnoreCase("radio_is_stoped")) {
                if (radioThings != null) {
                    radioThings.stopRadio();
                }
            } else if (extra.equalsIgnoreCase("radio_is_loading")) {
                if (radioThings != null) {
                    radioThings.buffering();
                }

            }
        }
    };


    @Override
    protected void onResume() {
        Log.e("base", "resume ");
        super.onResume();
        // A new filter and a new network receiver are made on each resume, while mReceiver stays
        // the same instance across resumes.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrolin.mjunoon.TV.USER_ACTION");
        Log.e("main", "start");
        registerReceiver(mReceiver, intentFilter);
        mNetworkReceiver = new NetworkChangeReceiver();
        // The offline Snackbar is rebuilt against the current decor view on every resume.
        initSnackBAR();
        registerNetworkBroadcast();
    }

    /**
     * Posts the login body and stores the token and an absolute expiry in PrefManager. expires_in
     * is in seconds: with 3600, expiry is now plus 3,600,000 ms and the refresh alarm first fires
     * at now plus 3,000,000 ms, then repeats every 3,000,000 ms. Nothing is sent while offline,
     * and parse failures and network errors are only logged or ignored.
     */
    public void getTOKEN() {
        if (FrontEngine.getInstance().isInternetOn(BaseActivity.this)) {
            AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/auth/login")
                    .addBodyParameter("email", "api.user@mail.example")
                    .addBodyParameter("password", "YOUR_API_PASSWORD")
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            AuthTokenModel apiResponse = new Gson().fromJson(response.toString(), AuthTokenModel.class);
                            PrefManager pref = new PrefManager(BaseActivity.this);
                            pref.setTOKEN(apiResponse.getToken());
                            new PrefManager(BaseActivity.this).setExpiryTime(System.currentTimeMillis() + (apiResponse.getExpires_in() * 1000));
                            // refresh the token 10 minutes before it expires
                            startAlarmService(System.currentTimeMillis() + ((apiResponse.getExpires_in() - 600) * 1000), (apiResponse.getExpires_in() - 600) * 1000);

                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.e("Error", "" + anError);

                }

            });
        }
    }

    /**
     * time is the first trigger in wall-clock millis and expiry is the repeat interval. The fixed
     * request code and flags 0 make later calls reuse the same PendingIntent, so setRepeating
     * replaces the earlier alarm rather than adding one. RTC_WAKEUP wakes the device to deliver
     * AlarmReceiver.
     */
    void startAlarmService(long time, long expiry) {
        Intent alarmIntent = new Intent(BaseActivity.this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, expiry, pendingIntent);
    }

    /**
     * Stores the origin tag read later by ApiCall, then opens the authentication screen as a plain
     * start, not for a result.
     */
    public void onSMSLoginFlow(String from) {
        this.smsFrom = from;
        Intent intent = new Intent(BaseActivity.this, AuthenticationActivityNew.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 carries an AccountKit login result; both success branches continue with
        // getAccount to read the phone number.
        if (requestCode == 101) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            if (loginResult.getError() != null) {
                loginResult.getError().getErrorType().getMessage();
                Log.e("Error Log", loginResult.getError().toString());
            } else if (loginResult.wasCancelled()) {
                // A cancelled login closes this screen only when it was opened with "from" set to
                // "profile", in any letter case.
                if (getIntent().getStringExtra("from") != null) {
                    if (getIntent().getStringExtra("from").equalsIgnoreCase("profile")) {
                        finish();
                    }
                }
            } else {
                if (loginResult.getAccessToken() != null) {
                    loginResult.getAccessToken().getAccountId();
                    // in case of success
                    getAccount();
                } else {
                    String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                    // in case of authorization code
                    getAccount();
                }
            }
        }

        // Capture permission result. The output path is set before startScreenRecording so the
        // recorder has its destination when it starts.
        if (requestCode == SCREEN_RECORD_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (resultCode == RESULT_OK) {
                    //Start screen recording
                    setOutputPath();
                    hbRecorder.startScreenRecording(data, resultCode, this);
                    if (PlayerContainerFragment.getInstance() != null) {
                        if (PlayerContainerFragment.getInstance().pbRecord != null) {
                            // Premium users get 300,000 ms, which is five minutes, and others get
                            // 60,000 ms; the progress bar max is in seconds to match.
                            int MAX = 60000;
                            if (new UserSubscription(BaseActivity.this).isPremium()) {
                                MAX = 300000;
                                PlayerContainerFragment.getInstance().pbRecord.setMax(300);
                                PlayerContainerFragment.getInstance().TotalDuration.setText("5m");
                            } else {
                                PlayerContainerFragment.getInstance().pbRecord.setMax(60);
                                PlayerContainerFragment.getInstance().TotalDuration.setText("60s");
                            }
                            // Ticks every 1000 ms, and l is the time left, so progress is the
                            // limit minus l/1000. For a free user at l = 42,000, sec is 42 and
                            // progress is 18 with text "18s". Premium status is read again on each
                            // tick.
                            cdtRecord = new CountDownTimer(MAX, 1000) {
                                @Override
                                public void onTick(long l) {
                                    long sec = l / 1000;
                                    if (new UserSubscription(BaseActivity.this).isPremium()) {
                                        PlayerContainerFragment.getInstance().pbRecord.setProgress((int) (300 - sec));
                                        PlayerContainerFragment.getInstance().tvProgressRecod.setText((300 - sec) + "s");
                                    } else {
                                        PlayerContainerFragment.getInstance().pbRecord.setProgress((int) (60 - sec));
                                        PlayerContainerFragment.getInstance().tvProgressRecod.setText((60 - sec) + "s");
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // At the limit the recorder is stopped, and
                                    // HBRecorderOnComplete then restores the player controls.
                                    hbRecorder.stopScreenRecording();
                                    if (PlayerContainerFragment.getInstance() != null) {
                                        if (PlayerContainerFragment.getInstance().lyRecordOverlay != null) {
                                            PlayerContainerFragment.getInstance().lyRecordOverlay.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            };
                            cdtRecord.start();
                        }
                    }

                }
            }
        }
    }

    recordingListeners recordingListeners;

    public void setRecordingListners(recordingListeners listners) {
        this.recordingListeners = listners;
    }

    /**
     * recordingStart is called from HBRecorderOnStart whenever a listener is set; recordingFinish
     * and recordingError run only when no PlayerContainerFragment instance exists.
     */
    public interface recordingListeners {
        void recordingStart();

        void recordingFinish();

        void recordingError();

    }


    /**
     * Pauses playback while the sharing dialog is open and resumes it on dismiss; both steps need
     * a fragment whose player is set. The path is handed to CustomSharingDialog unchanged.
     */
    public void shareRecording(String path) {

        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance().player != null) {
                PlayerContainerFragment.getInstance().simpleExoPlayerView.getPlayer().setPlayWhenReady(false);
            }
        }
        CustomSharingDialog dlg = new CustomSharingDialog(BaseActivity.this, false, path, false, null);

        dlg.show();

        dlg.setOnDismissListener(dialog -> {
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().player != null) {
                    PlayerContainerFragment.getInstance().simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            }
        });
    }

    /**
     * Reads the logged-in AccountKit account, strips the plus from its number, so "+12345" becomes
     * "12345", stores it in NUMBER and in FrontEngine, then asks the server whether that user
     * exists.
     */
    private void getAccount() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                account.getId();
                PhoneNumber phoneNumber = account.getPhoneNumber();
                final String phoneNumberString = phoneNumber.toString();
                NUMBER = FrontEngine.getInstance().PHONE_NUMBER = phoneNumberString.replace("+", "");
                checkUserExistance(NUMBER);
            }

            @Override
            public void onError(final AccountKitError error) {
                Log.e("AccountKit", error.toString());
            }
        });
    }

    private void checkUserExistance(String phone_number) {
        // The request body is the mobile JSON sent to the check_user_by_number endpoint through
        // ApiCall.
        ApiCall(apiParamCheckUSer(phone_number), "check_user_by_number");
    }

    /**
     * Returns a JSON string such as {"mobile":"12345"}; if put fails, the exception is printed and
     * "{}" is returned.
     */
    private String apiParamCheckUSer(String mobile) {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Posts the JSON string as the "data" form field to v2/mobile/ plus parameter, with a bearer
     * token read from PrefManager. Responses pass through FrontEngine.checkEncrypt before parsing
     * into UserModel, and only a true status leads to navigation. While offline nothing is sent
     * and no callback runs.
     */
    public void ApiCall(String jsonObject, String parameter) {
        if (FrontEngine.getInstance().isInternetOn(BaseActivity.this)) {
            Log.e("URL ", FrontEngine.API_BASE_URL + "v2/mobile/" + parameter + " Data:" + jsonObject);
            AndroidNetworking.post(FrontEngine.API_BASE_URL + "v2/mobile/" + parameter)
                    .addHeaders("Authorization", "bearer " + new PrefManager(this).getTOKEN())
                    .addBodyParameter("data", jsonObject)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject responseEncryptr) {
                            JSONObject response = null;

                            try {
                                // If decoding fails the JSONException is printed and response
                                // stays null, so the rest of the handler is skipped.
                                response = new JSONObject(FrontEngine.getInstance().checkEncrypt(responseEncryptr));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (response != null) {
                                try {
                                    Log.e("Data-Re " + parameter, "" + response);
                                    UserModel apiResponse = new Gson().fromJson(response.toString(), UserModel.class);

                                    if (apiResponse != null && apiResponse.getStatus()) {

                                        // A known user, unless from intro, is saved and opens
                                        // MainActivity as a fresh task. A new user goes to gender
                                        // selection with the number and this screen finishes.
                                        if (apiResponse.getExist() && !smsFrom.equalsIgnoreCase("intro")) {
                                            FrontEngine.getInstance().saveData(BaseActivity.this, apiResponse.getData(), Strings.user);
                                            FrontEngine.getInstance().user = apiResponse.getData();
                                            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        } else if (!apiResponse.getExist()) {
                                            FrontEngine.getInstance().user = apiResponse.getData();
                                            Intent intent = new Intent(BaseActivity.this, SelectGenderActivity.class);
                                            intent.putExtra("from", getResources().getString(R.string.key_from_intro));
                                            intent.putExtra("number", NUMBER);
                                            startActivityForResult(intent, 1001);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            finish();
                                        }

                                        // For a known user with smsFrom "intro", this opens
                                        // MainActivity instead of the branch above.
                                        if (apiResponse.getExist() && smsFrom.equalsIgnoreCase("intro")) {
                                            FrontEngine.getInstance().saveData(BaseActivity.this, apiResponse.getData(), Strings.user);
                                            FrontEngine.getInstance().user = apiResponse.getData();
                                            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            finish();
                                        }

                                        // User properties are refreshed whenever the status is
                                        // true, after whichever branch ran, even when finish was
                                        // already called.
                                        new CustomEventsHelper(BaseActivity.this).settingUserProperties();


                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.e("Error", "" + anError);

                            try {
                                Intent intent = new Intent(BaseActivity.this, SelectGenderActivity.class);
                                intent.putExtra("from", getResources().getString(R.string.key_from_intro));
                                intent.putExtra("number", NUMBER);
                                startActivityForResult(intent, 1001);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            } catch (Exception e) {
                                Log.e("onFail", "" + e);
                            }
                        }

                    });
        }
    }

    /**
     * Takes the ad unit path between "iu=/" and the next "&", with slashes turned into commas:
     * "iu=/1234/app/home&sz=320x50" yields "1234,app,home". Without "iu=/", adTag keeps its
     * initial value. The result is logged under the key named by type, both as an event parameter
     * and as a user property.
     */
    public void adTAG(String adSlot, String type) {
        String adTag = "";
        if (adSlot.contains("iu=/")) {
            adTag = (adSlot.split("iu=/")[1]).split("&")[0].replace("/", ",");
        }

        Bundle params = new Bundle();
        params.putString(type, adTag);
        new CustomEventsHelper(BaseActivity.this).addEventCustom("Ad_TAG_Key", params);
        new CustomEventsHelper(BaseActivity.this).addEventUserProperty(type, adTag);

    }

    /**
     * Parses yyyy-MM-dd and reformats it as day, full month name and year in the default locale;
     * null, empty or unparseable input returns "N/A".
     */
    public String formateDOB(String prevDOB) {
        String dob = "N/A";
        if (!TextUtils.isEmpty(prevDOB)) {
            try {
                java.util.Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(prevDOB);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date1);
                dob = new SimpleDateFormat("dd MMMM yyyy").format(c1.getTime());

            } catch (Exception ex) {

            }
        }
        return dob;
    }

    /**
     * Creates the helper and the Caster instance; the expanded player colors use getColor, which
     * needs API 23. chromeCastListener runs even if creation failed, and its own catch covers a
     * null caster.
     */
    private void initCaster() {
        try {
            chromeCastHelper = new ChromeCastHelper(BaseActivity.this);
            caster = Caster.create(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ExpandedControlsStyle expandedControlsStyle = new ExpandedControlsStyle.Builder()
                        .setSeekbarLineColor(getResources().getColor(R.color.yellow_new))
                        .setSeekbarThumbColor(getResources().getColor(R.color.white))
                        .setStatusTextColor(getColor(R.color.yellow_new))
                        .build();
                caster.setExpandedPlayerStyle(expandedControlsStyle);
            }
        } catch (Exception e) {
            Log.e("initCaster", "" + e);
        }

        chromeCastListener();
    }

    /**
     * Keeps FrontEngine's casting flag in step with the session and moves playback between the
     * device and the receiver through the player fragment. Any exception while registering leaves
     * the flag false.
     */
    private void chromeCastListener() {
        try {
            caster.setOnConnectChangeListener(new Caster.OnConnectChangeListener() {
                @Override
                public void onConnected() {
                    Log.e("onConnected", "Base");
                    // The local player is stopped, and the fragment switches to its casting text
                    // and hides its loader.
                    if (PlayerContainerFragment.getInstance() != null) {
                        if (PlayerContainerFragment.getInstance().player != null) {
                            PlayerContainerFragment.getInstance().player.stop();
                            PlayerContainerFragment.getInstance().initCastText(true);
                            PlayerContainerFragment.getInstance().hideLoader();
                        }
                    }
                    FrontEngine.getInstance().setCasting(true);
                }

                @Override
                public void onDisconnected() {
                    Log.e("onDisconnected", "Base");

                    // Back on the device, the fragment drops the casting text and shows its loader
                    // while playback restarts locally.
                    if (PlayerContainerFragment.getInstance() != null) {
                        if (PlayerContainerFragment.getInstance().player != null) {
                            PlayerContainerFragment.getInstance().initCastText(false);
                            PlayerContainerFragment.getInstance().showPlayerLoader();
                        }
                    }
                    FrontEngine.getInstance().setCasting(false);
                }
            });

            caster.setOnCastSessionStateChanged(new Caster.OnCastSessionStateChanged() {

                @Override
                public void onCastSessionBegan() {
                    Log.e("TestCaster", "onCastSessionBegan");
                }

                @Override
                public void onCastSessionFinished() {
                    FrontEngine.getInstance().setCasting(false);
                    Log.e("TestCaster", "onCastSessionFinished");
                }

                @Override
                public void onCastSessionPlaying() {
                    Log.e("TestCaster", "onCastSessionPlaying");

                }

                @Override
                public void onCastSessionPaused() {
                    Log.e("TestCaster", "onCastSessionPaused");
                }
            });

            caster.setOnCastSessionUpdatedListener(new Caster.OnCastSessionUpdatedListener() {

                @Override
                public void onCastSessionUpdated(CastSession castSession, Boolean newly_connected) {

                    // Found by tag in this activity's fragment manager, unlike the static
                    // getInstance used elsewhere. The fragment's current slug, type, topics and id
                    // are replayed through onDataChange so the item reloads for the new target;
                    // without the fragment, the chromeCastLoadItem callback loads instead.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
                    if (newly_connected) {
                        Log.e("onCastSessionUpdated", castSession + " | " + newly_connected);
                        if (fragment != null) {
                            ((PlayerContainerFragment) fragment).onDataChange(((PlayerContainerFragment) fragment).SLUG, ((PlayerContainerFragment) fragment).TYPE, false, ((PlayerContainerFragment) fragment).TOPICS, ((PlayerContainerFragment) fragment).ID);
                        } else if (chromeCastLoadItem != null) {
                            chromeCastLoadItem.loadItem();
                        }
                        FrontEngine.getInstance().setCasting(true);
                    } else {
                        // A session that is not newly connected also moves the fragment's motion
                        // layout to its end state and clears the casting flag.
                        Log.e("onCastSessionUpdated", castSession + " | " + newly_connected);
                        if (fragment != null) {
                            ((PlayerContainerFragment) fragment).onDataChange(((PlayerContainerFragment) fragment).SLUG, ((PlayerContainerFragment) fragment).TYPE, false, ((PlayerContainerFragment) fragment).TOPICS, ((PlayerContainerFragment) fragment).ID);
                            ((PlayerContainerFragment) fragment).singleMotionLayout.transitionToEnd();
                        } else if (chromeCastLoadItem != null) {
                            chromeCastLoadItem.loadItem();
                        }
                        FrontEngine.getInstance().setCasting(false);
                    }
                }
            });

        } catch (Exception e) {
            FrontEngine.getInstance().setCasting(false);
        }
    }


    /**
     * At most one per activity; setUpMediaRouteButton replaces it and onDestroy removes it.
     */
    private CastStateListener castStateListener;

    /**
     * The container must hold R.id.media_route_button. Each call replaces this screen's listener
     * on the shared CastContext.
     */
    public void setUpMediaRouteButton(View container) {
        try {
            mediaRouteButton = (MediaRouteButton) container.findViewById(R.id.media_route_button);
            caster.setupMediaRouteButton(mediaRouteButton, false);
            CastContext castContext = CastContext.getSharedInstance(this);
            // Initial visibility follows the current cast state; the button is only made visible
            // here, so when no devices are present its layout default applies.
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.VISIBLE);
            }
            if (castStateListener != null) {
                castContext.removeCastStateListener(castStateListener);
            }
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int i) {
                    if (i == CastState.NO_DEVICES_AVAILABLE) {
                        mediaRouteButton.setVisibility(View.GONE);
                    } else {
                        if (mediaRouteButton.getVisibility() == View.GONE) {
                            mediaRouteButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            castContext.addCastStateListener(castStateListener);
        } catch (Exception ex) {
            Log.e("MediaRouteButon", "" + ex.toString());
        }

    }


    /**
     * Fallback that onCastSessionUpdated uses to load media when no fragment is attached under the
     * player container tag.
     */
    public interface chromeCastLoadItem {
        void loadItem();
    }

    chromeCastLoadItem chromeCastLoadItem;

    public void setOnchromeCastLoadItem(chromeCastLoadItem chromeCastLoadItem) {
        this.chromeCastLoadItem = chromeCastLoadItem;
    }

    /**
     * Created in onCreate only on API 21 and later; configured in startRecordingScreen and given
     * its destination in setOutputPath.
     */
    public HBRecorder hbRecorder;

    // screen recording
    String channelName = "";
    /**
     * Set in setOutputPath on Android Q and later; mUri is the MediaStore row the recording is
     * written to.
     */
    ContentResolver resolver;
    Uri mUri;
    ContentValues contentValues;

    /**
     * Used before Android Q only; creates the Movies subfolder if absent and logs when mkdirs
     * succeeds.
     */
    private void createFolder() {
        try {
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "MJunoon-tv");
            if (!path.exists()) {
                if (path.mkdirs()) {
                    Log.i("Folder ", "created");
                }
            }
        } catch (Exception e) {
            Log.e("Ex-startRecordingScreen", "" + e);
        }

    }

    /**
     * Locks the current orientation, configures the recorder for 128 kbps audio at 44.1 kHz, HD
     * H264 video and a notification, stores filename for setOutputPath, then requests capture
     * permission. Recording itself starts in onActivityResult. An exception, such as a null
     * hbRecorder below API 21, is only logged.
     */
    public void startRecordingScreen(String filename) {

        // Locking the orientation keeps a rotation from recreating the activity while the
        // permission dialog and recording are active.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            //Start screen recording
            Log.e("startRecordingScreen", "filename " + filename);
            channelName = filename;
            hbRecorder.enableCustomSettings();
            hbRecorder.setAudioBitrate(128000);
            hbRecorder.setAudioSamplingRate(44100);
            hbRecorder.recordHDVideo(true);
            hbRecorder.isAudioEnabled(true);
            hbRecorder.setVideoEncoder("H264");
            hbRecorder.setNotificationSmallIcon(R.drawable.app_launcher_icon_trans);
            hbRecorder.setNotificationTitle("Recording your screen");
            hbRecorder.setNotificationDescription("Drag down to stop the recording");
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent permissionIntent = null;
            if (mediaProjectionManager != null) {
                permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
            }
            startActivityForResult(permissionIntent, SCREEN_RECORD_REQUEST_CODE);


        } catch (Exception e) {
            Log.e("Ex-startRecordingScreen", "" + e);
        }
    }

    /**
     * The toggle's checked state picks the action: checked starts through the permission flow,
     * unchecked stops at once. While starting, the toggle is disabled for 1500 ms; the Timer runs
     * on its own thread, so re-enabling is handed back to the UI thread, where views must be
     * changed.
     */
    public void recordingStartStop(ToggleButton view, String channelName) {
        try {
            if (view.isChecked()) {
                view.setEnabled(false);
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        });
                    }
                }, 1500);
                startRecordingScreen(channelName);
            } else {
                hbRecorder.stopScreenRecording();
            }
        } catch (Exception e) {
            Log.e("Ex-recordingStartStop", "" + e);
        }
    }

    @Override

    public void HBRecorderOnStart() {
        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance().lyParentControls != null) {
                PlayerContainerFragment.getInstance().lyParentControls.setVisibility(View.GONE);
            }
        }
        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance().ivLock != null) {
                PlayerContainerFragment.getInstance().ivLock.setVisibility(View.GONE);
            }
        }
        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance().lyRecordOverlay != null) {
                PlayerContainerFragment.getInstance().lyRecordOverlay.setVisibility(View.VISIBLE);
            }
        }

        if (recordingListeners != null) {
            recordingListeners.recordingStart();
        }

    }

    @Override
    public void HBRecorderOnComplete() {
        // The toast always shows. With a fragment instance, controls come back, the lock shows
        // only in fullscreen, the controller timeout is set to 3000 ms, the countdown is cancelled
        // and progress reset; without one, only recordingListeners.recordingFinish runs.
        Toast.makeText(this, "Recorded successfully and saved in Recordings", Toast.LENGTH_LONG).show();
        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().lyRecordOverlay != null) {
                    PlayerContainerFragment.getInstance().lyRecordOverlay.setVisibility(View.GONE);
                }
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().lyParentControls != null) {
                    PlayerContainerFragment.getInstance().lyParentControls.setVisibility(View.VISIBLE);
                }
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().ivLock != null) {
                    if (PlayerContainerFragment.getInstance().mExoPlayerFullscreen) {
                        PlayerContainerFragment.getInstance().ivLock.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (PlayerContainerFragment.getInstance().simpleExoPlayerView != null) {
                PlayerContainerFragment.getInstance().simpleExoPlayerView.setControllerShowTimeoutMs(3000);
            }

            if (cdtRecord != null) {
                cdtRecord.cancel();
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().pbRecord != null) {
                    PlayerContainerFragment.getInstance().pbRecord.setProgress(0);
                }
            }

        } else {
            if (recordingListeners != null) {
                recordingListeners.recordingFinish();
            }
        }

    }

    @Override
    public void HBRecorderOnError(int errorCode, String reason) {
        // Error has occurred, reason will give you details about the error
        if (PlayerContainerFragment.getInstance() != null) {
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().lyRecordOverlay != null) {
                    PlayerContainerFragment.getInstance().lyRecordOverlay.setVisibility(View.GONE);
                }
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().lyParentControls != null) {
                    PlayerContainerFragment.getInstance().lyParentControls.setVisibility(View.VISIBLE);
                }
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().ivLock != null) {
                    PlayerContainerFragment.getInstance().ivLock.setVisibility(View.VISIBLE);
                }
            }

            if (PlayerContainerFragment.getInstance().simpleExoPlayerView != null) {
                PlayerContainerFragment.getInstance().simpleExoPlayerView.setControllerShowTimeoutMs(3000);
            }

            // error code 38: recorder settings not supported by the device
            if (errorCode == 38) {
                Toast.makeText(this, "Some settings are not supported by your device", Toast.LENGTH_LONG).show();
            }
            Log.e(TAG, "HBRecorderOnError: " + errorCode + " " + reason);
            if (cdtRecord != null) {
                cdtRecord.cancel();
            }
            if (PlayerContainerFragment.getInstance() != null) {
                if (PlayerContainerFragment.getInstance().pbRecord != null) {
                    PlayerContainerFragment.getInstance().pbRecord.setProgress(0);
                }
            }
        } else {
            if (recordingListeners != null) {
                recordingListeners.recordingError();
            }
        }

    }

    /**
     * Starts only when the service reports neither playing nor running, so a call while radio is
     * active is ignored. The selected channel's images and name are stored in FrontEngine, and
     * slug and stream URL travel in the intent under resource-string keys. position must be a
     * valid index into radiolist.
     */
    public void startRadioService(ArrayList<Channel> radiolist, int position) {
        if (RadioNotificationService.isRadioPlaying == false) {
            // Do Start things
            if (RadioNotificationService.isServiceRunning == false) {

                Bundle radioBundle = new Bundle();
                FrontEngine.getInstance().strFmImage = radiolist.get(position).getChannelThumbnail();
                FrontEngine.getInstance().strFmChannelName = radiolist.get(position).getName();
                FrontEngine.getInstance().strFmLogo = radiolist.get(position).getBanner();
                radioBundle.putString(getResources().getString(R.string.key_slug), radiolist.get(position).getSlug());
                radioBundle.putString(getResources().getString(R.string.key_stream_url), radiolist.get(position).getLiveStreamUrl());

                Intent serviceStartRadio = new Intent(this, RadioNotificationService.class);
                serviceStartRadio.setAction("com.garrolin.mjunoon.TV.action.startforeground");
                serviceStartRadio.putExtras(radioBundle);
                startService(serviceStartRadio);
            }
        }
    }

    public void stopRadioService() {
        try {
            // The stop action is set on the intent, and any exception from stopService is ignored.
            Intent serviceStopRadio = new Intent(this, RadioNotificationService.class);
            serviceStopRadio.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
            stopService(serviceStopRadio);
        } catch (Exception e) {
            // Radio service not running
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume; an exception from unregistering is ignored.
        super.onStop();
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

        } catch (Exception e) {

        }

    }

    public void setOnRadioListeners(radioThings radioThings) {
        this.radioThings = radioThings;
    }

    /**
     * Trials log price 0.00. Purchases parse price as a double, so "499" gives 499.0 and a
     * non-numeric string throws NumberFormatException. CustomEventsHelper gets currencyBundle,
     * which holds currency only, while logger gets params, which add the price.
     */
    public void addPurchaseFireBaseActivity(boolean isTrial, String price) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, "PKR");

        if (isTrial) {
            params.putDouble(FirebaseAnalytics.Param.PRICE, 0.00);
            new CustomEventsHelper(BaseActivity.this).addEventCustom("StartTrial", currencyBundle);
            logger.logEvent("StartTrial", params);
        } else {
            params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(price));
            new CustomEventsHelper(BaseActivity.this).addEventCustom("Purchase", currencyBundle);
            logger.logEvent("Purchase", params);
        }


    }

    /**
     * Logs the checkout start three times: to CustomEventsHelper and logger under the analytics
     * begin-checkout name, then to logger under the standard initiated-checkout name with the
     * price as value to sum. price must parse as a double.
     */
    public void initiateCheckout(String price) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, "PKR");
        params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(price));
        new CustomEventsHelper(BaseActivity.this).addEventCustom(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        logger.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.parseDouble(price), params);
    }

    // Shows the offline/online bar at the bottom of the main layout
    void internetMsg(int status) {
        if (new WeakReference<>(BaseActivity.this).get() == null) {
            return;
        }
        // Returns until mainActivityLayout has built the wrapper.
        if (layoutMainActivity == null) {
            return;
        }
        // Status 0 shows the bar with the offline color and message. Status 1 only recolors and
        // retitles it and hides it 3000 ms later, so a bar that was already hidden stays hidden;
        // other values do nothing.
        if (status == 0) {
            layoutMainActivity.findViewById(R.id.llInternetMsg).setVisibility(View.VISIBLE);
            layoutMainActivity.findViewById(R.id.llInternetMsg).setBackgroundColor(Color.parseColor("#ED1D24"));
            TextView TvSmsType = layoutMainActivity.findViewById(R.id.tvTitleOnline);
            TvSmsType.setText("Check your Internet Connection !");
        } else if (status == 1) {
            layoutMainActivity.findViewById(R.id.llInternetMsg).setBackgroundColor(Color.parseColor("#4BB543"));
            TextView TvSmsType = layoutMainActivity.findViewById(R.id.tvTitleOnline);
            TvSmsType.setText("You are now back online");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutMainActivity.findViewById(R.id.llInternetMsg).setVisibility(View.GONE);
                }
            }, 3000);
        }


    }

    /**
     * Same as internetMsg but for the wrapper from remoteActivityLayout; the network receiver
     * calls both, and each acts on its own layout.
     */
    void internetMsgR(int status) {
        if (new WeakReference<>(BaseActivity.this).get() == null) {
            return;
        }
        if (remoteChannelActivityLayout == null) {
            return;
        }
        if (status == 0) {
            remoteChannelActivityLayout.findViewById(R.id.llInternetMsg).setVisibility(View.VISIBLE);
            remoteChannelActivityLayout.findViewById(R.id.llInternetMsg).setBackgroundColor(Color.parseColor("#ED1D24"));
            TextView TvSmsType = remoteChannelActivityLayout.findViewById(R.id.tvTitleOnline);
            TvSmsType.setText("Check your Internet Connection !");
        } else if (status == 1) {
            remoteChannelActivityLayout.findViewById(R.id.llInternetMsg).setBackgroundColor(Color.parseColor("#4BB543"));
            TextView TvSmsType = remoteChannelActivityLayout.findViewById(R.id.tvTitleOnline);
            TvSmsType.setText("You are now back online");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    remoteChannelActivityLayout.findViewById(R.id.llInternetMsg).setVisibility(View.GONE);
                }
            }, 3000);
        }


    }


    // Wraps the current content view in a vertical layout with the internet message bar below it
    public void mainActivityLayout() {
        // Must run after setContentView, because the first child of android.R.id.content is taken
        // as the screen's layout and moved into the wrapper.
        final Activity activity = new WeakReference<>(BaseActivity.this).get();
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);

        // The root view is detached before being added to the new parent, since a view can have
        // only one parent.
        content.removeView(rootView);

        // Keeps the original width; height becomes 0 because the weight decides the height.
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        LinearLayout.LayoutParams rootParamsLinearLayout =
                new LinearLayout.LayoutParams(
                        rootParams.width,
                        0,
                        1.0f); //weight so the content fills the remaining space
        rootView.setLayoutParams(rootParamsLinearLayout);
        linearLayout.addView(rootView);
        // With attachToRoot true, the bar becomes the last child of the wrapper, below the
        // content.
        activity.getLayoutInflater().inflate(R.layout.internet_buttom_msg, linearLayout, true);

        // setContentView with the wrapper replaces the children of android.R.id.content.
        activity.setContentView(linearLayout);
        layoutMainActivity = linearLayout;
        // The bar starts hidden; internetMsg(0) reveals it.
        linearLayout.findViewById(R.id.llInternetMsg).setVisibility(View.GONE);

    }

    /**
     * Wrapper built by remoteActivityLayout; while it is null, internetMsgR does nothing.
     */
    LinearLayout remoteChannelActivityLayout;

    /**
     * Builds the same wrapper as mainActivityLayout but stores it in remoteChannelActivityLayout,
     * so internetMsgR updates this bar.
     */
    public void remoteActivityLayout() {
        final Activity activity = new WeakReference<>(BaseActivity.this).get();
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        LinearLayout linearLayoutR = new LinearLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayoutR.setOrientation(LinearLayout.VERTICAL);
        linearLayoutR.setLayoutParams(linearLayoutParams);

        content.removeView(rootView);

        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        LinearLayout.LayoutParams rootParamsLinearLayout =
                new LinearLayout.LayoutParams(
                        rootParams.width,
                        0,
                        1.0f); //weight so the content fills the remaining space
        rootView.setLayoutParams(rootParamsLinearLayout);
        linearLayoutR.addView(rootView);
        activity.getLayoutInflater().inflate(R.layout.internet_buttom_msg, linearLayoutR, true);

        activity.setContentView(linearLayoutR);
        remoteChannelActivityLayout = linearLayoutR;
        linearLayoutR.findViewById(R.id.llInternetMsg).setVisibility(View.GONE);

    }

}
