/*
 * Starts the remote-channel screen with the channel types and channels fetched from the local
 * backend, passed as intent extras as its host does. Playback, the grid, the category sheet and
 * favourites are then checked against the screen's player, its views and the backend's state. Much
 * of the work runs on background threads and through the main looper, so every wait goes through
 * run. run sleeps in real time and advances the looper until a condition holds. The activity and
 * the backend are created in setUp and torn down after each test.
 */
package com.garrolin.mjunoon.TV.RemoteChannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Activities.RemoteChannelActivity;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The remote screen, started with the channel types and channels from the backend, plays and zaps. */
@RunWith(RobolectricTestRunner.class)
public class RemoteChannelActivityTest {
    private BackendServer server;
    private ActivityController<RemoteChannelActivity> controller;
    private RemoteChannelActivity remote;
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Turns off connection reuse for HttpURLConnection in this JVM, so each request to the
        // test server opens a new connection.
        System.setProperty("http.keepAlive", "false");
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        uid = BackendCalls.signIn("+923001230077", "Omar");
        // The types and the channels come from data.types and data.arrayList of the two backend
        // answers, parsed with TypeTokens to keep the element types.
        ArrayList<ChannelTypes.Types> types = new Gson().fromJson(BackendCalls.call("get_channel_types", "")
                .getAsJsonObject("data").get("types"), new TypeToken<ArrayList<ChannelTypes.Types>>() { }.getType());
        ArrayList<Channel> channels = new Gson().fromJson(BackendCalls.call("get_channels", "")
                .getAsJsonObject("data").get("arrayList"), new TypeToken<ArrayList<Channel>>() { }.getType());
        Intent intent = new Intent(FrontEngine.getInstance(), RemoteChannelActivity.class)
                .putExtra("mylist", types).putExtra("mylistChannels", channels);
        controller = Robolectric.buildActivity(RemoteChannelActivity.class, intent).setup();
        remote = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theFirstChannelPlaysAndATappedOneFollows() throws Exception {
        // Playback must reach the ready state before the first channel's name is checked.
        run(() -> remote.player != null && remote.player.getPlaybackState() == Player.STATE_READY);
        assertEquals("City News", ((TextView) remote.findViewById(R.id.tv_channel_name)).getText().toString().trim());
        RecyclerView grid = remote.findViewById(R.id.rv_comments);
        run(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        // A fixed-size measure and layout pass creates the grid's child views, so the holder at
        // position 1 exists and can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Besides the player being ready again, the backend must have counted a viewer of the
        // tapped channel's stream.
        run(() -> remote.player != null && remote.player.getPlaybackState() == Player.STATE_READY && server.viewers("world-report") >= 1);
    }

    @Test
    public void theCategorySheetFiltersTheGrid() throws Exception {
        RecyclerView grid = remote.findViewById(R.id.rv_comments);
        run(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        int all = grid.getAdapter().getItemCount();
        remote.findViewById(R.id.fabFilter).performClick();
        run(() -> remote.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetCategoryFragment));
        BottomSheetCategoryFragment sheet = (BottomSheetCategoryFragment) remote.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetCategoryFragment).findFirst().get();
        // Category 3 must narrow the grid to fewer channels than the full list but not to none.
        sheet.selectCategory(3);
        run(() -> grid.getAdapter().getItemCount() < all && grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aFavouriteSetHereIsKept() throws Exception {
        // The favourite toggle on the playing channel's panel stores it on the backend, so the
        // test reads the backend's favourites list back.
        remote.findViewById(R.id.llToggle_fav).performClick();
        run(() -> favourites().contains("city-news"));
    }

    @Test
    public void aGridFavouriteStaysWhenItsRowIsBoundAgain() throws Exception {
        RecyclerView grid = remote.findViewById(R.id.rv_comments);
        run(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        // The Added toast marks the backend call as finished. Only then is the row rebound, so the
        // check reflects what the adapter keeps.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggle_fav).performClick();
        run(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Added"));
        grid.getAdapter().notifyItemChanged(1); // as when the row comes back into view
        grid.layout(0, 0, 1000, 4000);
        assertTrue(((ToggleButton) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggle_fav)).isChecked());
    }

    /**
     * Returns an empty string when the call fails, so run keeps polling instead of stopping on the
     * exception.
     */
    private String favourites() {
        try {
            return BackendCalls.call("favourite_channels", "{\"user_id\":\"" + uid + "\",\"serach_key\":\"\"}").toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void run(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 150 rounds, each sleeping 30 ms of real time for network threads and
        // advancing the main looper 50 ms. That is about 4.5 s of real time and 7.5 s of looper
        // time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks the condition once more, so a wait that ran out of rounds fails here.
        assertTrue(condition.getAsBoolean());
    }
}
