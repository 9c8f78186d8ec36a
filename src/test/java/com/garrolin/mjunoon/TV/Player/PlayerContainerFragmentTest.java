/*
 * Opens the player from MainActivity.playerItemClicked under Robolectric, against a backend server
 * started for each test with a user signed in, and checks live channels and episodes. Each test
 * calls play() to get the PlayerContainerFragment, then waits with run() for the exoplayer to
 * become ready and for panels that load on their own to fill. bottom() and info() reach the bottom
 * container and the info panel through two levels of child fragment managers. Loads are posted
 * with delays and answered on other threads, so every check that depends on them goes through
 * run(), which advances the main looper while it waits.
 */
package com.garrolin.mjunoon.TV.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The player opened from MainActivity plays a channel or an episode from streaming_url with its panels. */
@RunWith(RobolectricTestRunner.class)
public class PlayerContainerFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private String uid;

    @Before
    public void setUp() throws Exception {
        // the player's media connections close after each request, so the stand-in's ports are free for the next test
        System.setProperty("http.keepAlive", "false");
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // The id is kept for backend queries such as favourites().
        uid = BackendCalls.signIn("+923001230088", "Sara");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    private PlayerContainerFragment play(String slug, String type, String topic, String id) throws Exception {
        main.playerItemClicked(slug, type, topic, id, "home");
        // The fragment is added asynchronously, so the tag is looked up only after run() has seen
        // it.
        run(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        return (PlayerContainerFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
    }

    @Test
    public void aLiveChannelPlaysWithItsInfoNowNextAndViewerCount() throws Exception {
        PlayerContainerFragment player = play("city-news", "channel", "News", "1");
        // STATE_READY means the player has buffered enough of the stream to play.
        run(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        View info = info(player);
        assertEquals("City News", text(info, R.id.tv_channel_name));
        // The now-and-next list inside the info panel fills after its own request, so it is waited
        // for separately.
        run(() -> count(info, R.id.rvNowNext) > 0);
        // The viewer count shows an empty or 0 text until the count arrives, so the wait runs past
        // both.
        run(() -> !text(player.getView(), R.id.tv_live_views).isEmpty() && !text(player.getView(), R.id.tv_live_views).equals("0"));
        assertTrue(server.viewers("city-news") >= 1); // sockets of earlier tests may reconnect too
    }

    @Test
    public void aFavouriteSetInTheInfoPanelIsKept() throws Exception {
        PlayerContainerFragment player = play("city-news", "channel", "News", "1");
        ToggleButton fav = info(player).findViewById(R.id.toggle_fav);
        fav.performClick();
        // The toggle's save is checked at the backend, not in the UI.
        run(() -> favourites().contains("city-news"));
    }

    @Test
    public void anEpisodePlaysWithItsDetailsAndPlaylist() throws Exception {
        PlayerContainerFragment player = play("morning-brief-episode-1", "episode", "News", "1001");
        run(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        View bottom = bottom(player).getView();
        // startsWith allows more text after the channel name in the bottom panel.
        run(() -> text(bottom, R.id.tv_channel_name).startsWith("City News"));
        // The playlist sits in the expanded layout of the bottom panel.
        run(() -> count(bottom.findViewById(R.id.ly_expanded), R.id.recyclerView) > 0);
        assertTrue(text(info(player), R.id.tv_title_name).contains("Morning Brief Episode 1"));
    }

    @Test
    public void theLockHidesTheControls() throws Exception {
        PlayerContainerFragment player = play("city-news", "channel", "News", "1");
        run(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        View root = player.getView();
        View lock = root.findViewById(R.id.iv_lock);
        lock.performClick();
        // Controls hide after the click is handled, so visibility is polled; the lock also sets
        // the shared isControlsLock flag.
        run(() -> root.findViewById(R.id.ly_parent_controls).getVisibility() == View.GONE);
        assertTrue(FrontEngine.getInstance().isControlsLock);
    }

    @Test
    public void aRefusedStreamShowsTheRetryPanel() throws Exception {
        // Sets the server's media answer to 403 before the player asks for the stream.
        server.setMediaAnswer(403);
        PlayerContainerFragment player = play("city-news", "channel", "News", "1");
        run(() -> player.getView().findViewById(R.id.ly_retry).getVisibility() == View.VISIBLE);
        // Only whether the retry message contains 4031 is checked, not its wording.
        assertTrue(text(player.getView(), R.id.retry_msg).contains("4031"));
    }

    @Test
    public void aScreenshotInFullscreenOpensTheShareDialog() throws Exception {
        // Storage permissions are granted on the application's shadow before the capture is
        // attempted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayerContainerFragment player = play("city-news", "channel", "News", "1");
        run(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        View capture = player.getView().findViewById(R.id.ly_capture);
        View fullscreen = player.getView().findViewById(R.id.exo_fullscreen_button);
        View video = player.getView().findViewById(R.id.player_view);
        // once the player has opened to full width, a tap on the video shows its controls (a tap while they show hides them)
        run(() -> video.getWidth() == player.getView().getWidth());
        run(() -> {
            if (!fullscreen.isShown()) {
                BackendCalls.touch(video);
            }
            return fullscreen.isShown();
        });
        // Entering fullscreen is what makes the capture button visible, as the next wait checks.
        BackendCalls.touch(fullscreen);
        run(capture::isShown);
        BackendCalls.touch(capture);
        run(() -> ShadowDialog.getLatestDialog() instanceof CustomSharingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private Fragment bottom(PlayerContainerFragment player) throws Exception {
        // The bottom container is a child of the player fragment and is added after it, hence the
        // wait.
        run(() -> player.getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER) != null);
        return player.getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER);
    }

    private View info(PlayerContainerFragment player) throws Exception {
        Fragment bottom = bottom(player);
        // The info panel counts as ready only when both the fragment and its view exist, since
        // callers search that view.
        run(() -> bottom.getChildFragmentManager().findFragmentById(R.id.infoContainer) != null
                && bottom.getChildFragmentManager().findFragmentById(R.id.infoContainer).getView() != null);
        return bottom.getChildFragmentManager().findFragmentById(R.id.infoContainer).getView();
    }

    private String favourites() {
        try {
            // Any failure gives an empty string, so a poll for the slug simply tries again.
            return BackendCalls.call("favourite_channels", "{\"user_id\":\"" + uid + "\",\"serach_key\":\"\"}").toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // A missing list or adapter gives 0, so the count can be polled before loading.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        TextView tv = root.findViewById(id);
        // A missing text view gives an empty string rather than a NullPointerException.
        return tv == null ? "" : tv.getText().toString();
    }

    /** Lets the app's clock run (loads are posted with delays; answers arrive on OkHttp threads). */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds, each sleeping 30 ms of real time for other threads and advancing the
        // app clock by 50 ms, so a condition has about 4.5 s of real time and 7.5 s of app time
        // before the final assertion fails.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
