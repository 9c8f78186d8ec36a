/*
 * Exercises the app's receivers, its test job, the Cast options provider and several developer
 * screens, each started the way its host would start it. The receivers are invoked directly with
 * intents, and their effects are read back from Robolectric's shadows of the alarm, notification,
 * toast, vibrator and job services. The backend is started and a user is signed in before each
 * test, because the reminder, token and profile paths call it. Tests that wait on network work
 * poll with BackendCalls.waitFor.
 */
package com.garrolin.mjunoon.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.HomeGuideUpNextAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderReceiver;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.Player.Fragments.ChromeCast.CastOptionsProvider;
import com.garrolin.mjunoon.TV.Player.Fragments.ChromeCast.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import backend.BackendServer;

/** The receivers, the job service, the Cast options and the developer screens, each as its host starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Robolectric gives each test a fresh application, so this field is also set anew for each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230172", "Zara");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tapping an up-next programme that starts in an hour schedules a reminder alarm. Firing its
     * intent posts a notification, and opening that notification starts the player for the
     * programme's channel.
     */
    @Test
    public void aReminderOnAnUpNextProgrammeFiresIntoMainPlayingItsChannel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Formatting drops the milliseconds, so the parsed time below is a whole second. In
        // "yyyy-MM-dd HH:mm:ss" the date takes 10 characters and index 10 is the space, so
        // substring(11) is HH:mm:ss.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000));
        Guide guide = new Gson().fromJson("{\"programName\":\"Evening Bulletin\",\"slug\":\"city-news\",\"date\":\"" + soon.substring(0, 10)
                + "\",\"startTime\":\"" + soon.substring(11) + "\",\"thumbnail\":\"\",\"channelBanner\":\"\",\"views\":\"1\"}", Guide.class);
        ArrayList<Guide> guides = new ArrayList<>();
        guides.add(guide);
        HomeGuideUpNextAdapter adapter = new HomeGuideUpNextAdapter(main, guides);
        // The holder is created with a detached FrameLayout as its parent and bound by hand, so no
        // RecyclerView or layout pass is needed to click the row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.item).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Other parts of the app may also schedule alarms, so the loop picks the one whose saved
        // intent targets ProgramReminderReceiver. It keeps the last match.
        for (ShadowAlarmManager.ScheduledAlarm each : shadowOf(alarms).getScheduledAlarms()) {
            if (ProgramReminderReceiver.class.getName().equals(shadowOf(each.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = each;
            }
        }
        // The reminder is due exactly at the guide entry's date plus its start time, read in the
        // default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(soon).getTime(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ProgramReminderReceiver.ACTION_ALARM_RECEIVER, fired.getAction());
        // Delivered by hand, as the alarm would deliver it when it elapsed.
        new ProgramReminderReceiver().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Evening Bulletin is now live", shadowOf(shown).getContentTitle().toString());
        // The notification's content intent is used to start a second MainActivity. The player
        // container it opens carries the programme's slug as an argument.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        BackendCalls.waitFor(() -> opened.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        assertEquals("city-news", opened.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER)
                .getArguments().getString(main.getString(R.string.key_slug)));
    }

    /**
     * The token alarm fetches a new token and sets its expiry in the future. It then schedules an
     * alarm whose intent targets AlarmReceiver again.
     */
    @Test
    public void theTokenAlarmRenewsTheTokenAndArmsItselfAgain() throws Exception {
        new PrefManager(app).setTOKEN("old");
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // The renewal completes asynchronously, so the test waits until the stored token is no
        // longer the one set above.
        BackendCalls.waitFor(() -> !"old".equals(new PrefManager(app).getTOKEN()));
        assertTrue(new PrefManager(app).getExpiryTime() > System.currentTimeMillis());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent next = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePrayerAlarmToastsAndVibrates() {
        // This receiver needs no extras or stored data; it only shows a toast and starts the
        // vibrator.
        new NamazAlaramReceiverNew().onReceive(app, new Intent(app, NamazAlaramReceiverNew.class));
        assertEquals("Namaz Alaram", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /**
     * The test receiver schedules TestJobService under job id 0.
     */
    @Test
    public void theTestReceiverSchedulesTheTestJob() throws Exception {
        new TestReceiver().onReceive(app, new Intent(app, TestReceiver.class));
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(TestJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void theCastOptionsNameTheAppAndTheExpandedControls() {
        CastOptions options = new CastOptionsProvider().getCastOptions(app);
        // Only the receiver id and the expanded-controls activity are checked, which are the two
        // values the provider sets for the app.
        assertEquals("CAST_APP_ID", options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());
    }

    @Test
    public void theAlarmScreensButtonCallsProfileWithAFreshToken() throws Exception {
        new PrefManager(app).setTOKEN("stale");
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        activity.findViewById(R.id.bn).performClick();
        // the backend answers 401 to the stale token; ApisClass logs in again and repeats the call
        BackendCalls.waitFor(() -> !"stale".equals(new PrefManager(app).getTOKEN()));
    }

    /**
     * After one click turns it on, the toggle disables itself, so it cannot be turned off again.
     */
    @Test
    public void theRecordingToggleLocksOnceOn() {
        TestRecording activity = Robolectric.buildActivity(TestRecording.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.toggle_record);
        toggle.performClick();
        assertFalse(toggle.isEnabled());
    }

    @Test
    public void theWebViewScreenLoadsTheUrlItIsGiven() {
        // The screen reads the URL and the heading from these two extras. The URL must be loaded
        // unchanged into the WebView.
        Intent intent = new Intent(app, WebViewTesting.class)
                .putExtra(app.getString(R.string.key_url), "https://share.streaming.example/stats")
                .putExtra(app.getString(R.string.key_heading_), "Stats");
        WebViewTesting activity = Robolectric.buildActivity(WebViewTesting.class, intent).setup().get();
        assertEquals("https://share.streaming.example/stats", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertNotNull(activity.findViewById(R.id.title));
    }
}
