/*
 * Exercises AuthenticationActivityNew's three paths against a local backend started and stopped
 * around each test. signInWith sets up the activity, types a number, taps continue and waits for
 * the next activity it starts. A number registered beforehand leads to MainActivity with the
 * registered uid held and the user file written. An unregistered number leads to the gender step
 * with the number in local form, and the guest button leads through IntroActivity to a temp user.
 */
package com.garrolin.mjunoon.TV.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Personlize.SelectGenderActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;

/** Sign-in: a known number, a new number, and a guest. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityNewTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent signInWith(String number) throws Exception {
        AuthenticationActivityNew activity = Robolectric.buildActivity(AuthenticationActivityNew.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(number);
        activity.findViewById(R.id.btn_continue).performClick();
        // Polls the main looper until the activity has started another, since the backend's reply
        // arrives on a network thread.
        return BackendCalls.nextStarted(activity);
    }

    @Test
    public void knownNumberSignsStraightIn() throws Exception {
        // Registered in +92 form but typed in local 0 form below, so both forms must resolve to
        // the same user.
        String uid = BackendCalls.register("+923001112222", "Ali");
        Intent next = signInWith("03001112222");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, FrontEngine.getInstance().user.getUid());
        // The signed-in user is also saved to a file under the app's files directory.
        assertTrue(new File(FrontEngine.getInstance().getFilesDir(), Strings.user).exists());
    }

    @Test
    public void newNumberStartsTheProfileWizard() throws Exception {
        Intent next = signInWith("+923009998888");
        assertEquals(SelectGenderActivity.class.getName(), next.getComponent().getClassName());
        // The typed "+923009998888" reaches the wizard as "03009998888", with the country code
        // replaced by a leading 0.
        assertEquals("03009998888", next.getStringExtra("number"));
        assertEquals(FrontEngine.getInstance().getString(R.string.key_from_intro), next.getStringExtra("from"));
        // Even before the profile exists, the held user already records mobile as its source.
        assertEquals("mobile", FrontEngine.getInstance().user.getSource());
    }

    @Test
    public void guestGetsATempUserAndReachesHome() throws Exception {
        AuthenticationActivityNew auth = Robolectric.buildActivity(AuthenticationActivityNew.class).setup().get();
        auth.findViewById(R.id.btn_guest).performClick();
        Intent intro = BackendCalls.nextStarted(auth);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        // IntroActivity is built with the intent the guest tap started, so it sees the same
        // extras.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        activity.findViewById(R.id.btn_create_temp_user).performClick();
        Intent next = BackendCalls.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("temp", FrontEngine.getInstance().user.getType());
        // The temp user is saved to the same user file as a signed-in user.
        assertTrue(new File(activity.getFilesDir(), Strings.user).exists());
    }
}
