/*
 * Builds whatever activity the manifest names as the launcher, moves the main looper four seconds
 * forward, and reads the intent that activity starts. One test has no saved user and expects the
 * sign-in activity. The other first saves a User through FrontEngine under the Strings.user key
 * and expects MainActivity with an empty data extra.
 */
package com.garrolin.mjunoon.TV;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Login.AuthenticationActivityNew;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher's screen routes by the saved user file 4 s after it opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application context gives both the package manager lookup and the storage that saveData
     * writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Intent routeFromLauncher() throws Exception {
        // The launch intent comes from the manifest, so the tests follow whichever activity is the
        // launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(splash, launch).setup().get();
        // Four seconds of looper time let the splash screen's delayed routing run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // This is null when nothing has started yet, and the callers would then throw on
        // getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutSavedUserGoesToSignIn() throws Exception {
        assertEquals(AuthenticationActivityNew.class.getName(), routeFromLauncher().getComponent().getClassName());
    }

    @Test
    public void savedRegisteredUserGoesToMain() throws Exception {
        // The user is built with only a uid and a type, so every other field keeps its default.
        User user = new Gson().fromJson("{\"uid\":\"7\",\"type\":\"mobile\"}", User.class);
        FrontEngine.getInstance().saveData(context, user, Strings.user);
        Intent next = routeFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The data extra is expected to be present but empty, not missing.
        assertEquals("", next.getStringExtra("data"));
    }
}
