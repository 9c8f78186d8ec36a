/*
 * Drives MainActivity's Home screen under Robolectric against a local backend restarted for each
 * test, with a user signed in first. Tests open MainActivity through open, which records each
 * controller so tearDown can shut every activity down, then poll with waitFor until Home's
 * sections show. Section rows are looked up by heading text, and items are tapped either with
 * performClick or with touch, which dispatches a down and up pair at the view's centre. Results
 * are read from player fragment arguments, backend replies fetched directly, toasts, scheduled
 * alarms and posted notifications.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import static com.garrolin.mjunoon.TV.Login.BackendCalls.touch;
import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderReceiver;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Login.AuthenticationActivityNew;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import im.ene.toro.ToroPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Home shows the backend's slider and sections; its items play, open pages and set reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MainActivity main;
    /**
     * Every activity opened by a test, so tearDown can destroy each of them, including the second
     * one the reminder test opens.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230031", "Bilal");
    }

    @After
    public void tearDown() {
        server.stop();
        // HomeFragment is a singleton: while a live activity shows it, the next one cannot.
        for (ActivityController<MainActivity> controller : opened) {
            // Controllers are moved through pause, stop and destroy in lifecycle order, which
            // releases the singleton HomeFragment for the next test.
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open(Intent intent) {
        // setup takes the activity through create, start and resume; the idle that follows runs
        // the work those steps posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void openHome() throws Exception {
        main = open(null);
        // The Top 10 Trending row is used as the sign that Home has loaded and bound its sections.
        waitFor(() -> row("Top 10 Trending") != null);
    }

    /** The section row with this heading, or null. */
    private View row(String heading) {
        return BackendCalls.homeSection(main, heading);
    }

    private View firstItem(String heading) {
        // The row's first laid-out child; throws if no row has this heading, and yields null if
        // its list has no items laid out.
        return ((RecyclerView) row(heading).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private Fragment player() {
        // Null until a player fragment has been added under its tag, which the waits below rely
        // on.
        return main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
    }

    @Test
    public void showsTheSliderAndSectionsOfTheBackend() throws Exception {
        openHome();
        RecyclerView slider = main.findViewById(R.id.rvImageSlider);
        // Five slider items and a view count of 15400 are what the backend serves for this user.
        assertEquals(5, slider.getAdapter().getItemCount());
        TextView views = slider.getChildAt(0).findViewById(R.id.tv_view_count);
        assertEquals("15400", views.getText().toString());
        assertNotNull(row("Live Now"));
        assertNotNull(row("Latest Episodes"));
        assertNotNull(row("Dramas"));
    }

    @Test
    public void aTouchedChannelOrEpisodePlaysAndATouchedProgramOpensItsPage() throws Exception {
        openHome();
        RecyclerView slider = main.findViewById(R.id.rvImageSlider);
        // The slider's first view holder is also a ToroPlayer, so its isPlaying tells whether the
        // slider video runs.
        BooleanSupplier video = () -> ((ToroPlayer) slider.getChildViewHolder(slider.getChildAt(0))).isPlaying();
        waitFor(video); // Home's slider video plays
        touch(firstItem("Live Channels"));
        waitFor(() -> player() != null && player().getArguments() != null);
        assertEquals("channel", player().getArguments().getString("type"));
        assertEquals("city-news", player().getArguments().getString("slug"));
        assertFalse(video.getAsBoolean()); // paused under the player

        // commitNow removes the player synchronously, so player() is null again and the next wait
        // only passes once the touched episode adds a new player.
        main.getSupportFragmentManager().beginTransaction().remove(player()).commitNow();
        touch(firstItem("Latest Episodes"));
        waitFor(() -> player() != null);
        assertEquals("episode", player().getArguments().getString("type"));
        // the episode's position is saved when its player goes: wait until it plays
        waitFor(() -> ((PlayerContainerFragment) player()).player != null
                && ((PlayerContainerFragment) player()).player.getPlaybackState() == Player.STATE_READY);
        // Removing the player only after STATE_READY lets it save the episode's position as it
        // goes.
        main.getSupportFragmentManager().beginTransaction().remove(player()).commitNow();

        touch(firstItem("Dramas"));
        // Programs open the episodic page under its own tag instead of the player.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_EPISODIC_FRAGMENT) != null);
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_EPISODIC_FRAGMENT);
        assertTrue(page instanceof EpisodicProgramTabFragment);
        assertNotNull(page.getArguments().getString("program_slug"));
    }

    @Test
    public void aFavouriteToggledOnTheSliderShowsAfterPullToRefresh() throws Exception {
        openHome();
        RecyclerView slider = main.findViewById(R.id.rvImageSlider);
        slider.getChildAt(0).findViewById(R.id.toggle_fav).performClick();
        String uid = FrontEngine.getInstance().user.getUid();
        // Polls the backend's favourite list until it names City News; a failed request counts as
        // not yet.
        waitFor(() -> {
            try {
                return BackendCalls.call("home_fav_program_new", "{\"user_id\":\"" + uid + "\"}").toString().contains("City News");
            } catch (Exception e) {
                return false;
            }
        });
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in a private field, so it is read reflectively and
        // onRefresh is called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Both rows must be back before the favourites row's first item is read.
        waitFor(() -> row("Favourite Channels") != null && row("Top 10 Trending") != null);
        TextView name = firstItem("Favourite Channels").findViewById(R.id.tv_title);
        assertEquals("City News", name.getText().toString());
    }

    @Test
    public void aFavouriteToggledOnTheSliderStaysWhenItsInfoOpens() throws Exception {
        openHome();
        RecyclerView slider = main.findViewById(R.id.rvImageSlider);
        // A touch through the window is used here, as performClick above does not go through the
        // window's touch dispatch.
        touch(slider.getChildAt(0).findViewById(R.id.toggle_fav));
        String uid = FrontEngine.getInstance().user.getUid();
        BooleanSupplier favourite = () -> {
            try {
                return BackendCalls.call("favourite_channels", "{\"user_id\":\"" + uid + "\"}").toString().contains("City News");
            } catch (Exception e) {
                return false;
            }
        };
        waitFor(favourite);
        touch(slider.getChildAt(0).findViewById(R.id.iv_info)); // rebinds the slider's rows
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("description") != null);
        // Ten rounds of a 50 ms sleep and a main looper idle give answers on network threads time
        // to arrive and be handled.
        for (int i = 0; i < 10; i++) { // any request the rebind sent has its answer
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The favourite must still be on the backend after the rebind, not undone by it.
        assertTrue(favourite.getAsBoolean());
        View sheet = main.getSupportFragmentManager().findFragmentByTag("description").getView();
        assertTrue(((ToggleButton) sheet.findViewById(R.id.toggle_fav)).isChecked()); // the sheet shows it too
    }

    @Test
    public void aLiveGuideFavouriteStaysWhenItsRowIsBoundAgain() throws Exception {
        openHome();
        RecyclerView live = row("Live Now").findViewById(R.id.recyclerView);
        touch(live.getChildAt(0).findViewById(R.id.toggle_fav));
        // String.valueOf turns a missing toast into "null", so the check waits rather than failing
        // with a null pointer.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Added"));
        live.getAdapter().notifyItemChanged(0); // as when the row comes back into view
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays it out
        assertTrue(((ToggleButton) live.getChildAt(0).findViewById(R.id.toggle_fav)).isChecked());
    }

    @Test
    public void aGuestsFavouriteTapGoesToSignIn() throws Exception {
        // A user of type temp is set before Home opens, so the favourite tap is handled as a
        // guest's.
        FrontEngine.getInstance().user = new Gson().fromJson("{\"uid\":\"temp1\",\"type\":\"temp\"}", User.class);
        openHome();
        RecyclerView slider = main.findViewById(R.id.rvImageSlider);
        slider.getChildAt(0).findViewById(R.id.toggle_fav).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthenticationActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anErrorShowsTheErrorLayoutAndTryAgainReloads() throws Exception {
        // Stopping the backend before opening makes Home's first load fail and show the error
        // layout.
        server.stop();
        main = open(null);
        waitFor(() -> main.findViewById(R.id.ly_api_error) != null && main.findViewById(R.id.ly_api_error).getVisibility() == View.VISIBLE);
        View error = main.findViewById(R.id.ly_api_error);
        // The backend restarts on the same ports, so the retry reaches it.
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        error.findViewById(R.id.btn_try_again).performClick();
        waitFor(() -> row("Top 10 Trending") != null);
        // The reference to the error layout kept from before the retry must now be hidden.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void scrollingLoadsTheNextPageWhoseUpNextReminderFiresIntoMain() throws Exception {
        openHome();
        View scroll = main.findViewById(R.id.nested_scroll);
        waitFor(() -> {
            // Scrolling far past the end lands on the bottom, where Home loads its next page; it
            // is repeated each round until the Up Next row shows.
            scroll.scrollTo(0, 100000);
            // what the next frame does after a scroll (Robolectric draws no frames)
            try {
                Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
                dispatch.setAccessible(true);
                dispatch.invoke(scroll.getViewTreeObserver());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return row("Up Next") != null;
        });
        // Clicking the Up Next item sets a reminder, which is stored in ProgramReminderUtil's list
        // and scheduled as an alarm.
        firstItem("Up Next").findViewById(R.id.item).performClick();
        assertEquals(1, new ProgramReminderUtil(context).getAlarmList().getModels().size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The intent the alarm's PendingIntent would deliver, taken from the next scheduled alarm.
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        // Delivers the alarm by hand, since Robolectric does not fire scheduled alarms.
        new ProgramReminderReceiver().onReceive(context, alarm);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("Reminder", open.getStringExtra("from"));
        // Firing the reminder removes it from the stored alarm list, taking the count from 1 to 0.
        assertEquals(0, new ProgramReminderUtil(context).getAlarmList().getModels().size());

        // Opens a second MainActivity with the notification's intent; its Reminder origin must
        // lead to the player.
        MainActivity fromReminder = open(open);
        waitFor(() -> fromReminder.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
    }
}
