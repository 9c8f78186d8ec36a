/*
 * Starts the BackendServer, opens the launcher activity, and then runs 20 rounds of simulated
 * time. In each round, ten short real sleeps let background answers arrive and the main looper
 * advances 100 ms at a time. After each round, the intent the current activity started, if any, is
 * opened and becomes the current activity. show prints the activity's fragment tree and saves a
 * numbered picture at each step.
 */
package com.garrolin.mjunoon.TV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The start command (see README): runs the app as its host does. It starts the backend stand-in,
 * opens the launcher's activity, lets time pass, follows each screen the app itself opens, and
 * for each prints the activity and its fragments and saves a picture of it under target/screens.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // The server is stopped in finally, so a screen that throws does not leave its ports in
        // use.
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity current = open(launch);
            // Twenty rounds of ten ticks give 20 s of looper time and about 10 s of real sleep.
            for (int second = 0; second < 20; second++) {
                for (int tick = 0; tick < 10; tick++) {
                    Thread.sleep(50); // answers from the backend arrive on other threads
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
                // Only the current activity's intents are followed, and at most one per round, so
                // an activity that starts two at once has its second intent skipped.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null) {
                    current = open(next);
                }
            }
            // The last activity is pictured again, once all the time has passed.
            show(current, "end");
        } finally {
            server.stop();
        }
    }

    /**
     * Counts pictures across every show call, so the third one of MainActivity is saved as
     * 03-MainActivity.png.
     */
    private int screens;

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Half a second of looper time lets the new screen's first posted work run before its
        // picture is taken.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        show(activity, "opened");
        return activity;
    }

    private void show(Activity activity, String when) throws Exception {
        StringBuilder line = new StringBuilder(when + ": " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            appendFragments(line, ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        View root = activity.getWindow().getDecorView();
        // The size is at least 1 by 1, so the bitmap can still be made when the decor view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(line + " -> " + file);
    }

    /**
     * Only added fragments are listed, each followed by its own child fragments inside its
     * brackets, for example [HomeFragment [AdManagerFragment]].
     */
    private void appendFragments(StringBuilder line, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                line.append(" [").append(fragment.getClass().getSimpleName());
                appendFragments(line, fragment.getChildFragmentManager().getFragments());
                line.append("]");
            }
        }
    }
}
