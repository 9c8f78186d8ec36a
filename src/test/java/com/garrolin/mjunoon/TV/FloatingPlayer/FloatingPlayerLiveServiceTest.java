/*
 * Runs the floating live player service under Robolectric against a local backend started before
 * each test, with an app user signed in first. The playback test starts the service with a channel
 * slug and polls the main looper until the player is ready and a viewer count shows. It then taps
 * mute and fullscreen and checks the intent that reopens MainActivity. tearDown destroys the
 * service before stopping the backend, and the last test sends a null intent and expects the
 * service to stop itself.
 */
package com.garrolin.mjunoon.TV.FloatingPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.Player;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** PiP from the player: the floating window plays the channel, counts viewers, mutes and expands back. */
@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerLiveServiceTest {
    private BackendServer server;
    /**
     * Set only by the playback test; the sticky-restart test keeps its controller local, so this
     * stays null there and tearDown skips the destroy.
     */
    private ServiceController<FloatingPlayerLiveService> controller;

    @Before
    public void setUp() throws Exception {
        // Both ports come from system properties; Integer.getInteger yields null if a property is
        // unset.
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // Registers the number with the backend and stores the returned user in FrontEngine and
        // its user file, so the service runs as a signed-in user.
        BackendCalls.signIn("+923001230610", "Omar");
    }

    @After
    public void tearDown() {
        // the service's socket must close before the backend stops
        if (controller != null) controller.destroy();
        server.stop();
    }

    /** Runs the main looper with the clock moving (the player's buffering needs time to pass). */
    public static void waitPlaying(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds, each sleeping 30 ms of real time so player and socket threads can
        // progress, then advancing the paused main looper by 50 ms: up to 4.5 s real and 7.5 s of
        // looper time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the condition never held within the rounds above.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pipPlaysTheChannelAndExpandsBackIntoTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a device with its music volume up (Robolectric starts it at 0, which the service shows as muted)
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // the extras PlayerContainerFragment's pip button passes
        Intent in = new Intent(app, FloatingPlayerLiveService.class);
        in.putExtra("slug", "city-news");
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, like a normal start
        // from the app.
        controller = Robolectric.buildService(FloatingPlayerLiveService.class, in).create().startCommand(0, 1);
        FloatingPlayerLiveService service = controller.get();
        // Starting the service must already have added its player view to a window.
        assertTrue(service.mExoPlayerView.isAttachedToWindow());

        // The player is a static field on the service, so it is read through the class and may
        // still be null early on.
        waitPlaying(() -> FloatingPlayerLiveService.player != null
                && FloatingPlayerLiveService.player.getPlaybackState() == Player.STATE_READY);
        TextView viewers = service.mExoPlayerView.findViewById(R.id.tv_live_views);
        // The viewer count stays hidden until the service has a count to show, so this waits for
        // it to become visible.
        waitPlaying(() -> viewers.getVisibility() == View.VISIBLE);
        // this window is one of the namespace's viewers (sockets of earlier tests may reconnect too)
        assertTrue(Integer.parseInt(viewers.getText().toString()) >= 1);

        service.mExoPlayerView.findViewById(R.id.iv_mute).performClick();
        // With the volume set to 7 above, a single mute tap must bring the music stream to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        service.mExoPlayerView.findViewById(R.id.exo_fullscreen_button).performClick();
        // Pops the oldest activity start recorded for the application, which here comes from the
        // fullscreen tap.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        JSONObject data = new JSONObject(back.getStringExtra("floating_data"));
        assertEquals("Floating_Live", data.getString("action"));
        assertEquals("city-news", data.getString("channel_slug"));
        // Expanding back clears the static player as well as stopping the service.
        assertNull(FloatingPlayerLiveService.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aStickyRestartWithoutIntentStopsInsteadOfCrashing() {
        FloatingPlayerLiveService service = Robolectric.buildService(FloatingPlayerLiveService.class).create().get();
        // A null intent with flags 0 and start id 2 mimics the system restarting a sticky service;
        // the service must stop itself rather than read extras from it.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
