/*
 * Exercises push handling under Robolectric. Each test starts a local BackendServer on the ports
 * given by system properties and signs in, then calls the messaging service, the OneSignal
 * extender or the opened handler directly with a hand-built message. Results are read back from
 * Robolectric shadows: posted notifications from the shadow NotificationManager, the intent saved
 * inside a notification's PendingIntent, the application's broadcast list and its next started
 * activity. The first test then follows that intent into MainActivity and waits for the player
 * fragment to carry the payload's channel slug.
 */
package com.garrolin.mjunoon.TV.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** Pushes: an FCM data message becomes a notification into MainActivity or a broadcast; OneSignal's hooks. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Integer.getInteger returns null when a property is unset, so the run must define both
        // backend.port and socket.port.
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        // Signing in before every test means the activity and backend calls later in a test run as
        // a signed-in user.
        BackendCalls.signIn("+923001230171", "Sana");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDataMessageWithAChannelOpensMainPlayingIt() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Calling onMessageReceived directly skips the FCM transport. The channel JSON travels as
        // a string under notification_data, and its stream URL is left empty.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notification_data", "{\"action\":\"live\",\"channel_slug\":\"world-report\",\"channel_stream_url\":\"\"}")
                .addData("title", "World Report 24").addData("body", "Live now").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // From Android 8 a notification is posted to a channel, so the channel it names must
        // already be registered with the manager.
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        // getSavedIntent recovers the Intent wrapped in the PendingIntent without sending it, so
        // the test can check the target and extras a tap would use.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("from"));

        // Building MainActivity with the recovered intent replays what tapping the notification
        // would start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The player fragment is added after the activity is set up, so the test polls for its tag
        // instead of looking once.
        BackendCalls.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) != null);
        Fragment player = main.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertEquals("world-report", player.getArguments().getString(main.getString(R.string.key_slug)));
    }

    @Test
    public void aSecondChannelNotificationOpensTheSecondChannel() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (String slug : new String[]{"world-report", "city-news"}) {
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .addData("notification_data", "{\"action\":\"live\",\"channel_slug\":\"" + slug + "\",\"channel_stream_url\":\"\"}")
                    .addData("title", slug).addData("body", "Live now").build());
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two messages leave a single shown notification, and its intent holds the second slug, so
        // the later post takes the earlier one's place instead of stacking.
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("city-news", new JSONObject(open.getStringExtra("notification_data")).getString("channel_slug"));
    }

    @Test
    public void anUnsubscribeDataMessageIsBroadcastNotShown() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // This message has no notification_data key; the unsubscribe_user value under data routes
        // it to a broadcast carrying the message text.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("data", "unsubscribe_user").addData("message", "bye").build());

        Intent sent = lastBroadcast("action_notification_data");
        assertEquals("bye", sent.getStringExtra("data"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The unsubscribe path must post nothing to the notification manager.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aOneSignalPopupIsBroadcastSilently() throws Exception {
        // create() runs the service's onCreate so the extender has a context to broadcast from.
        NotificationExtenderBareBonesExample extender = Robolectric.buildService(NotificationExtenderBareBonesExample.class).create().get();
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = new OSNotificationPayload();
        received.payload.additionalData = new JSONObject("{\"action\":\"popup\",\"data\":\"d\",\"message\":\"Hello\",\"heading\":\"Hi\","
                + "\"custom_url\":\"u\",\"button_text_1\":\"Yes\",\"button_text_2\":\"No\"}");
        // A true return means the extender handled the popup itself by broadcasting it.
        assertTrue(extender.onNotificationProcessing(received));
        Intent sent = lastBroadcast("silent_notification");
        assertEquals("popup", sent.getStringExtra("action"));
        assertEquals("Hello", sent.getStringExtra("message"));

        // The same received object is reused with a non-popup action; false leaves display to
        // OneSignal.
        received.payload.additionalData = new JSONObject("{\"action\":\"news\"}");
        assertTrue(!extender.onNotificationProcessing(received));
    }

    @Test
    public void aOneSignalPushWithoutDataIsLeftToOneSignal() {
        NotificationExtenderBareBonesExample extender = Robolectric.buildService(NotificationExtenderBareBonesExample.class).create().get();
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = new OSNotificationPayload();
        // With additionalData never set, the extender must still return false instead of failing.
        assertTrue(!extender.onNotificationProcessing(received));
    }

    @Test
    public void anOpenedOneSignalButtonGoesToSplashWithItsAction() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject("{\"action\":\"live\",\"channel_slug\":\"city-news\","
                + "\"button_action_vod\":\"vod\",\"id\":\"5\"}");
        result.action = new OSNotificationAction();
        // ActionTaken with an actionID names a key in additionalData; the value under that key,
        // "vod", replaces action in the data forwarded to SplashActivity, while the slug and id
        // pass through unchanged.
        result.action.type = OSNotificationAction.ActionType.ActionTaken;
        result.action.actionID = "button_action_vod";
        new OneSignalNotificationOpenedHandler(app).notificationOpened(result);

        // getNextStartedActivity returns the intent the handler started from the application
        // context.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        JSONObject data = new JSONObject(next.getStringExtra("notification_data"));
        assertEquals("vod", data.getString("action"));
        assertEquals("city-news", data.getString("channel_slug"));
        assertEquals("5", data.getString("id"));
    }

    /**
     * Scans from the newest broadcast backwards so the latest one with this action wins when
     * several were sent; none at all fails the test with an AssertionError.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}
