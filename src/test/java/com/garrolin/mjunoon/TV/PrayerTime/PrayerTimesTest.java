package com.garrolin.mjunoon.TV.PrayerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.azan.Time;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import backend.BackendServer;

/** The azan alarm: it notifies on its own channel and arms the next one. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230640", "Bilal");
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void theAlarmNotifiesAndArmsTheNextOne() {
        PrefManager prefs = new PrefManager(app);
        prefs.setUserLat("28.6139");
        prefs.setUserLong("77.2090");
        Calendar now = Calendar.getInstance();
        ArrayList<Data> list = new ArrayList<>();
        int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
        // only Dhuhr is due now; the others are hours away
        list.add(new Data(new Time((h + 20) % 24, m, 0), "Fajr", "Sehri Time", false, "Delhi", 1));
        list.add(new Data(new Time(h, m, 0), "Dhuhr", "", true, "Delhi", 2));
        list.add(new Data(new Time((h + 3) % 24, m, 0), "Asr", "", false, "Delhi", 3));
        list.add(new Data(new Time((h + 5) % 24, m, 0), "Maghrib", "Iftar Time", false, "Delhi", 4));
        list.add(new Data(new Time((h + 7) % 24, m, 0), "Isha", "", false, "Delhi", 5));
        prefs.setAzanData(list);
        // the azan sound: Robolectric's MediaPlayer needs to be told what the resource holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        new NamazAlaramReceiver().onReceive(app, new Intent(app, NamazAlaramReceiver.class));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Its Dhuhr Time in Delhi", shadowOf(shown).getContentText().toString());
        assertTrue(nm.getNotificationChannel(shown.getChannelId()) != null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // re-armed for tomorrow's Dhuhr
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
    }
}
