/*
 * Starts each watch party screen with Robolectric after a local BackendServer is started and a
 * user signed in. The player activity gets slug, type, topic and id extras, and the test waits for
 * the ExoPlayer held in the fragment's "player" field to reach STATE_READY and for the server to
 * count a viewer on that channel. Other tests check the create screen's tabs and pager, reorder
 * and delete rows through the queue's ItemTouchHelper callback, and confirm that the create-party
 * dialog hands its control checkbox to the listener.
 */
package com.garrolin.mjunoon.TV.watchParty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.watchParty.activities.CreateDataForWatchPartyActivity;
import com.garrolin.mjunoon.TV.watchParty.activities.EditYourQueueForPartyActivity;
import com.garrolin.mjunoon.TV.watchParty.dialog.CreateWatchPartyDialog;
import com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer.WatchPartyBottomFragment;
import com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer.WatchPartyPlayerActivity;
import com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer.WatchPartyPlayerFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** The watch party screens, each started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class WatchPartyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230174", "Ali");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePartyPlayerPlaysTheChannelAboveItsBottomPanel() throws Exception {
        Intent intent = new Intent(app, WatchPartyPlayerActivity.class)
                .putExtra(app.getString(R.string.key_slug), "city-news")
                .putExtra(app.getString(R.string.key_type), app.getString(R.string.key_type_channel))
                .putExtra(app.getString(R.string.key_topic), "")
                .putExtra(app.getString(R.string.key_id), "1");
        WatchPartyPlayerActivity activity = Robolectric.buildActivity(WatchPartyPlayerActivity.class, intent).setup().get();
        // The player and the bottom panel are looked up by their container ids.
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.player_frame);
        assertTrue(player instanceof WatchPartyPlayerFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottomContainer) instanceof WatchPartyBottomFragment);
        waitFor(() -> {
            // Reflection reads the fragment's private player, which stays null until the fragment
            // creates it.
            SimpleExoPlayer exo = ReflectionHelpers.getField(player, "player");
            return exo != null && exo.getPlaybackState() == Player.STATE_READY;
        });
        // The server's viewer count for the slug shows the player reported itself as watching.
        waitFor(() -> server.viewers("city-news") >= 1);
    }

    @Test
    public void theCreateScreenShowsItsThreeTabs() {
        CreateDataForWatchPartyActivity activity = Robolectric.buildActivity(CreateDataForWatchPartyActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The tab at index 1 is titled "Programs".
        assertEquals("Programs", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moving to the last page and idling lets the pager build that page.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theQueueReordersAndDeletes() throws Exception {
        EditYourQueueForPartyActivity activity = Robolectric.buildActivity(EditYourQueueForPartyActivity.class).setup().get();
        RecyclerView queue = activity.findViewById(R.id.recyclerView);
        // Robolectric gives the RecyclerView no size until it is measured and laid out; a 1000 by
        // 5000 area is large enough to bind all nine rows, so positions 0 and 2 have view holders.
        queue.measure(0, 0);
        queue.layout(0, 0, 1000, 5000);
        assertEquals(9, queue.getAdapter().getItemCount());

        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself as an item decoration, so the loop finds it there; if
        // several were attached, the last one wins.
        for (int i = 0; i < queue.getItemDecorationCount(); i++) {
            if (queue.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) queue.getItemDecorationAt(i);
            }
        }
        // mCallback is ItemTouchHelper's private callback, read by reflection to call onMove
        // directly.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(helper, "mCallback");
        // onMove moves rather than swaps. Moving item 0 to 2 turns a, b, c into b, c, a, which the
        // next two checks confirm.
        assertTrue(drag.onMove(queue, queue.findViewHolderForAdapterPosition(0), queue.findViewHolderForAdapterPosition(2)));
        // This is the adapter's own list, so the later delete shows up in it too.
        List<EditYourQueueModel> items = ReflectionHelpers.getField(queue.getAdapter(), "data");
        assertEquals("b", items.get(0).getName());
        assertEquals("a", items.get(2).getName());

        // Laying out again rebinds the rows after the move so position 0's view holder is current.
        queue.layout(0, 0, 1000, 5000);
        queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        // Deleting row 0 of b, c, a leaves eight items with c first.
        assertEquals(8, queue.getAdapter().getItemCount());
        assertEquals("c", items.get(0).getName());
    }

    @Test
    public void theCreatePartyDialogHandsBackTheControlChoice() {
        CreateDataForWatchPartyActivity activity = Robolectric.buildActivity(CreateDataForWatchPartyActivity.class).setup().get();
        // A one-slot array lets the anonymous listener store a result; it stays null unless the
        // positive button calls back.
        final Boolean[] control = new Boolean[1];
        CreateWatchPartyDialog.showCreatePartyDialog(activity, "", new CreateWatchPartyDialog.listener() {
            @Override
            public void onPositiveClick(Dialog dialog, Boolean selfControl) {
                control[0] = selfControl;
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
            }
        });
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Ticking controlCheck before the positive button makes selfControl arrive as true.
        dialog.findViewById(R.id.controlCheck).performClick();
        dialog.findViewById(R.id.btn_letsdo).performClick();
        assertNotNull(control[0]);
        assertTrue(control[0]);
    }

    /** Lets the app's clock run (the player starts from delayed posts) until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each sleeping 50 ms and then advancing the main looper 100 ms, so
        // delayed posts get up to 20 seconds of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
