/*
 * Runs the launch screen. It shows the animated logo, starts a login_config request and chooses
 * the next screen after 4000 ms. With no saved user file, or any error while routing, it opens
 * AuthenticationActivityNew. A saved non-temp user goes to MainActivity. A saved temp user goes to
 * AuthenticationActivityNew, unless the launch intent carries a notification_data extra, in which
 * case it goes to MainActivity. A notification_data value is forwarded as the "data" extra, and
 * every route finishes the splash.
 */
package com.garrolin.mjunoon.TV.SplashIntro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Login.AuthenticationActivityNew;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.LoginConfig;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.io.File;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ImageView ivSplashLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();

        // The config request is not awaited. If its reply arrives after the 4000 ms routing,
        // FrontEngine.loginConfig is set after the next screen has already started.
        apiConfig(this);
        Glide.with(SplashActivity.this)
                .load(R.mipmap.logo_animation)

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivSplashLogo);

        // The Handler is created on the main thread, so routing runs on the UI thread 4000 ms
        // after onCreate. An exception from splashMethod is caught here and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    splashMethod();

                } catch (Exception e) {

                }
            }
        }, 4000);


        // Sets the OneSignal tag active_screen to "Splash Screen".
        OneSignal.sendTag("active_screen", "Splash Screen");
    }

    private void initViews() {
        ivSplashLogo = findViewById(R.id.iv_splash_logo);
    }

    private void splashMethod() {
        try {

            // This is the same file IntroActivity writes after creating a temporary user. Its
            // presence is the only sign of a saved session.
            File file = new File(getFilesDir(), Strings.user);

            if (file.exists()) {
                User user = FrontEngine.getInstance().readFile(SplashActivity.this, Strings.user, User.class);

                FrontEngine.getInstance().user = user;

                // The type is compared to "temp" ignoring case. A null user or type throws, and
                // the catch below routes to authentication.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {

                    if (getIntent().getExtras() != null) {

                        // With extras present but no notification_data, an empty string is passed,
                        // so MainActivity gets an empty "data" extra.
                        if (getIntent().getExtras().get("notification_data") == null) {
                            goToActivity(MainActivity.class, "");
                        } else if (getIntent().getExtras().get("notification_data") != null) {
                            goToActivity(MainActivity.class, getIntent().getExtras().get("notification_data").toString());
                        }
                    } else {
                        goToActivity(MainActivity.class, "");
                    }
                } else {
                    // Temp users normally go to authentication, but a notification launch sends
                    // them to MainActivity with the notification payload.
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().get("notification_data") == null) {
                            goToActivity(AuthenticationActivityNew.class, "");
                        } else if (getIntent().getExtras().get("notification_data") != null) {
                            goToActivity(MainActivity.class, getIntent().getExtras().get("notification_data").toString());
                        }
                    } else {
                        goToActivity(AuthenticationActivityNew.class, "");
                    }
                }
            } else {
                goToActivity(AuthenticationActivityNew.class, "");
            }


        } catch (Exception e) {
            goToActivity(AuthenticationActivityNew.class, "");
        }
    }

    /**
     * A null data starts the activity without extras. An empty string still adds "data" with value
     * "", and any other value is added as is. For example, goToActivity(MainActivity.class, "")
     * gives a "data" extra of "". The splash then finishes, so Back does not return to it.
     */
    void goToActivity(Class activity, String data) {
        Intent intent = new Intent(SplashActivity.this, activity);

        if (TextUtils.isEmpty(data)) {
            if (data == null) {
                startActivity(intent);
            } else {
                intent.putExtra("data", data);
                startActivity(intent);
            }
        } else {
            intent.putExtra("data", data);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Uses its own ApisClass with an anonymous listener. Its progress, failure and no-internet
     * callbacks are empty, so this request shows nothing on screen. The request body is an empty
     * string.
     */
    private static void apiConfig(Activity context) {
        ApisClass apisClass = new ApisClass(context, new ApisClass.onResult() {
            @Override
            public void onSuccess(JSONObject jsonObject, String end_point) {
                try {
                    if (end_point.equalsIgnoreCase("login_config")) {
                        // LoginConfig.getData() is stored only when the status is true. Any
                        // parsing exception is ignored, leaving FrontEngine.loginConfig as it was.
                        LoginConfig loginConfig = new Gson().fromJson(jsonObject.toString(), LoginConfig.class);
                        if (loginConfig.getStatus()) {
                            FrontEngine.getInstance().loginConfig = loginConfig.getData();
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onProgressLoading() {

            }

            @Override
            public void onProgressFinish() {

            }

            @Override
            public void onFailure(String data, String end_point) {

            }

            @Override
            public void onInternetNotConnected(String end_point) {

            }
        });
        apisClass.ApiCall("", "login_config");

    }


}
