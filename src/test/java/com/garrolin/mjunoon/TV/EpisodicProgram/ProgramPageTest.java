/*
 * Robolectric tests of a program's page. Each test starts BackendServer, signs a user in and
 * builds MainActivity; open() then shows EpisodicProgramTabFragment for a slug through
 * main.itemClicked. The page and its tabs are reached through static getInstance() accessors, and
 * open() waits until the pager has an adapter and EpisodesFragment has a view. The tests check the
 * tab and episode counts, that Play now starts the newest episode, that the favourite reaches the
 * backend, and that choosing a more-like-this program reloads the page.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** A program opens with its episodes and more-like-this tabs, plays, and can be favourited. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPageTest {
    private BackendServer server;
    private String uid;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        uid = BackendCalls.signIn("+923001230011", "Sara");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private EpisodicProgramTabFragment open(String slug) throws Exception {
        Bundle args = new Bundle();
        // The page reads its topic and its program slug from these two argument keys.
        args.putString(main.getString(R.string.key_topic), "Drama");
        args.putString(main.getString(R.string.key_program_slug), slug);
        main.itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, args);
        // The instance is read straight after itemClicked; the wait below then polls that same
        // object until its view and tabs exist.
        EpisodicProgramTabFragment page = EpisodicProgramTabFragment.getInstance();
        waitFor(() -> page.getView() != null
                && ((ViewPager) page.getView().findViewById(R.id.viewpager)).getAdapter() != null
                && EpisodesFragment.getInstance() != null && EpisodesFragment.getInstance().getView() != null);
        return page;
    }

    @Test
    public void aProgramShowsItsEpisodesAndMoreLikeThisAndPlays() throws Exception {
        EpisodicProgramTabFragment page = open("silent-promise");
        View root = page.getView();
        // The pager holds exactly two pages, one for episodes and one for more like this.
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        // the first page of 10, then the rest on paging
        RecyclerView episodes = EpisodesFragment.getInstance().getView().findViewById(R.id.recyclerView);
        // 14 is the whole list: ten from the first page plus the remaining four from the next.
        waitFor(() -> episodes.getAdapter().getItemCount() == 14);

        root.findViewById(R.id.btn_play_now).performClick();
        // Play now should bring up the player container, whose arguments carry the slug of the
        // episode it plays.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        // the newest episode, listed first
        assertEquals("silent-promise-episode-14", main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER)
                .getArguments().getString(main.getString(R.string.key_slug)));
    }

    @Test
    public void theFavouriteToggleKeepsTheProgramAtTheBackend() throws Exception {
        EpisodicProgramTabFragment page = open("silent-promise");
        page.getView().findViewById(R.id.toggle_fav).performClick();
        waitFor(() -> {
            try {
                // Polls the backend rather than the UI, so the test passes only once the favourite
                // is stored; a call that throws counts as not yet.
                return BackendCalls.call("favourite_programs", "{\"user_id\":\"" + uid + "\",\"serach_key\":\"\"}")
                        .toString().contains("silent-promise");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aMoreLikeThisProgramReloadsThePage() throws Exception {
        open("silent-promise");
        waitFor(() -> MoreLikeThisFragment.getInstance() != null && MoreLikeThisFragment.getInstance().getView() != null);
        RecyclerView grid = MoreLikeThisFragment.getInstance().getView().findViewById(R.id.recyclerView);
        // Laying the grid out in a 1000 by 2000 box creates its view holders, which
        // findViewHolderForAdapterPosition needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The click goes to ly_main inside the first item, not to the item view itself.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_main).performClick();
        waitFor(() -> {
            // Looked up afresh on every round, with nulls allowed, since during the reload
            // EpisodesFragment may have no instance or no view.
            RecyclerView rv = EpisodesFragment.getInstance() == null || EpisodesFragment.getInstance().getView() == null ? null
                    : EpisodesFragment.getInstance().getView().findViewById(R.id.recyclerView);
            // Nine episodes marks the other program's list, which silent-promise's fourteen cannot
            // be mistaken for.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 9;
        });
        // The page fragment stays added; only what it shows changes.
        assertTrue(EpisodicProgramTabFragment.getInstance().isAdded());
    }

    /** Lets the app's clock run (its loads are posted with delays) until the condition holds; answers arrive on OkHttp threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus 100 ms of looper time, so about 5 s of wall
        // time before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
