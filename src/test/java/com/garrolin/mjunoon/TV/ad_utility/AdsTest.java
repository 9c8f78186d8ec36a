package com.garrolin.mjunoon.TV.ad_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Ad slots try the networks in order and report when none serves; premium users get none. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the player's media connections close after each request, so the stand-in's ports are free for the next test
        System.setProperty("http.keepAlive", "false");
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230173", "Hina");
    }

    @After
    public void tearDown() {
        server.stop();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The slot Home put in its ad frame, or null. */
    private static AdManagerFragment homeSlot() {
        HomeFragment home = HomeFragment.getInstance();
        if (home == null || !home.isAdded()) {
            return null;
        }
        return (AdManagerFragment) home.getChildFragmentManager().findFragmentById(R.id.ad_frame_layout);
    }

    @Test
    public void homeSlotWhereNoNetworkServesHidesItself() throws Exception {
        open();
        waitFor(() -> homeSlot() != null && homeSlot().getView() != null && homeSlot().getView().getVisibility() == View.GONE);
        assertEquals("true", FrontEngine.getInstance().isAdMod);
    }

    @Test
    public void theLastNetworkFailingReportsTheFailureOnce() throws Exception {
        open();
        FrontEngine.getInstance().isAdDFP = "true";
        AdManagerFragment slot = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
        List<Integer> failures = new ArrayList<>();
        slot.setOnAddFailureListener(failures::add);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, slot).commitNow();
        waitFor(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        assertEquals(View.GONE, slot.getView().getVisibility());
    }

    @Test
    public void premiumUsersGetNoHomeSlot() throws Exception {
        new UserSubscription(RuntimeEnvironment.getApplication()).setPremium(true);
        open();
        waitFor(() -> FrontEngine.getInstance().homeSlider != null);
        assertNull(homeSlot());
    }

    /** Kids Zone carries an ad tag: free users get the pre-roll loader, premium users a plain stream. */
    private PlayerContainerFragment playKidsZone() throws Exception {
        main.playerItemClicked("kids-zone", "channel", "Kids", "5", "home");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        PlayerContainerFragment player = (PlayerContainerFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        waitFor(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        return player;
    }

    @Test
    public void thePreRollWithNoAdLetsTheChannelPlay() throws Exception {
        open();
        assertTrue(playKidsZone().adsLoader instanceof ImaAdsLoader);
    }

    @Test
    public void premiumUsersPlayTheChannelWithNoAdsLoader() throws Exception {
        new UserSubscription(RuntimeEnvironment.getApplication()).setPremium(true);
        open();
        assertNull(playKidsZone().adsLoader);
    }

    /** Lets the app's clock run (the player starts from delayed posts) until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
