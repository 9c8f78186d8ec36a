package com.garrolin.mjunoon.TV.ad_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Ad slots try the networks in order and report when none serves; the pre-roll stand-in lets the video play. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.register("+923001230173", "Hina");
        FrontEngine engine = FrontEngine.getInstance();
        engine.user = new Gson().fromJson(BackendCalls.call("check_user_by_number", "{\"mobile\":\"03001230173\"}").toString(), UserModel.class).getData();
        engine.saveData(engine, engine.user, Strings.user);
        FacebookSdk.setApplicationId("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Ignore("blocked: the Facebook AdView never reports onError here (no audience_network.dex), so the chain stops at the last network")
    @Test
    public void aSlotWhereNoNetworkServesReportsTheFailureAndHides() throws Exception {
        FrontEngine.getInstance().isAdDFP = "true";
        AdManagerFragment slot = AdManagerFragment.newInstance(AdConfiguration.getHomeAdUnits(), true);
        List<Integer> failures = new ArrayList<>();
        slot.setOnAddFailureListener(failures::add);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, slot).commitNow();
        waitFor(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        assertEquals(View.GONE, slot.getView().getVisibility());
    }

    @Ignore("blocked: no seed channel has an ad_tag_url, so the pre-roll path is not taken")
    @Test
    public void theVideoPlaysBehindTheStandInPreRoll() throws Exception {
        main.playerItemClicked("world-report", main.getString(R.string.key_type_channel), "", "", "Home");
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
            SimpleExoPlayer player = f == null ? null : ReflectionHelpers.getField(f, "player");
            return player != null && player.getPlaybackState() == Player.STATE_READY;
        });
        PlayerContainerFragment f = (PlayerContainerFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertTrue(ReflectionHelpers.getField(f, "adsLoader") != null);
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
