package com.garrolin.mjunoon.TV.Login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Test setup and checks straight against the backend stand-in, waiting for its answers, and a finger's touch. */
public final class BackendCalls {
    private static final OkHttpClient http = new OkHttpClient();

    private BackendCalls() {
    }

    /** POSTs data to /v2/mobile/endpoint with a fresh token; returns the (plain) reply. */
    public static JsonObject call(String endpoint, String data) throws Exception {
        String base = System.getProperty("backend.url");
        String login = http.newCall(new Request.Builder().url(base + "v2/auth/login").post(new FormBody.Builder()
                .add("email", "api.user@mail.example").add("password", "YOUR_API_PASSWORD").build()).build()).execute().body().string();
        String token = JsonParser.parseString(login).getAsJsonObject().get("token").getAsString();
        String body = http.newCall(new Request.Builder().url(base + "v2/mobile/" + endpoint)
                .header("Authorization", "bearer " + token)
                .post(new FormBody.Builder().add("data", data).build()).build()).execute().body().string();
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        return reply.has("eData") ? JsonParser.parseString(reply.get("eData").getAsString()).getAsJsonObject() : reply;
    }

    /** Registers a mobile user and returns its uid. */
    public static String register(String mobile, String name) throws Exception {
        JsonObject reply = call("sign_up2", "{\"mobile\":\"" + mobile + "\",\"fname\":\"" + name
                + "\",\"type\":\"mobile\",\"gender\":\"Male\",\"dob\":\"1990-01-15\",\"device_id\":\"setup\"}");
        return reply.getAsJsonObject("data").get("uid").getAsString();
    }

    /** Registers a mobile user ("+92…") and signs the app in as it, saved as a sign-in saves it; returns its uid. */
    public static String signIn(String mobile, String name) throws Exception {
        String uid = register(mobile, name);
        FrontEngine engine = FrontEngine.getInstance();
        engine.user = new Gson().fromJson(call("check_user_by_number", "{\"mobile\":\"0" + mobile.substring(3) + "\"}").toString(), UserModel.class).getData();
        engine.saveData(engine, engine.user, Strings.user);
        return uid;
    }

    /** Runs the main looper, 100 ms at a step, until the condition holds (answers arrive on OkHttp threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 100 && !done; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }

    /** Waits until the activity starts another one and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger's tap at the centre of the view, through the window, once the view is scrolled into sight. */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Home's section row with this heading, or null until it is shown. */
    public static View homeSection(Activity main, String heading) {
        RecyclerView sections = main.findViewById(R.id.recyclerView_fav);
        for (int i = 0; sections != null && i < sections.getChildCount(); i++) {
            TextView tv = sections.getChildAt(i).findViewById(R.id.tv_heading);
            if (tv != null && heading.contentEquals(tv.getText())) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }
}
