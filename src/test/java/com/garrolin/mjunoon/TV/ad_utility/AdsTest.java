/*
 * Each test starts the BackendServer, signs a user in, and builds MainActivity through open. It
 * then polls with waitFor while the main looper advances. Ad slots are found as AdManagerFragment
 * instances, either in Home's ad frame or by walking every fragment manager. The masthead is found
 * among the dialogs Robolectric records as shown. Premium status is set through UserSubscription
 * before the activity opens, so the app reads it from the start.
 */
package com.garrolin.mjunoon.TV.ad_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BottomFragments.Fragments.InfoFragmentNew;
import com.garrolin.mjunoon.TV.Feed.FeedTabFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Ad slots try the networks in order and report when none serves; premium users get none. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The masthead ad tag the server is given before the activity opens, so that Home's data
     * carries a masthead.
     */
    private static final String MAST_HEAD = "https://pubads.g.doubleclick.net/gampad/ads?iu=/0/home_masthead&sz=640x480&output=vast&env=vp";
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the player's media connections close after each request, so the stand-in's ports are free for the next test
        System.setProperty("http.keepAlive", "false");
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // Signing in happens before any activity is built, so MainActivity starts with a known
        // user.
        BackendCalls.signIn("+923001230173", "Hina");
    }

    @After
    public void tearDown() {
        server.stop();
        // The controller is set only by open, so the null check covers a test that fails before
        // the activity is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so Home begins loading at
        // once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The slot Home put in its ad frame, or null. */
    private static AdManagerFragment homeSlot() {
        // Home is reached through its static instance, which is null, or not yet added, until
        // MainActivity has placed it.
        HomeFragment home = HomeFragment.getInstance();
        if (home == null || !home.isAdded()) {
            return null;
        }
        // The slot is Home's child fragment in ad_frame_layout; null means Home has not added one.
        return (AdManagerFragment) home.getChildFragmentManager().findFragmentById(R.id.ad_frame_layout);
    }

    @Test
    public void homeSlotWhereNoNetworkServesHidesItself() throws Exception {
        open();
        // The slot must first exist and then be GONE, the state it reaches when no network fills
        // it.
        waitFor(() -> homeSlot() != null && hidden(homeSlot()));
        assertEquals("true", FrontEngine.getInstance().isAdMod);
    }

    @Test
    public void theLastNetworkFailingReportsTheFailureOnce() throws Exception {
        open();
        // The flag is a string, set before the slot is made so that the slot reads it.
        FrontEngine.getInstance().isAdDFP = "true";
        AdManagerFragment slot = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
        List<Integer> failures = new ArrayList<>();
        slot.setOnAddFailureListener(failures::add);
        // commitNow adds the slot at once, so its loading starts before the wait begins.
        main.getSupportFragmentManager().beginTransaction().add(R.id.recyclerview, slot).commitNow();
        waitFor(() -> !failures.isEmpty());
        // Exactly one report is expected, even though the slot may try several networks before the
        // last one fails.
        assertEquals(1, failures.size());
        assertEquals(View.GONE, slot.getView().getVisibility());
    }

    private static AdDialogFragment mastHead() {
        // Shown dialogs are scanned in the order Robolectric recorded them; the first
        // AdDialogFragment is returned, or null when none was shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdDialogFragment) {
                return (AdDialogFragment) dialog;
            }
        }
        return null;
    }

    @Test
    public void theMastheadShowsOverHomeUntilSkipped() throws Exception {
        server.setMastHead(MAST_HEAD);
        open();
        waitFor(() -> mastHead() != null);
        AdDialogFragment mastHead = mastHead();
        assertTrue(mastHead.isShowing());
        TextView skip = mastHead.findViewById(R.id.tvCountDown);
        // The skip label becomes usable only after the countdown shows "Skip ", so the click comes
        // after that.
        waitFor(() -> skip.isShown() && "Skip ".contentEquals(skip.getText()));
        skip.performClick();
        assertFalse(mastHead.isShowing());
    }

    private RecyclerView feedVideos() {
        FeedTabFragment tabs = FeedTabFragment.getInstance();
        // The feed is a child of the tab fragment in containerFed; a null at any step gives null,
        // so waitFor simply polls again.
        Fragment feed = tabs == null || !tabs.isAdded() ? null : tabs.getChildFragmentManager().findFragmentById(R.id.containerFed);
        return feed == null || feed.getView() == null ? null : feed.getView().findViewById(R.id.player_container);
    }

    @Test
    public void aFeedAdRowWhereNoNetworkServesLeavesTheList() throws Exception {
        open();
        // Home's data tells whether ads are on
        waitFor(() -> FrontEngine.getInstance().homeSlider != null);
        main.findViewById(R.id.tab_feed).performClick();
        // At least ten rows are awaited, so row 4 exists before its type is read.
        waitFor(() -> feedVideos() != null && feedVideos().getAdapter() != null && feedVideos().getAdapter().getItemCount() >= 10);
        RecyclerView videos = feedVideos();
        // The count before scrolling is kept, so the drop that removing the ad row causes can be
        // seen.
        int rows = videos.getAdapter().getItemCount();
        // every fourth row is an ad row (view type 0)
        assertEquals(0, videos.getAdapter().getItemViewType(4));
        // Scrolling makes the list bind row 4, which starts its ad load; when no network serves,
        // the row leaves the list.
        videos.scrollToPosition(4);
        waitFor(() -> videos.getAdapter().getItemCount() < rows);
        // After the removal, the row that moves up into position 4 is a video row.
        assertTrue(videos.getAdapter().getItemViewType(4) != 0);
    }

    /** Every ad slot in the activity, in its fragments and in theirs. */
    private List<AdManagerFragment> slots() {
        List<AdManagerFragment> found = new ArrayList<>();
        // The search starts at the activity's own fragment manager, which includes slots, such as
        // the landscape banner's, that have no parent fragment.
        collect(main.getSupportFragmentManager(), found);
        return found;
    }

    private static void collect(FragmentManager fragments, List<AdManagerFragment> found) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof AdManagerFragment) {
                found.add((AdManagerFragment) fragment);
            }
            // A slot is collected whether or not it is added, but only added fragments are
            // searched for child fragments.
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), found);
            }
        }
    }

    private static boolean hidden(Fragment slot) {
        // Only GONE counts as hidden; an INVISIBLE slot, or one with no view yet, does not.
        return slot.getView() != null && slot.getView().getVisibility() == View.GONE;
    }

    @Test
    public void thePlayersInfoPanelAndLandscapeSlotsHideWhereNoNetworkServes() throws Exception {
        open();
        // Opening a channel directly brings up the player, whose info panel and landscape layout
        // each hold a slot.
        main.playerItemClicked("kids-zone", "channel", "Kids", "5", "home");
        waitFor(() -> slots().stream().anyMatch(slot -> slot.getParentFragment() instanceof InfoFragmentNew && hidden(slot)));
        // the landscape banner's slot sits in the activity
        waitFor(() -> slots().stream().anyMatch(slot -> slot.getParentFragment() == null && hidden(slot)));
    }

    @Test
    public void premiumUsersGetNoHomeSlotNorMasthead() throws Exception {
        server.setMastHead(MAST_HEAD);
        // Premium status is stored before open, so Home never adds a slot and no masthead dialog
        // is shown.
        new UserSubscription(RuntimeEnvironment.getApplication()).setPremium(true);
        open();
        // Waiting for Home's slider data shows that Home has loaded, so the null checks that
        // follow are not early.
        waitFor(() -> FrontEngine.getInstance().homeSlider != null);
        assertNull(homeSlot());
        assertNull(mastHead());
    }

    /** Kids Zone carries an ad tag: free users get the pre-roll loader, premium users a plain stream. */
    private PlayerContainerFragment playKidsZone() throws Exception {
        main.playerItemClicked("kids-zone", "channel", "Kids", "5", "home");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        PlayerContainerFragment player = (PlayerContainerFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        // The wait lasts until the stream is READY, so the ads loader choice has been made and
        // playback has begun.
        waitFor(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        return player;
    }

    @Test
    public void thePreRollWithNoAdLetsTheChannelPlay() throws Exception {
        open();
        // A free user's player gets the ImaAdsLoader, and the channel still reaches READY even
        // though no ad is served.
        assertTrue(playKidsZone().adsLoader instanceof ImaAdsLoader);
    }

    @Test
    public void premiumUsersPlayTheChannelWithNoAdsLoader() throws Exception {
        new UserSubscription(RuntimeEnvironment.getApplication()).setPremium(true);
        open();
        // A premium user's player never makes an ads loader.
        assertNull(playKidsZone().adsLoader);
    }

    /** Lets the app's clock run (the player starts from delayed posts) until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep and 100 ms of looper time give about 10 s of real
        // time and 20 s of app time; the final assertTrue fails if the condition still does not
        // hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
