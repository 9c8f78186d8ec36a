package com.garrolin.mjunoon.TV.Search;

import static com.garrolin.mjunoon.TV.Login.BackendCalls.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Search.Adapters.SearchParentAdapter;
import com.garrolin.mjunoon.TV.search_mvvm.SearchFragmentMvvm;
import com.google.android.exoplayer2.Player;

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

/** A search by words lists what the backend holds; no match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230013", "Zara");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // as the home screen's search icon opens it
        Bundle bundle = new Bundle();
        bundle.putString(main.getString(R.string.key_search), "initSearch");
        main.addFragment(new SearchFragmentMvvm(), FragmentTAGS.TAG_SEARCH_FRAGMENT, bundle);
        ShadowLooper.idleMainLooper();
        root = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_SEARCH_FRAGMENT).getView();
        // the screen opens with everything listed (the empty key is sent twice); let both answers land
        waitFor(() -> results() != null && results().getItemCount() > 0);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private SearchParentAdapter results() {
        return (SearchParentAdapter) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void wordsListTheMatchingProgramsAndEpisodes() throws Exception {
        ((EditText) root.findViewById(R.id.et_search)).setText("silent promise");
        // one program row, then its first page of 10 episodes
        waitFor(() -> results().getItemCount() == 11 && results().getItemViewType(0) == 2);
        assertEquals(View.GONE, root.findViewById(R.id.ly_no_channel_found).getVisibility());
        // a finger on the first episode's row plays it
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        touch(list.findViewHolderForAdapterPosition(1).itemView);
        Fragment player = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertEquals("episode", player.getArguments().getString("type"));
        assertTrue(player.getArguments().getString("slug").startsWith("silent-promise-episode-"));
        // its position is saved when it goes: let it play first
        waitFor(() -> ((PlayerContainerFragment) player).player != null
                && ((PlayerContainerFragment) player).player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void noMatchShowsTheEmptyState() throws Exception {
        ((EditText) root.findViewById(R.id.et_search)).setText("qwertyzzz");
        waitFor(() -> root.findViewById(R.id.ly_no_channel_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void filtersListTheChosenChannelsEpisodes() throws Exception {
        root.findViewById(R.id.iv_filters).performClick();
        ShadowLooper.idleMainLooper();
        Spinner genre = root.findViewById(R.id.genreSP);
        Spinner channels = root.findViewById(R.id.channelsSp);
        Spinner programs = root.findViewById(R.id.programsSP);
        waitFor(() -> genre.getAdapter() != null && genre.getAdapter().getCount() == 7);
        // setSelection(int)'s shadow calls the listener at once on top of the real notification, so
        // the two-argument form is used: one selection, one request, as on a device.
        genre.setSelection(2, false); // Entertainment: Drama Plus, Laugh Box
        waitFor(() -> channels.getAdapter().getCount() == 3);
        channels.setSelection(1, false);
        waitFor(() -> programs.getAdapter().getCount() > 1);
        SearchParentAdapter before = results();
        root.findViewById(R.id.btnSearch).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.filterContainer).getVisibility());
        waitFor(() -> results() != before && results().getItemViewType(0) == 1);
        // the channel row lists the chosen channel only
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        RecyclerView channelRow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals(1, channelRow.getAdapter().getItemCount());
    }

    /** Lets the app's clock run (its loads are posted with delays) until the condition holds; answers arrive on OkHttp threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
