/*
 * Robolectric tests of the Feed tab against a local BackendServer: each test signs a user in and
 * builds MainActivity. openFeed clicks the Feed tab and waits first for seven genre tabs, then for
 * a FeedFragment in containerFed holding at least ten videos. The watch-list and topic tests click
 * controls in the first row and poll the backend until it shows the change. The playback test
 * scrolls the list with synthetic touch drags through drag and dragIntoView, and reads each row's
 * state through playing.
 */
package com.garrolin.mjunoon.TV.Feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Feed.Adapter.FeedToroVideoAdapter;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The Feed tab lists the genres and the chosen genre's videos; a video goes to the watch list. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private BackendServer server;
    private String uid;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        uid = BackendCalls.signIn("+923001230014", "Omar");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // FeedTabFragment is a singleton: the next test's activity shows it only once this one is gone.
        controller.pause().stop().destroy();
    }

    /** Opens the Feed tab and waits for the first genre's videos. */
    private RecyclerView openFeed() throws Exception {
        main.findViewById(R.id.tab_feed).performClick();
        ShadowLooper.idleMainLooper();
        // FeedTabFragment is reached through its static instance once the click's transaction has
        // run.
        View tabs = FeedTabFragment.getInstance().getView();
        waitFor(() -> {
            RecyclerView rv = tabs.findViewById(R.id.rvFeedTabs);
            // Seven genre tabs are expected from the backend before the videos are looked for.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7;
        });
        waitFor(() -> {
            // The genre's feed sits in FeedTabFragment's child fragment manager, not the
            // activity's, so it is looked up there by container id.
            Fragment feed = FeedTabFragment.getInstance().getChildFragmentManager().findFragmentById(R.id.containerFed);
            RecyclerView videos = feed == null || feed.getView() == null ? null : feed.getView().findViewById(R.id.player_container);
            // At least ten, not exactly ten, since a further page may already have come in.
            return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() >= 10;
        });
        Fragment feed = FeedTabFragment.getInstance().getChildFragmentManager().findFragmentById(R.id.containerFed);
        assertTrue(feed instanceof FeedFragment);
        return feed.getView().findViewById(R.id.player_container);
    }

    @Test
    public void theFeedShowsGenreTabsAndTheFirstGenresVideos() throws Exception {
        RecyclerView videos = openFeed();
        assertTrue(videos.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theWatchListToggleKeepsTheVideoAtTheBackend() throws Exception {
        RecyclerView videos = openFeed();
        // Measured and laid out into 1000 by 3000 so that row 0 has a view holder to click.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 3000);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toggle_add_to_watch).performClick();
        waitFor(() -> {
            try {
                // Success is read from the "code":200 in watch_list's answer; a call that throws
                // counts as not yet.
                return BackendCalls.call("watch_list", "{\"user_id\":\"" + uid + "\",\"search\":\"\",\"page\":\"1\"}")
                        .toString().contains("\"code\":200");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aFollowedTopicIsKeptByTheBackend() throws Exception {
        RecyclerView videos = openFeed();
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 3000);
        RecyclerView tags = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_tags);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 200);
        // Clicks the first tag in the first video's row of tags.
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_main).performClick();
        waitFor(() -> {
            try {
                // Polls the news genre's answer until its text contains "status":true directly
                // before a closing brace.
                return BackendCalls.call("genre_base_episodes", "{\"user_id\":\"" + uid + "\",\"genre\":\"news\",\"page\":1}")
                        .toString().contains("\"status\":true}");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theFirstVideoPlaysAsItComesIntoViewAndTheNextAfterScrolling() throws Exception {
        RecyclerView videos = openFeed();
        // Runs pending work first, so any autoplay would already have started; row 0 must still be
        // stopped before it is dragged into view.
        ShadowLooper.idleMainLooper();
        assertFalse(playing(videos, 0));
        dragIntoView(videos, 0);
        waitFor(() -> playing(videos, 0));

        // Drags by row 0's bottom minus the list height plus 50: with row 0's bottom at 1200 in an
        // 800 px list, the drag is 450, leaving row 0's bottom at 750 and 50 px below it for row
        // 1.
        drag(videos, videos.findViewHolderForAdapterPosition(0).itemView.getBottom() - videos.getHeight() + 50); // the next row comes in
        dragIntoView(videos, 1);
        // Both must hold: the new row plays and the first has stopped.
        waitFor(() -> playing(videos, 1) && !playing(videos, 0));
    }

    /** Whether the row at this position is shown and its video plays (rows are looked up afresh: a page load rebinds them). */
    private static boolean playing(RecyclerView videos, int position) {
        RecyclerView.ViewHolder row = videos.findViewHolderForAdapterPosition(position);
        // A row scrolled out of view has no holder and counts as not playing.
        return row != null && ((FeedToroVideoAdapter.MyViewHolder) row).isPlaying();
    }

    /** Drags the list until this row's video stands whole just above the list's bottom edge. */
    private void dragIntoView(RecyclerView videos, int position) {
        View player = ((FeedToroVideoAdapter.MyViewHolder) videos.findViewHolderForAdapterPosition(position)).getPlayerView();
        int[] at = new int[2], feed = new int[2];
        player.getLocationOnScreen(at);
        videos.getLocationOnScreen(feed);
        // Puts the player's bottom 10 px above the list's bottom: a player whose top is 900 px
        // below the list's top, 400 px tall, in an 800 px list gives 900 + 400 - 800 + 10 = 510.
        drag(videos, at[1] + player.getHeight() - feed[1] - videos.getHeight() + 10);
    }

    /** Drags the list up by this many pixels with a finger on the screen, slowly enough not to fling; a long way in strokes of half the list. */
    private void drag(View list, int distance) {
        // Long drags are split up: each recursive stroke moves half the list height, and whatever
        // is left, at most half, is dragged below. In a 1000 px list, a 1300 px drag becomes
        // strokes of 500, 500 and then 300.
        for (; distance > list.getHeight() / 2; distance -= list.getHeight() / 2) {
            drag(list, list.getHeight() / 2);
        }
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The finger goes down centred across the list and 5 px above its bottom edge, so the
        // whole stroke stays inside the list.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 5;
        // The first move goes one pixel past the touch slop so the list starts dragging; the next
        // move then scrolls the full distance.
        float start = y - ViewConfiguration.get(main).getScaledTouchSlop() - 1;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, start, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, start - distance, 0));
        // The finger stays still for 480 ms before lifting, so the tracked velocity drops and the
        // lift does not fling the list onward.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, start - distance, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, start - distance, 0));
        // Runs the scroll and layout work the gesture posted.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's clock run (its loads are posted with delays) until the condition holds; answers arrive on OkHttp threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition still false after the last round fails
        // with an assertion error.
        assertTrue(condition.getAsBoolean());
    }
}
