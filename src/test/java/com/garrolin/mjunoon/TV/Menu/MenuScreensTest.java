/*
 * Drives the main screen's Menu tab under Robolectric against a backend server started fresh for
 * each test, with a user signed in by setUp. Each test seeds backend data through BackendCalls,
 * opens one menu row with openRow, then checks the opened fragment's views; where something is
 * deleted, it polls the backend until the change shows there. openRow keeps the activity
 * controller in a field so tearDown can destroy it. The helpers rows and list give 0 or null while
 * a list is still loading, so wait conditions built on them can be retried.
 */
package com.garrolin.mjunoon.TV.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.AddLink.AddLinkActivity;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.FavouriteNewChannelFragment;
import com.garrolin.mjunoon.TV.Menu.FavouriteProgram.FavoriteProgramNew;
import com.garrolin.mjunoon.TV.Menu.Recording.RecordingListFragment;
import com.garrolin.mjunoon.TV.Personlize.PickFavouriteProgramActivity;
import com.garrolin.mjunoon.TV.Personlize.RewardCollectionFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.facebook.accountkit.internal.AccountKitInitProvider;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** The menu's rows open their screens, which show what the backend holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private BackendServer server;
    private String uid;
    private MainActivity main;
    /**
     * Set by openRow; tearDown checks it for null before destroying the activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        uid = BackendCalls.signIn("+923001230000", "Hina");
    }

    @After
    public void tearDown() {
        server.stop();
        // The menu's screens are singletons: one still shown by a live activity cannot be added to the next.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the Menu tab and taps the option row with this title. */
    private Fragment openRow(String title, String tag) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the tab is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_menu).performClick();
        // Idling runs the work posted by the tab click, so the menu's list can be found.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = main.findViewById(R.id.rv);
        // An explicit measure and a 1000 by 3000 layout make the list bind its rows; without them
        // findViewHolderForAdapterPosition returns null and the loop fails on itemView.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = row.findViewById(R.id.tv);
            // Rows without a title view are skipped, and every row whose title matches is clicked,
            // because the loop does not stop at the first match.
            if (tv != null && title.contentEquals(tv.getText())) {
                row.findViewById(R.id.relativeLayout).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // Null when the click opened no fragment under this tag, so a caller that uses the result
        // fails at that point.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void favouritesShowTheUsersFavouriteChannelAndProgram() throws Exception {
        // Seeds one favourite channel and one favourite program for the signed-in user before the
        // screen loads them.
        BackendCalls.call("add_user_favourite", "{\"user_id\":\"" + uid + "\",\"id\":\"1\",\"type\":\"channel\"}");
        BackendCalls.call("add_user_favourite", "{\"user_id\":\"" + uid + "\",\"id\":\"101\",\"type\":\"program\"}");
        // The My Favorite row registers its tab host under the favourite-channel tag, as the next
        // line checks.
        Fragment tabs = openRow("My Favorite", FragmentTAGS.TAG_FAV_CHANNEL_FRAGMENT);
        assertTrue(tabs instanceof FavouritesTabsFragment);
        // The channel tab comes first; rows() reports 0 until its list has an adapter, so the wait
        // repeats until the single seeded channel appears.
        BackendCalls.waitFor(() -> rows(FavouriteNewChannelFragment.getInstance()) == 1);
        BackendCalls.touch(((TabLayout) tabs.getView().findViewById(R.id.tabs)).getTabAt(1).view);
        BackendCalls.waitFor(() -> rows(FavoriteProgramNew.getInstance()) == 1);
        // Only after the count has reached 1 is position 0 sure to exist for row() to lay out.
        View program = row(list(FavoriteProgramNew.getInstance(), R.id.recyclerView), 0);
        assertEquals("Morning Brief", ((TextView) program.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aProgramPickedFromTheFavouritesShowsOnReturn() throws Exception {
        BackendCalls.call("add_user_favourite", "{\"user_id\":\"" + uid + "\",\"id\":\"101\",\"type\":\"program\"}");
        Fragment tabs = openRow("My Favorite", FragmentTAGS.TAG_FAV_CHANNEL_FRAGMENT);
        BackendCalls.touch(((TabLayout) tabs.getView().findViewById(R.id.tabs)).getTabAt(1).view);
        BackendCalls.waitFor(() -> rows(FavoriteProgramNew.getInstance()) == 1);
        // The find-program button starts the picker activity; the picker is not run, only its
        // intent is checked.
        FavoriteProgramNew.getInstance().getView().findViewById(R.id.btn_find_program).performClick();
        Intent picker = BackendCalls.nextStarted(main);
        assertEquals(PickFavouriteProgramActivity.class.getName(), picker.getComponent().getClassName());
        // what the picker's last step saves before the flow returns OK
        BackendCalls.call("add_user_favourite", "{\"user_id\":\"" + uid + "\",\"id\":\"102\",\"type\":\"program\"}");
        // The OK result for the picker's intent is expected to make the program tab reload, taking
        // its rows from 1 to 2.
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, null);
        BackendCalls.waitFor(() -> rows(FavoriteProgramNew.getInstance()) == 2);
    }

    /** The number of rows in a favourites tab's list, 0 until it has loaded. */
    private static int rows(Fragment tab) {
        // Each missing step (no fragment, no view yet, no list, no adapter) gives 0, so the value
        // can be polled while the tab is still loading.
        RecyclerView rv = tab == null ? null : list(tab, R.id.recyclerView);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void myRewardsAndPostLinksOpenWithTheirTexts() throws Exception {
        // Set on the shared FrontEngine instance before the tap, so it is already in place when
        // the rewards screen is created.
        FrontEngine.getInstance().isMyRewrdActive = true;
        Fragment rewards = openRow("My Rewards", FragmentTAGS.TAG_REWARD_COLLEECTION_FRAGMENT);
        assertTrue(rewards instanceof RewardCollectionFragment);
        assertEquals("Claimed", ((TextView) rewards.getView().findViewById(R.id.tv_sign_in_claim)).getText().toString());
        assertEquals("WEEKLY", ((TabLayout) rewards.getView().findViewById(R.id.htab_tabs)).getTabAt(1).getText().toString());
        // Post links is shown to two user codes only; the screen itself opens for anyone.
        AddLinkActivity links = Robolectric.buildActivity(AddLinkActivity.class).setup().get();
        // isShown needs the view and every ancestor to be visible and attached, so both texts must
        // really be on screen, not just present in the layout.
        assertTrue(links.findViewById(R.id.tv_desc).isShown() && links.findViewById(R.id.tv_link).isShown());
    }

    @Test
    public void aRecordingIsListedAndDeletedAfterConfirmation() throws Exception {
        // The recording list is expected to read this folder under the public Movies directory, so
        // the file is placed there.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/MJunoon-tv");
        folder.mkdirs();
        File video = new File(folder, "rec1.mp4");
        // An empty file is enough, because its duration comes from the shadow retriever below and
        // not from the file's content.
        new FileOutputStream(video).close();
        // Duration metadata is in milliseconds, so 125000 is 125 seconds, the value the list reads
        // for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");

        Fragment screen = openRow("Recordings", FragmentTAGS.TAG_RECORD_FRAGMENT);
        assertTrue(screen instanceof RecordingListFragment);
        RecyclerView rv = screen.getView().findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyMain).performClick();
        // The row's click starts PlayRecordedVideo with the File itself as the serializable extra
        // named file, which must equal the created file.
        android.content.Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PlayRecordedVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getSerializableExtra("file"));

        ((RecordingListFragment) screen).showCustomGpsSettingsAlert(main, "Are you sure, you want to delete file?", "Alert", video.getAbsolutePath());
        // The dialog is opened by calling the fragment's method directly with the file's path; its
        // continue button deletes the file, after which the list must be empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tasbeeh_continue).performClick();
        assertFalse(video.exists());
        assertEquals(0, ((RecyclerView) screen.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Lays a list out and returns the view of its row at this position. */
    private static View row(RecyclerView rv, int position) {
        // Lays out at 1000 by 2000; a position that does not fit in that height has no view
        // holder, and the call then fails with a NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Fragment screen, int id) {
        // Null while the fragment has no view yet, so wait conditions can run before the screen
        // exists.
        return screen.getView() == null ? null : (RecyclerView) screen.getView().findViewById(id);
    }

    @Test
    public void playHistoryShowsAnEpisodeAndRemovesItAtTheBackend() throws Exception {
        BackendCalls.call("add_watch_history", "{\"user_id\":\"" + uid + "\",\"type\":\"episode\",\"id\":\"1001\"}");
        Fragment screen = openRow("Play History", FragmentTAGS.TAG_WATCHHISTROY_FRAGMENT);
        // The first bucket ("Today") holds the episode once the delayed request has been answered.
        BackendCalls.waitFor(() -> list(screen, R.id.recyclerView).getAdapter().getItemCount() > 0
                && ((RecyclerView) row(list(screen, R.id.recyclerView), 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        // Each row of the outer list is a dated bucket holding its own inner list under the same
        // id, recyclerView.
        RecyclerView today = row(list(screen, R.id.recyclerView), 0).findViewById(R.id.recyclerView);
        row(today, 0).findViewById(R.id.iv_options).performClick();
        BackendCalls.waitFor(() -> {
            try {
                // Polls watch_history; a thrown request counts as not yet, and code 400 is taken
                // as the history having no entry left.
                return BackendCalls.call("watch_history", "{\"user_id\":\"" + uid + "\"}").get("code").getAsInt() == 400;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void watchListShowsAnEpisodeAndRemovesItFromThePopup() throws Exception {
        BackendCalls.call("add_watch_list", "{\"user_id\":\"" + uid + "\",\"episode_id\":\"1001\"}");
        Fragment screen = openRow("Watch List", FragmentTAGS.TAG_WATCHLIST_FRAGMENT);
        // A null adapter means the list has not loaded, so the count is read only after that
        // check.
        BackendCalls.waitFor(() -> list(screen, R.id.rv_watch_list).getAdapter() != null
                && list(screen, R.id.rv_watch_list).getAdapter().getItemCount() == 1);
        row(list(screen, R.id.rv_watch_list), 0).findViewById(R.id.iv_options).performClick();
        ShadowLooper.idleMainLooper();
        // The options icon shows a PopupWindow, which is found through the application's shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is either the ListView itself or a view holding one under
        // android.R.id.list, and both shapes are handled.
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : popup.getContentView().findViewById(android.R.id.list);
        assertEquals("Remove from watch list", items.getAdapter().getItem(0).toString());
        // Clicking position 0 picks the first item, which the assertion above proved is the remove
        // entry.
        items.performItemClick(null, 0, 0);
        BackendCalls.waitFor(() -> {
            try {
                return BackendCalls.call("watch_list", "{\"user_id\":\"" + uid + "\"}").get("code").getAsInt() == 400;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** As a device installs and starts the app: INTERNET (a normal permission) granted, the manifest's start-up provider created. */
    public static class Installed extends FrontEngine {
        @Override
        public void onCreate() {
            Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            Robolectric.setupContentProvider(AccountKitInitProvider.class, "com.garrolin.mjunoon.TV.AccountKitInitialization");
            // Both steps come before super.onCreate, so the app's own start-up already finds the
            // permission and the provider.
            super.onCreate();
        }
    }

    /** Opens My Profile, taps the row and confirms; the saved user goes and the start opens again. */
    private void confirmOnProfile(int row) throws Exception {
        // Goes through openRow, so the controller is set and tearDown destroys the activity.
        Fragment profile = openRow("My Profile", FragmentTAGS.TAG_PROFILE_FRAGMENT);
        BackendCalls.touch(profile.getView().findViewById(row));
        // The latest dialog is the confirmation shown by the row, and its positive button
        // confirms.
        BackendCalls.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SplashActivity.class.getName(), BackendCalls.nextStarted(main).getComponent().getClassName());
        // The saved user is the file named by Strings.user in the app's files directory; both it
        // and the in-memory user must be gone.
        assertFalse(new File(main.getFilesDir(), Strings.user).exists());
        assertNull(FrontEngine.getInstance().user);
    }

    @Test
    @Config(application = Installed.class)
    public void logoutRemovesTheSavedUserAndOpensTheStart() throws Exception {
        confirmOnProfile(R.id.ly_logout);
        assertTrue(BackendCalls.call("profile", "{\"user_id\":\"" + uid + "\"}").getAsJsonObject("data").size() > 0); // still at the backend
    }

    @Test
    @Config(application = Installed.class)
    public void deleteAccountRemovesTheUserAtTheBackendAndOpensTheStart() throws Exception {
        confirmOnProfile(R.id.ly_delete);
        // After deletion the profile request answers with an empty data object, unlike after
        // logout.
        assertEquals(0, BackendCalls.call("profile", "{\"user_id\":\"" + uid + "\"}").getAsJsonObject("data").size());
    }
}
