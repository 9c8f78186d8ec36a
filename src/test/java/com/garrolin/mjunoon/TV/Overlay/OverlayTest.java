/*
 * Checks the lock-screen overlay end to end under Robolectric, against a backend server started
 * for each test with a user signed in. The test turns the overlay preference on, starts
 * OverlayService, waits for the file it writes under the app's files directory, then sends a
 * screen-off broadcast and opens the OverlayActivity that the broadcast started. It reads the
 * prayer, city, trending and channel views, taps a channel and hands the resulting service intent
 * to OverlayNotificationServcie, whose static player must reach the ready state. tearDown destroys
 * the play service, the activity and the overlay service before stopping the server.
 */
package com.garrolin.mjunoon.TV.Overlay;

import static com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveServiceTest.waitPlaying;
import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** With the overlay on, locking the screen shows the next prayer, trending items and channels; a channel plays. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<OverlayService> overlayService;
    private ServiceController<OverlayNotificationServcie> playService;
    private ActivityController<OverlayActivity> activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230630", "Ali");
    }

    @After
    public void tearDown() {
        // Each controller is null when the test failed before creating it, hence the checks.
        if (playService != null) playService.destroy();
        if (activity != null) activity.pause().stop().destroy();
        if (overlayService != null) overlayService.destroy();
        server.stop();
    }

    /** The next start request for one of the app's services (libraries start their own, e.g. the ads id service). */
    private Intent nextStartedService(Application app, Class<?> service) {
        // Each call removes an intent from the shadow's queue, so intents skipped here (no
        // component, or another class) are gone for later calls; null means the queue ran empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    @Test
    public void lockingTheScreenShowsTheOverlayAndAChannelPlays() throws Exception {
        new PrefManager(app).setOverlayTrue(true);
        overlayService = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        // the service caches the overlay's content when it starts
        waitFor(() -> new File(app.getFilesDir(), Strings.overlay).exists());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling runs the screen-off receiver, which starts OverlayActivity.
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlayActivity.class.getName(), shown.getComponent().getClassName());

        // Built with the started intent, so the activity gets exactly the extras the receiver
        // sent.
        activity = Robolectric.buildActivity(OverlayActivity.class, shown).setup();
        OverlayActivity overlay = activity.get();
        ShadowLooper.idleMainLooper();
        TextView prayer = overlay.findViewById(R.id.tv_namaz_name);
        // The message argument shows the actual text if it fails the pattern of a prayer name
        // followed by a 12-hour time.
        assertTrue(prayer.getText().toString(), prayer.getText().toString().matches("(Fajr|Dhuhr|Asr|Maghrib|Isha) \\d\\d:\\d\\d (AM|PM)"));
        assertEquals("Karachi", ((TextView) overlay.findViewById(R.id.tv_city)).getText().toString());
        // the stand-in's ten most viewed episodes, the most viewed first
        RecyclerView trending = overlay.findViewById(R.id.rv_latest_shows);
        assertEquals(10, trending.getAdapter().getItemCount());
        assertEquals("Silent Promise Episode 1", ((TextView) trending.getChildAt(0).findViewById(R.id.title)).getText().toString());

        BackendCalls.touch(overlay.findViewById(R.id.tv_live_text));
        RecyclerView grid = overlay.findViewById(R.id.rv_channel_overlay);
        assertEquals(5, grid.getAdapter().getItemCount()); // the stand-in's live channels
        // The first channel of the grid is the one whose slug the stream URL is checked for below.
        BackendCalls.touch(grid.getChildAt(0));
        // the stream answer arrives on an OkHttp thread; the service is started 800 ms after it
        final Intent[] started = new Intent[1];
        // Each poll advances the main looper by 100 ms, so the 800 ms delay runs out after about
        // eight polls; the one-element array carries the found intent out of the lambda, which
        // cannot assign a local.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return (started[0] = nextStartedService(app, OverlayNotificationServcie.class)) != null;
        });
        Intent play = started[0];
        assertTrue(play.getStringExtra(overlay.getString(R.string.key_stream_url)).contains("/channel/city-news/"));
        // The service is built from the captured intent, since the shadow only records start
        // requests and does not run them.
        playService = Robolectric.buildService(OverlayNotificationServcie.class, play).create().startCommand(0, 1);
        // player is a static field of the service, so it is read on the class once the service has
        // been started.
        waitPlaying(() -> OverlayNotificationServcie.player != null
                && OverlayNotificationServcie.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ly_player).getVisibility());
    }
}
