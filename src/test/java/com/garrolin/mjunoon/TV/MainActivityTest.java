/*
 * Checks MainActivity's bottom tabs, its playerItemClicked entry point and a launch from
 * notification data, against a local backend with a user signed in first. open sets an activity up
 * fully, records its controller and runs posted main looper work. tearDown stops the backend and
 * then pauses, stops and destroys every recorded activity. The tab test clicks each tab and waits
 * until both the fragment in the content container and the tab's selected state have changed.
 */
package com.garrolin.mjunoon.TV;

import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.garrolin.mjunoon.TV.Feed.FeedTabFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.Menu.MenuFragment;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The main screen opens on Home, its tabs switch screens, and items open the player. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    /**
     * Every activity opened by a test, so tearDown can destroy each one and free the singleton
     * screens for the next test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230021", "Sara");
    }

    @After
    public void tearDown() {
        // HomeFragment and the tab screens are singletons: a screen still shown by a live
        // activity cannot be added to the next one.
        server.stop();
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Fragment shown(MainActivity main) {
        // The screen currently in the content container, whose id is R.id.recyclerview.
        return main.getSupportFragmentManager().findFragmentById(R.id.recyclerview);
    }

    @Test
    public void opensOnHomeAndTheTabsSwitchAndHighlight() throws Exception {
        MainActivity main = open(null);
        // Home is set as the activity's currentFragment once the first screen shows.
        waitFor(() -> main.currentFragment instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());

        main.findViewById(R.id.tab_feed).performClick();
        waitFor(() -> shown(main) instanceof FeedTabFragment && main.findViewById(R.id.tab_feed).isSelected());
        // Selecting one tab must clear the selection of the one before it.
        assertFalse(main.findViewById(R.id.tab_home).isSelected());

        main.findViewById(R.id.tab_tv_guide).performClick();
        waitFor(() -> shown(main) instanceof TvGuideFragmentSimple && main.findViewById(R.id.tab_tv_guide).isSelected());

        main.findViewById(R.id.tab_menu).performClick();
        waitFor(() -> shown(main) instanceof MenuFragment && main.findViewById(R.id.tab_menu).isSelected());

        main.findViewById(R.id.tab_home).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment && main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void playerItemClickedOpensThePlayerWithTheItemsKeys() throws Exception {
        MainActivity main = open(null);
        // The five strings map in order to the player's slug, type, topic, id and from arguments,
        // which are checked below; the byte array is not checked.
        main.playerItemClicked("city-news", "channel", "News", "1", "Slider Playlist", new byte[]{1});
        ShadowLooper.idleMainLooper();
        Fragment player = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertTrue(player instanceof PlayerContainerFragment);
        assertEquals("city-news", player.getArguments().getString("slug"));
        assertEquals("channel", player.getArguments().getString("type"));
        assertEquals("News", player.getArguments().getString("topic"));
        assertEquals("1", player.getArguments().getString("id"));
        assertEquals("Slider Playlist", player.getArguments().getString("from"));
    }

    @Test
    public void aNotificationsChannelSlugPlays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_data", "{\"channel_slug\":\"city-news\"}");
        MainActivity main = open(intent);
        // A further idle runs the work posted while handling the notification data, so the player
        // exists before it is looked up.
        ShadowLooper.idleMainLooper();
        Fragment player = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertEquals("city-news", player.getArguments().getString("slug"));
        // With only a slug given, the player is still opened as a channel.
        assertEquals("channel", player.getArguments().getString("type"));
    }
}
