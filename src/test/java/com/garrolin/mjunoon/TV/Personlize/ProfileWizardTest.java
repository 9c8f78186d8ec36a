/*
 * Walks the profile wizard and the personalisation pickers under Robolectric, against a backend
 * server started for each test. Each screen is built with open() from the intent the previous
 * screen started, so extras pass along the chain as on a device. The first test goes from number
 * entry through gender, birth date and account to MainActivity, then reads the new user back from
 * the backend. The second starts the account screen with home extras and checks that it finishes
 * with RESULT_OK only after the channel picker answers. The third selects the first channel and
 * program and checks that both were saved.
 */
package com.garrolin.mjunoon.TV.Personlize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Login.AuthenticationActivityNew;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

import backend.BackendServer;

/** The profile wizard of a new number, and the personalisation pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs the full Robolectric start-up, so the returned activity is resumed and its views
        // are ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void newNumberGoesThroughGenderBirthDateAndAccountToHome() throws Exception {
        AuthenticationActivityNew auth = open(AuthenticationActivityNew.class, new Intent());
        ((EditText) auth.findViewById(R.id.et_mobile)).setText("03004445555");
        // The number is entered in local form; it reaches the account screen with the leading 0
        // replaced by +92, as checked below.
        auth.findViewById(R.id.btn_continue).performClick();

        SelectGenderActivity gender = open(SelectGenderActivity.class, BackendCalls.nextStarted(auth));
        gender.findViewById(R.id.iv_female).performClick();
        gender.findViewById(R.id.btn_next).performClick();

        DOBActivity dob = open(DOBActivity.class, BackendCalls.nextStarted(gender));
        dob.findViewById(R.id.tv_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the date is saved as 1995-05-20.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the button's click on through the main looper
        dob.findViewById(R.id.btn_next).performClick();

        PersonalizedAccount account = open(PersonalizedAccount.class, BackendCalls.nextStarted(dob));
        assertEquals("+923004445555", ((EditText) account.findViewById(R.id.et_phone_number)).getText().toString());
        ((EditText) account.findViewById(R.id.et_name)).setText("Sara");
        account.findViewById(R.id.btn_next).performClick();

        assertEquals(MainActivity.class.getName(), BackendCalls.nextStarted(account).getComponent().getClassName());
        // The lookup uses the number without + or a leading 0, and it must return the name, gender
        // and birth date chosen in the wizard.
        JsonObject user = BackendCalls.call("check_user_by_number", "{\"mobile\":\"923004445555\"}").getAsJsonObject("data");
        assertEquals("Sara", user.get("firstName").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertEquals("1995-05-20", user.get("dob").getAsString());
    }

    @Test
    public void accountFromHomeWaitsForTheChannelPickerAndAnswersItsCaller() throws Exception {
        // A signed-in user exists before the account screen opens; the wait below reads its first
        // name from FrontEngine.
        BackendCalls.signIn("+923007778888", "Ali");
        Intent start = new Intent().putExtra("from", "from_home").putExtra("gender", "Male").putExtra("dob", "1990-01-15")
                .putExtra("number", "+923007778888");
        PersonalizedAccount account = open(PersonalizedAccount.class, start);
        ((EditText) account.findViewById(R.id.et_name)).setText("Hina");
        BackendCalls.touch(account.findViewById(R.id.btn_next));

        Intent picker = BackendCalls.nextStarted(account);
        assertEquals(PickFavouriteChannelActivity.class.getName(), picker.getComponent().getClassName());
        // The name is saved while the picker is open, yet the account screen stays open until the
        // picker answers.
        BackendCalls.waitFor(() -> "Hina".equals(FrontEngine.getInstance().user.getFirstName()));
        assertFalse(account.isFinishing());

        // Returning RESULT_OK from the picker makes the account screen finish and hand RESULT_OK
        // on to its own caller.
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    private static void pickFirst(Activity activity) throws InterruptedException {
        // Both pickers use the rv_fav_Channel id for their list, so one helper serves them.
        RecyclerView rv = activity.findViewById(R.id.rv_fav_Channel);
        BackendCalls.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        // The layout gives position 0 a view holder; its item view's click marks the choice before
        // next is pressed.
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void pickersSaveTheChosenChannelAndProgram() throws Exception {
        BackendCalls.register("+923006667777", "Omar");
        // The registered user is read back and set as the current user, since the pickers save
        // favourites for FrontEngine's user.
        FrontEngine.getInstance().user = new Gson().fromJson(
                BackendCalls.call("check_user_by_number", "{\"mobile\":\"03006667777\"}").toString(), UserModel.class).getData();
        String uid = FrontEngine.getInstance().user.getUid();

        Intent start = new Intent().putExtra("from", "home").putExtra("name", "Omar").putExtra("gender", "Male").putExtra("dob", "1990-01-15");
        PickFavouriteChannelActivity channels = open(PickFavouriteChannelActivity.class, start);
        pickFirst(channels);
        PickFavouriteProgramActivity programs = open(PickFavouriteProgramActivity.class, BackendCalls.nextStarted(channels));
        pickFirst(programs);
        PersonalizedTagsActivity tags = open(PersonalizedTagsActivity.class, BackendCalls.nextStarted(programs));
        tags.findViewById(R.id.btn_next).performClick();

        assertEquals(MainActivity.class.getName(), BackendCalls.nextStarted(tags).getComponent().getClassName());
        // An empty search and page 1 ask for the first page of all favourites, which must hold
        // just the one chosen channel and the one chosen program.
        String me = "{\"user_id\":\"" + uid + "\",\"search\":\"\",\"page\":\"1\"}";
        assertEquals(1, BackendCalls.call("favourite_channels", me).getAsJsonObject("data").getAsJsonArray("channels").size());
        assertEquals(1, BackendCalls.call("favourite_programs", me).getAsJsonObject("data").getAsJsonArray("programs").size());
        // Finishing the tags step marks the profile complete, which shows as 1.
        assertTrue(FrontEngine.getInstance().user.getCompleteProfile() == 1);
    }
}
