/*
 * Robolectric tests of the View all screens, run against a local BackendServer once a user is
 * signed in and MainActivity is built. setUp waits until Home shows its Live Channels and Dramas
 * rows. The first test opens each row's View all and checks which fragment appears and how many
 * items it lists. The second adds a ViewAllChannelFragment directly for a topic that has no
 * channels. The controller is kept so tearDown can take the activity through to destroy.
 */
package com.garrolin.mjunoon.TV.DetailsFragments;

import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Home's "View all" opens the section's full list: programs as handed over, channels from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230041", "Sana");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Both rows are filled from the backend, and row returns null until they appear, so no
        // test starts until Home has both.
        waitFor(() -> row("Live Channels") != null && row("Dramas") != null);
    }

    @After
    public void tearDown() {
        server.stop();
        // Takes the activity through pause, stop and destroy, so it is gone before the next test
        // builds its own.
        controller.pause().stop().destroy();
    }

    /** The Home section row with this heading, or null. */
    private View row(String heading) {
        return BackendCalls.homeSection(main, heading);
    }

    private RecyclerView viewAllList() {
        Fragment screen = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_VIEW_ALL_FRAGMENT);
        // Returns null until the screen exists and has a view, so waitFor conditions can poll it
        // before it is ready.
        return screen == null || screen.getView() == null ? null : screen.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void viewAllListsTheSectionAndOpensItsItems() throws Exception {
        row("Live Channels").findViewById(R.id.iv_view_all).performClick();
        waitFor(() -> viewAllList() != null && viewAllList().getAdapter().getItemCount() > 0);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_VIEW_ALL_FRAGMENT) instanceof ViewAllChannelFragment);
        // the section's five live channels, as the backend lists them
        assertEquals(5, viewAllList().getAdapter().getItemCount());

        // The Dramas row's own count, read while Home is still showing; the programs list opened
        // below must match it exactly, because the programs are handed over to it, not fetched.
        int dramas = ((RecyclerView) row("Dramas").findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        row("Dramas").findViewById(R.id.iv_view_all).performClick();
        // Runs the replacing transaction so the new View all fragment can be found under the same
        // tag.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_VIEW_ALL_FRAGMENT) instanceof ViewAllFragment);
        // the list is set up half a second after the screen opens
        waitFor(() -> viewAllList().getAdapter() != null);
        RecyclerView programs = viewAllList();
        assertEquals(dramas, programs.getAdapter().getItemCount());
        // Measuring the list and laying it out in a 1000 by 3000 box creates its rows as children,
        // so getChildAt(0) is the first program.
        programs.measure(0, 0);
        programs.layout(0, 0, 1000, 3000);
        programs.getChildAt(0).performClick(); // the row itself is ly_main
        // Clicking a program should open its EpisodicProgramTabFragment under the episodic tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_EPISODIC_FRAGMENT) instanceof EpisodicProgramTabFragment);

    }

    @Test
    public void aTopicWithNoChannelsShowsAnEmptyList() throws Exception {
        Bundle bundle = new Bundle();
        // The backend has no channels for this topic; the type key, set to the app's channel type,
        // asks the screen for channels.
        bundle.putString("from", "Cooking Channels");
        bundle.putString(main.getString(R.string.key_type), main.getString(R.string.key_type_channel));
        // The log is cleared first, so only this screen's answer can satisfy the wait below.
        ShadowLog.clear();
        main.addFragment(new ViewAllChannelFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
        // the backend's answer has come in once the app has logged it
        waitFor(() -> !ShadowLog.getLogsForTag("Data-Re topic_base_data").isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_VIEW_ALL_FRAGMENT) instanceof ViewAllChannelFragment);
        // For an empty answer the adapter is there but holds nothing.
        assertEquals(0, viewAllList().getAdapter().getItemCount());
    }
}
