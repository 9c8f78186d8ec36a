package com.garrolin.mjunoon.TV.Helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.facebook.FacebookSdk;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeSlider;
import com.garrolin.mjunoon.TV.SplashIntro.Models.LoginConfig;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.garrolin.mjunoon.TV.fcm.OneSignalNotificationOpenedHandler;
import com.garrolin.mjunoon.TV.utils.GenericUtility;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The Application: app-wide state (the signed-in user, the server's settings) and helpers.
 */
public class FrontEngine extends Application {

    /** The backend's base address; a run or a test points it elsewhere with -Dbackend.url. */
    public static final String API_BASE_URL = System.getProperty("backend.url", "https://cdn.streaming-host.example:9191/");
    /** The live viewer count's socket.io host, likewise with -Dsocket.url. */
    public static final String SOCKET_URL = System.getProperty("socket.url", "https://srv3.tvapp.example:8002/");

    private static FrontEngine instance;
    public static boolean isTablet;

    public User user;
    public LoginConfig.Data loginConfig;
    public HomeSlider homeSlider;

    public String isAdMod = "false", isAdDFP = "false", isAdSdk = "false", AD_HOME = "false";
    public String PSL_SLUG = "", PSL_URL = "", GAME_URL = "", AD_SDK_URL = "", SHARE_CONTENT_BASE_URL = "",
            app_sharing_link = "", MAST_URL = "", USER_TOPICS = "", STATS_ICON = "", STATS_SLUG = "", STATS_URL = "";
    public boolean PSL_SWITCH, GAME_SWITCH, STATS_SWITCH, isPslPopup, isMast;
    public String current_date = "";
    public String strFmImage = "", strFmChannelName = "", strFmLogo = "";
    public String PHONE_NUMBER = "";
    public boolean isAutoSelectedTrack = true, isControlsLock, isIsFullScreenPress;
    public boolean isPersonlizedPopup;
    public String quizz_active = "false";
    public boolean isMyRewrdActive;
    public ArrayList<Drawable> arrayListDrawable = new ArrayList<>();
    public ArrayList<Channel> channelsModelArrayList = new ArrayList<>();

    private boolean casting;

    public static FrontEngine getInstance() {
        return instance;
    }

    public static Context context() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        AndroidNetworking.initialize(getApplicationContext());
        // BaseActivity logs app events through the Facebook SDK, which must be set up first
        FacebookSdk.sdkInitialize(getApplicationContext());
        try {
            GenericUtility.FirebaseAppInit(this);
        } catch (Exception ignore) {
            // no google-services configuration in this build
        }
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(this))
                .init();
    }

    public boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isMobileData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The server's answer as JSON text: the text in "eData" when it has one, else the answer itself. */
    public String checkEncrypt(JSONObject response) {
        String eData = response.optString("eData", null);
        return eData != null ? newCheckEncrypt(eData) : response.toString();
    }

    public String newCheckEncrypt(String eData) {
        return eData;
    }

    /** The signed-in user's id, the user_id every request sends; "" with no user. */
    public String getUserCodeIfExist(Context context) {
        if (user == null) {
            user = readFile(context, Strings.user, User.class);
        }
        return user != null && user.getUid() != null ? user.getUid() : "";
    }

    public void saveData(Context context, User user, String fileName) {
        try {
            SerializationUtil.serialize(new Gson().toJson(user), new File(context.getFilesDir(), fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object saved under fileName, or null when there is none or it can't be read. */
    public <T> T readFile(Context context, String fileName, Class<T> cls) {
        try {
            String json = (String) SerializationUtil.deserialize(new File(context.getFilesDir(), fileName));
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void deleteFile(Context context, String fileName) {
        new File(context.getFilesDir(), fileName).delete();
    }

    /** Signs out: forgets the user and the app's saved files. */
    public void clearApplicationData(Context context) {
        user = null;
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public byte[] imageViewToGetBitmap(ImageView imageView) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, imageView.getWidth()), Math.max(1, imageView.getHeight()), Bitmap.Config.ARGB_8888);
            imageView.draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "TvPlayer"), bandwidthMeter, 8000, 8000, true);
    }

    public void setCasting(boolean casting) {
        this.casting = casting;
    }

    public boolean isCasting() {
        return casting;
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 950 → "950", 1500 → "1.5K", 2300000 → "2.3M". */
    public String formatVIEWS(double views) {
        DecimalFormat format = new DecimalFormat("#.#");
        if (views >= 1000000) {
            return format.format(views / 1000000) + "M";
        } else if (views >= 1000) {
            return format.format(views / 1000) + "K";
        }
        return format.format(views);
    }

    public String getDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    public String firstLetterToUpperCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300);
    }

    public void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE));
    }
}
