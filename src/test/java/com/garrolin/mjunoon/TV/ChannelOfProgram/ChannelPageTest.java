/*
 * Robolectric tests that drive the real MainActivity against a local BackendServer. Each test
 * starts the server, signs a user in and builds the activity, then opens the channel page by slug
 * through main.itemClicked. The page's answers arrive on other threads and its loads are posted
 * with delays, so every check goes through waitFor.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** A program channel's page lists its episodes, keeps the favourite, and View all pages on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageTest {
    private BackendServer server;
    private String uid;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // The returned uid goes into the request body that favouriteChannels sends.
        uid = BackendCalls.signIn("+923001230012", "Ali");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The field is null when aFailedLoadShowsTheErrorPanel has already stopped the server, so
        // the server is not stopped a second time.
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the channel as the app's lists do and returns the page's view. */
    private View show(String slug) {
        Bundle args = new Bundle();
        args.putString(main.getString(R.string.key_slug), slug);
        main.itemClicked(ChannelOfProgramFragment.newInstance(), FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, args);
        // Runs the pending fragment transaction, so findFragmentByTag can find the page and its
        // view exists.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT).getView();
    }

    /** Opens the channel and waits for its latest episodes. */
    private View open(String slug) throws Exception {
        View root = show(slug);
        waitFor(() -> {
            RecyclerView rv = root.findViewById(R.id.rv_latest_videos_channel_Desc);
            // The adapter is checked for null first because the list may not have one yet; ten
            // rows is the size the first page is expected to have.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10;
        });
        return root;
    }

    @Test
    public void theFavouriteToggleAddsAndRemovesTheChannel() throws Exception {
        View root = open("drama-plus");
        ToggleButton fav = root.findViewById(R.id.toggle_fav);
        // the app's answer first: a token taken meanwhile by the checks below would expire the app's
        fav.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("added"));
        assertTrue(fav.isChecked());
        // favouriteChannels returns the backend's whole answer as text, so contains only checks
        // that the slug appears somewhere in it; a failed call gives an empty string and the
        // assertion fails.
        assertTrue(favouriteChannels().contains("drama-plus"));
        fav.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Removed"));
        assertFalse(fav.isChecked());
        assertFalse(favouriteChannels().contains("drama-plus"));
    }

    @Test
    public void viewAllPagesThroughTheChannelsEpisodes() throws Exception {
        View root = open("drama-plus");
        root.findViewById(R.id.tv_view_all).performClick();
        ShadowLooper.idleMainLooper();
        Fragment viewAll = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_VIEW_ALL_FRAGMENT);
        assertTrue(viewAll instanceof ViewAll);
        RecyclerView rv = viewAll.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        // The list has to be measured and laid out, here in a 1000 by 300 box, before scrollBy can
        // move it; a 10000 px scroll carries it past every loaded row, and the test expects the
        // second page to come in after that.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 300);
        rv.scrollBy(0, 10000);
        waitFor(() -> rv.getAdapter().getItemCount() >= 20); // page 2 came in
    }

    @Test
    public void aFailedLoadShowsTheErrorPanel() throws Exception {
        // With the server stopped before the page opens, the page's load fails; setting the field
        // to null stops tearDown from stopping the server again.
        server.stop();
        server = null;
        View root = show("drama-plus");
        waitFor(() -> root.findViewById(R.id.ly_api_error).getVisibility() == View.VISIBLE);
        // The error panel takes the main content's place, so ly_main has to be GONE, not just
        // covered.
        assertEquals(View.GONE, root.findViewById(R.id.ly_main).getVisibility());
    }

    @Test
    public void aTokenRefusedAgainAfterRenewalShowsTheErrorPanel() throws Exception {
        server.setTokenLifetime(0); // each token it issues from now on is expired at once
        // Spoils the tokens that were already issued, so the page's first request is refused and
        // the token it gets from renewal is already expired too.
        server.expireTokens();
        View root = show("drama-plus");
        waitFor(() -> root.findViewById(R.id.ly_api_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChannelTheBackendLacksShowsTheNoDataPanel() throws Exception {
        // The backend has no channel under this slug; the page is expected to show its no-data
        // panel rather than the error panel.
        View root = show("closed-channel");
        waitFor(() -> root.findViewById(R.id.ly_no_data_error).getVisibility() == View.VISIBLE);
    }

    private String favouriteChannels() {
        try {
            // Queries the backend directly, with an empty search key, for the user's favourite
            // channels; any exception becomes an empty string, so the contains checks fail instead
            // of throwing.
            return BackendCalls.call("favourite_channels", "{\"user_id\":\"" + uid + "\",\"serach_key\":\"\"}").toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Lets the app's clock run (its loads are posted with delays) until the condition holds; answers arrive on OkHttp threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, each a 50 ms real sleep plus 100 ms of looper time: about 5 s of
        // wall time and 10 s of app time before giving up.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
