/*
 * Checks the premium subscription flow against a local BackendServer, with a mobile user written
 * both to saved data and to FrontEngine's in-memory user before each test. Most tests open
 * MainActivity on the TV guide start screen, wait for its package list, then drive the
 * transactions fragment, the premium bottom sheet, a direct send of a stored purchase, or the
 * EasyPaisaActivity account and code screens. Each of these ends by asserting that
 * UserSubscription still reports no premium. The last test expects Security.verifyPurchase to
 * throw IOException for a key string that cannot be parsed.
 */
package com.garrolin.mjunoon.TV.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.subscription.transactions.SubscriptionTransactionsFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Premium sheet, transactions and Easypaisa against the stand-in: nothing here makes a user premium. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        User user = new Gson().fromJson("{\"uid\":\"7\",\"type\":\"mobile\",\"email\":\"a@b.pk\"}", User.class);
        // Both the saved copy and the in-memory field are set so code reading either one sees the
        // same user.
        FrontEngine.getInstance().saveData(RuntimeEnvironment.getApplication(), user, Strings.user);
        FrontEngine.getInstance().user = user;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
     * callbacks posted by background network work get to run; the final check fails with "timed
     * out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }

    private void openMain() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("FOR", FragmentTAGS.TAG_TV_GUID)).setup().get(); // any start screen but Home's
        // The sheet lists packages from packageModel, so tests wait until it has data before
        // opening it.
        waitFor(() -> activity.packageModel != null && activity.packageModel.getData() != null);
    }

    /** The menu's "Transactions" row. */
    private View openTransactions() {
        // Adds the fragment directly, and idling runs the pending transaction so getView is no
        // longer null.
        activity.addFragment(new SubscriptionTransactionsFragment(), FragmentTAGS.TAG_SUBTRABS_FRAGMENT, null);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_SUBTRABS_FRAGMENT).getView();
    }

    @Test
    public void premiumSheetListsPackagesAndBuyWithoutAStoreLeavesUserUnpaid() throws Exception {
        openMain();
        View transactions = openTransactions();
        // With no history yet, the no-transactions panel is what shows.
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.rlNoTransactions).getVisibility());
        transactions.findViewById(R.id.rlSubscribeNow).performClick();
        ShadowLooper.idleMainLooper();

        // The sheet is found under the tag "TAG".
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertTrue(sheet instanceof BottomSheetPremiumSubsFragment);
        View root = sheet.getView();
        // Three packages and three feature rows come from the seeded data.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rvPackages)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rvFeatures)).getAdapter().getItemCount());

        root.findViewById(R.id.btnPurchase).performClick();
        // A fixed drain of 20 rounds at 50 ms gives the purchase click time to run and fail
        // without a billing store; there is no state change to wait for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(new UserSubscription(activity).isPremium());
        // Reloading history from the server and finding it empty shows no purchase was sent.
        activity.loadSubscriptionDetail();
        waitFor(() -> activity.subscriptionHistoryModel != null && activity.subscriptionHistoryModel.getData() != null);
        assertTrue(activity.subscriptionHistoryModel.getData().isEmpty()); // nothing reached the server
    }

    @Test
    public void transactionsListTheHistory() throws Exception {
        openMain();
        // What the sheet stores after a Play purchase, then sends.
        UserSubscription saved = new UserSubscription(activity);
        saved.setPackageId("premium_quarterly");
        saved.setOrderId("GPA.1234");
        saved.setToken("token");
        saved.setTransDate(System.currentTimeMillis());
        saved.setPrice("675");
        // SendSubscriptionToServer sends the values just stored through UserSubscription; waiting
        // for a non-empty history confirms the server recorded them.
        activity.SendSubscriptionToServer();
        waitFor(() -> activity.subscriptionHistoryModel != null && activity.subscriptionHistoryModel.getData() != null
                && !activity.subscriptionHistoryModel.getData().isEmpty());

        RecyclerView list = openTransactions().findViewById(R.id.rvTransactions);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the title "Quarterly" for the stored package id premium_quarterly, next to
        // the order id.
        assertEquals("Quarterly", ((TextView) row.findViewById(R.id.tvPackageName)).getText().toString());
        assertEquals("GPA.1234", ((TextView) row.findViewById(R.id.tvOrderId)).getText().toString());
        // Recording and listing a purchase does not by itself make isPremium true.
        assertFalse(new UserSubscription(activity).isPremium());
    }

    @Test
    public void easypaisaUnpaidAnswerKeepsUserNonPremium() throws Exception {
        // The package is built from JSON with Gson and handed to the activity as the EXTRA_PACKAGE
        // extra.
        PackageModel.Package monthly = new Gson().fromJson(
                "{\"id\":\"1\",\"title\":\"Monthly\",\"price\":\"250\",\"subscriptionId\":\"premium_monthly\"}", PackageModel.Package.class);
        EasyPaisaActivity easyPaisa = Robolectric.buildActivity(EasyPaisaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EasyPaisaActivity.class)
                        .putExtra(EasyPaisaActivity.EXTRA_PACKAGE, monthly)).setup().get();

        ((EditText) easyPaisa.findViewById(R.id.etAccountNumber)).setText("300123");
        easyPaisa.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // Six digits are refused with a toast, and the absence of btnVerify shows the screen did
        // not move on to code entry.
        assertEquals("Please insert a valid account number", ShadowToast.getTextOfLatestToast());
        assertNull(easyPaisa.findViewById(R.id.btnVerify));

        ((EditText) easyPaisa.findViewById(R.id.etAccountNumber)).setText("3001234567");
        // Ten digits are accepted and the code boxes appear.
        easyPaisa.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // The four code boxes receive 1, 2, 3 and 4 in order.
        int[] boxes = {R.id.et_input_number_1, R.id.et_input_number_2, R.id.et_input_number_3, R.id.et_input_number_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) easyPaisa.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        easyPaisa.findViewById(R.id.btnVerify).performClick();
        // The toast text, leading space included, must match exactly.
        waitFor(() -> " Payment was not received from the Easypaisa account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new UserSubscription(easyPaisa).isPremium());
    }

    @Test
    public void thePlaceholderKeyPassesNoPurchase() {
        try {
            // Returning normally fails the test; only an IOException counts as the expected
            // outcome.
            Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", "{\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl");
            fail("the placeholder is no RSA key");
        } catch (IOException expected) {
        }
    }
}
