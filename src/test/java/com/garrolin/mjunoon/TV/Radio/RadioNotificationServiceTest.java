/*
 * Starts a radio channel from MainActivity and then plays the role of the system for the radio
 * service. The test captures each start request the app sends and feeds it to the service by hand,
 * with a rising start id. The service's two static flags carry the playing and running state that
 * Home's mini-player and the test both read. Going to another tab and back makes Home show the
 * mini-player. Its play button then pauses the radio, and its close button stops the service and
 * hides the player.
 */
package com.garrolin.mjunoon.TV.Radio;

import static com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveServiceTest.waitPlaying;
import static com.garrolin.mjunoon.TV.Login.BackendCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** A radio channel plays with its notification, and Home's mini-player follows its state. */
@RunWith(RobolectricTestRunner.class)
public class RadioNotificationServiceTest {
    private BackendServer server;
    private ActivityController<MainActivity> activity;
    private ServiceController<RadioNotificationService> serviceController;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        BackendCalls.signIn("+923001230620", "Zara");
        // Both flags are static, so values left by an earlier test in the same sandbox would
        // otherwise carry over into this test's waits and assertions.
        RadioNotificationService.isServiceRunning = false;
        RadioNotificationService.isRadioPlaying = false;
    }

    @After
    public void tearDown() {
        // The service is destroyed first, then the activity, then the backend, so the stream and
        // the screen are released while the server is still up.
        if (serviceController != null) serviceController.destroy();
        if (activity != null) activity.pause().stop().destroy();
        server.stop();
    }

    /** The next start request for one of the app's services (libraries start their own, e.g. the ads id service). */
    private static Intent nextStartedService(Application app, Class<?> service) {
        // Drains Robolectric's queue of start requests and skips any aimed at other classes.
        // Skipped requests are consumed, and null is returned once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    @Test
    public void radioPlaysWithNotificationAndHomeMiniPlayerFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = activity.get();
        waitFor(() -> main.currentFragment instanceof HomeFragment && main.currentFragment.getView() != null);
        // The channel list comes from the same backend call the app uses, so the index passed to
        // the service matches the app's data.
        ArrayList<Channel> channels = new Gson().fromJson(BackendCalls.call("get_channels", "{}").toString(),
                PlayerChannelsModel.class).getData().getArrayList();
        int radio = 0;
        while (!channels.get(radio).getSlug().equals("fm-wave")) radio++;

        // Under Robolectric this only records a start request, so the next lines read that intent,
        // check its stream URL, and create the service from it.
        main.startRadioService(channels, radio);
        Intent start = nextStartedService(app, RadioNotificationService.class);
        assertEquals(channels.get(radio).getLiveStreamUrl(), start.getStringExtra(main.getString(R.string.key_stream_url)));
        // The service runs create and then onStartCommand with start id 1. Later requests use ids
        // 2 and 3, so each command is distinct.
        serviceController = Robolectric.buildService(RadioNotificationService.class, start).create().startCommand(0, 1);
        RadioNotificationService service = serviceController.get();
        waitPlaying(() -> RadioNotificationService.isRadioPlaying);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The radio service posts its notification under id 101.
        assertNotNull(shadowOf(nm).getNotification(101));

        // Home shows the mini-player when the user comes back to it with the radio running
        main.findViewById(R.id.tab_menu).performClick();
        // The queued tab switch runs before the test returns to Home, so Home is rebuilt while
        // isServiceRunning is already true.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_home).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the mini-player (the slider's pages hold views with the same ids)
        View miniPlayer = main.currentFragment.getView().findViewById(R.id.ly_radio);
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());
        assertEquals("FM Wave 101", ((TextView) miniPlayer.findViewById(R.id.tv_channel_name)).getText().toString());

        miniPlayer.findViewById(R.id.iv_play).performClick();
        // The play button only sends a request to the service. Delivering it here is what flips
        // isRadioPlaying to false.
        service.onStartCommand(nextStartedService(app, RadioNotificationService.class), 0, 2);
        assertFalse(RadioNotificationService.isRadioPlaying);

        miniPlayer.findViewById(R.id.iv_close).performClick();
        // The close request makes the service stop itself and clear isServiceRunning. Idling the
        // looper then lets Home hide the mini-player.
        service.onStartCommand(nextStartedService(app, RadioNotificationService.class), 0, 3);
        ShadowLooper.idleMainLooper();
        assertFalse(RadioNotificationService.isServiceRunning);
        assertEquals(View.GONE, miniPlayer.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
