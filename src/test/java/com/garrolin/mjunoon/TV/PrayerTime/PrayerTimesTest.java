/*
 * Drives the prayer-time feature through the app itself, against a local backend that setUp starts
 * and tearDown stops. The expected times come from the same azan library, for today's date and the
 * Kolkata zone set in setUp. Two widget tests open MainActivity through openHomeWith and check
 * Home's widget. One of them also checks the azan list and its alarm switch, and the other checks
 * the first-run location question. The last test fills the saved azan list by hand and calls the
 * alarm receiver directly. All of them read the app's stored state through PrefManager.
 */
package com.garrolin.mjunoon.TV.PrayerTime;

import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.azan.Azan;
import com.azan.AzanTimes;
import com.azan.Method;
import com.azan.Time;
import com.azan.astrologicalCalc.Location;
import com.azan.astrologicalCalc.SimpleDate;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.LoginConfig;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Home's prayer widget and the azan times screen; the azan alarm notifies on its own channel and arms the next one. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
    /**
     * Row order of the azan list and of todaysTimes, so index 1 is Dhuhr both in the assertions
     * and in the rows.
     */
    private static final String[] NAMES = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private String uid;
    private Application app;
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can
     * restore the zone the runner had.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fixes the zone so that the app's clock strings and the 5.5-hour offset in todaysTimes
        // describe the same local day and hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        uid = BackendCalls.signIn("+923001230640", "Bilal");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        TimeZone.setDefault(savedZone);
    }

    /**
     * A device build merges the Play-services version tag from that library's manifest; the widget's location client
     * needs it. Play services reads it once a sandbox, at the app's start, and with it the ad SDK waits a minute a
     * request and keeps that state: so the widget tests alone have it, in a sandbox of their own (native graphics).
     */
    public static class WithPlayServicesTag extends FrontEngine {
        @Override
        public void onCreate() {
            // Written into the package's mutable info before super.onCreate, so the tag is already
            // present when the app's start reads the metadata.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            super.onCreate();
        }
    }

    /**
     * With a Delhi address saved on the backend and the question marked as answered, Home shows
     * Delhi's next prayer. Its screen then lists the five computed times, and the Dhuhr switch
     * arms, saves and then cancels an alarm clock.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = WithPlayServicesTag.class)
    public void homeShowsTheNextPrayerOfTheSavedPlaceAndItsScreenArmsTheAlarm() throws Exception {
        BackendCalls.call("add_address_data", "{\"user_id\":\"" + uid + "\",\"lat\":\"28.6139\",\"long\":\"77.2090\","
                + "\"city\":\"Delhi\",\"address\":\"Connaught Place\",\"skipped\":\"1\"}");
        // the location question was answered before
        new PrefManager(app).setRamadaPopUp(true);
        // The config asks for the prayer widget but carries no question text. That is fine here,
        // because the question is already marked as answered.
        MainActivity main = openHomeWith("{\"ramzan_user_popup\":true}");
        waitFor(() -> main.findViewById(R.id.tv_namaz_name) != null);

        // Computed once and reused for the widget, the rows and the alarm, so every check uses the
        // same minute.
        Time[] times = todaysTimes(28.6139, 77.2090);
        assertEquals("Delhi", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(nextPrayer(times), ((TextView) main.findViewById(R.id.tv_namaz_name)).getText().toString());

        // Tapping the widget opens the azan timing fragment. The wait needs both the tag and the
        // list view, because the fragment is added before its view exists.
        main.findViewById(R.id.ly_parent).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_AZAN_TIMING) != null
                && main.findViewById(R.id.rv_azan_times) != null);
        RecyclerView rows = main.findViewById(R.id.rv_azan_times);
        // Exactly one row for each of the five daily prayers.
        assertEquals(5, rows.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(NAMES[i], ((TextView) row(rows, i).findViewById(R.id.tv_name)).getText().toString());
            assertEquals(clock(times[i]), ((TextView) row(rows, i).findViewById(R.id.tv_time)).getText().toString());
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The Dhuhr row's switch; row() scrolls it into view first so its view holder exists.
        row(rows, 1).findViewById(R.id.swOnOff).performClick();
        AlarmManager.AlarmClockInfo armed = alarms.getNextAlarmClock();
        Calendar at = Calendar.getInstance();
        // Only the hour and minute are compared, read in the Kolkata default zone, because the
        // trigger's date may be today or tomorrow depending on when the test runs.
        at.setTimeInMillis(armed.getTriggerTime());
        assertEquals(times[1].getHour(), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(times[1].getMinute(), at.get(Calendar.MINUTE));
        assertTrue(savedAzanData().get(1).isAlarm());

        // A second click on the same switch turns it off. No alarm clock remaining and a cleared
        // flag in the saved list show that the alarm was both cancelled and persisted.
        row(rows, 1).findViewById(R.id.swOnOff).performClick();
        assertNull(alarms.getNextAlarmClock());
        assertFalse(savedAzanData().get(1).isAlarm());
    }

    /**
     * With no saved address, pressing the question dialog's negative button leaves the widget on
     * Karachi's coordinates. The question flag is then stored as set.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = WithPlayServicesTag.class)
    public void aNewUserWhoKeepsTheirLocationGetsKarachisTimes() throws Exception {
        MainActivity main = openHomeWith("{\"ramzan_user_popup\":true,\"ramazan_user_msg\":\"Sehri and Iftar times?\"}");
        // The dialog is shown asynchronously after Home starts, so the test polls the shown-dialog
        // list and then takes the first AlertDialog from it.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog));
        AlertDialog question = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog).findFirst().get();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        waitFor(() -> main.findViewById(R.id.tv_namaz_name) != null);
        assertEquals("Karachi", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(nextPrayer(todaysTimes(24.8607, 67.0011)), ((TextView) main.findViewById(R.id.tv_namaz_name)).getText().toString());
        assertTrue(new PrefManager(app).isRamadaPopUp());
    }

    /**
     * Opens the app with this login config, as the splash stores the server's (it asks for the prayer widget), and
     * runs Home's clock on to the 15 s after its data when it starts the widget.
     */
    private MainActivity openHomeWith(String loginConfig) throws InterruptedException {
        // Set on the application singleton before the activity is built, so Home sees it from its
        // first creation, as if the splash had stored it.
        FrontEngine.getInstance().loginConfig = new Gson().fromJson(loginConfig, LoginConfig.Data.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A non-null home slider marks Home's data as loaded. Only after that does advancing the
        // clock reach the widget's delayed start.
        waitFor(() -> FrontEngine.getInstance().homeSlider != null);
        // Advances the main looper's clock by 15 s, which runs the delayed task that starts the
        // widget without the test waiting in real time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return controller.get();
    }

    /** The azan list as the app saved it. */
    private ArrayList<Data> savedAzanData() {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Data>, which Gson
        // needs to build Data elements instead of maps.
        return new Gson().fromJson(new PrefManager(app).getAzanData(), new TypeToken<ArrayList<Data>>() {
        }.getType());
    }

    /** Today's five times at this place, in this test's zone (India's, 5.5 hours ahead of GMT). */
    private static Time[] todaysTimes(double lat, double lng) {
        // The 5.5 offset must agree with the Kolkata zone set in setUp. With any other offset,
        // every expected clock string would shift by the difference.
        AzanTimes times = new Azan(new Location(lat, lng, 5.5, 0), Method.Companion.getKARACHI_HANAF())
                .getPrayerTimes(new SimpleDate(new GregorianCalendar()));
        return new Time[]{times.fajr(), times.thuhr(), times.assr(), times.maghrib(), times.ishaa()};
    }

    /** The first of the times not yet passed, tomorrow's Fajr when all have, as the widget shows it. */
    private static String nextPrayer(Time[] times) throws Exception {
        // Both strings are zero-padded HH:mm:ss, so comparing them as text orders them by time.
        // For example, "05:10:00" sorts before "13:20:00".
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        int next = 0;
        // At 13:20:00, with Fajr 05:10, Dhuhr 12:30 and Asr 16:40, the loop stops at Asr (index
        // 2). A time equal to now counts as already passed.
        while (next < 5 && times[next].toString().compareTo(now) <= 0) {
            next++;
        }
        // When all five have passed, next reaches 5 and wraps to 0, Fajr, shown with today's
        // computed Fajr clock.
        next %= 5;
        return NAMES[next] + " " + clock(times[next]);
    }

    /** The row at this place, scrolled into view. */
    private static View row(RecyclerView rows, int position) throws InterruptedException {
        // Rows outside the laid-out area have no view, so the list scrolls first. The wait then
        // covers the layout pass that follows.
        rows.scrollToPosition(position);
        waitFor(() -> rows.getLayoutManager().findViewByPosition(position) != null);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** "18:05:00" as the app shows it, "06:05 PM". */
    private static String clock(Time time) throws Exception {
        // The pattern "HH:mm" parses only the leading part of "18:05:00" and ignores the seconds.
        // Re-formatting with "hh:mm aa" gives the 12-hour text with AM/PM.
        return new SimpleDateFormat("hh:mm aa").format(new SimpleDateFormat("HH:mm").parse(time.toString()));
    }

    @Test
    public void theAlarmNotifiesAndArmsTheNextOne() {
        PrefManager prefs = new PrefManager(app);
        prefs.setUserLat("28.6139");
        prefs.setUserLong("77.2090");
        Calendar now = Calendar.getInstance();
        ArrayList<Data> list = new ArrayList<>();
        // The offsets are added and wrapped with % 24 so that every hour stays between 0 and 23.
        // At h = 22, Fajr lands at 18, Asr at 01, Maghrib at 03 and Isha at 05.
        int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
        // only Dhuhr is due now; the others are hours away
        list.add(new Data(new Time((h + 20) % 24, m, 0), "Fajr", "Sehri Time", false, "Delhi", 1));
        // Only this entry has the true flag and the current hour and minute, so it is the one the
        // receiver should announce.
        list.add(new Data(new Time(h, m, 0), "Dhuhr", "", true, "Delhi", 2));
        list.add(new Data(new Time((h + 3) % 24, m, 0), "Asr", "", false, "Delhi", 3));
        list.add(new Data(new Time((h + 5) % 24, m, 0), "Maghrib", "Iftar Time", false, "Delhi", 4));
        list.add(new Data(new Time((h + 7) % 24, m, 0), "Isha", "", false, "Delhi", 5));
        prefs.setAzanData(list);
        // the azan sound: Robolectric's MediaPlayer needs to be told what the resource holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Called directly with an explicit intent, as the alarm would deliver it. No real alarm
        // has to elapse.
        new NamazAlaramReceiver().onReceive(app, new Intent(app, NamazAlaramReceiver.class));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification; this test posts no other.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Its Dhuhr Time in Delhi", shadowOf(shown).getContentText().toString());
        // A non-null channel for the notification's id shows that the receiver created its channel
        // before posting.
        assertTrue(nm.getNotificationChannel(shown.getChannelId()) != null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // re-armed for tomorrow's Dhuhr
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
    }
}
