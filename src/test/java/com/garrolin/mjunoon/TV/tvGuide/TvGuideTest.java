/*
 * Drives the TV guide screen inside MainActivity against a local BackendServer. Setup stores a
 * mobile user, opens MainActivity with the FOR extra set to the guide tag, and waits until the
 * schedule RecyclerView has rows. Each row holds a HorizontalListView whose child views carry
 * their programme as JSON in the view tag, which cell() parses back into a PlayerModel. Tests read
 * TvGuideFragmentSimple's static date and check row count, cell widths, tapping a cell, switching
 * day, title search, and the fuller TvGuideFragment.
 */
package com.garrolin.mjunoon.TV.tvGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragment;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.PlayerModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.multiscrol.HorizontalListView;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** The TV guide tab: today's grid from the stand-in, another day, search, and a past cell plays. */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

    private BackendServer server;
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void openGuide() throws Exception {
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
        User user = new Gson().fromJson("{\"uid\":\"7\",\"type\":\"mobile\"}", User.class);
        FrontEngine.getInstance().saveData(RuntimeEnvironment.getApplication(), user, Strings.user);
        FrontEngine.getInstance().user = user;
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("FOR", FragmentTAGS.TAG_TV_GUID)).setup().get(); // as the live screen's guide button opens it
        rows = activity.findViewById(R.id.rv_column_tv_schedule);
        // The guide fills after its network call returns, so setup waits for a non-empty adapter.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper between checks, and fails with "timed
     * out" if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }

    private HorizontalListView row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so callers
        // use rows near the top.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hlv_schedule);
    }

    private PlayerModel cell(HorizontalListView row, int index) {
        // Each cell's tag holds its programme as JSON text, which Gson turns back into a
        // PlayerModel.
        return new Gson().fromJson(row.getChildAt(index).getTag().toString(), PlayerModel.class);
    }

    @Test
    public void todayShowsEveryChannelAndAPastCellPlaysFromItsStart() throws Exception {
        // The static date holds the day the guide is showing, and it starts on today.
        assertEquals(ManagerTime.getCurrentDate(), TvGuideFragmentSimple.date);
        assertEquals(7, rows.getAdapter().getItemCount()); // the seeded channels with a guide
        HorizontalListView first = row(0);
        assertTrue(first.getChildCount() > 1);
        assertTrue(first.getChildAt(0).getWidth() > 0);
        PlayerModel entry = cell(first, 0);
        assertEquals("00:00:00", entry.getStartTime());
        // A midnight programme today is not in the future, so tapping it should play rather than
        // be refused.
        assertFalse(ManagerTime.isFutureDate(entry.getStartTime(), entry.getStartDate()));

        View target = first.getChildAt(0);
        // The child's left edge is moved into the list's visible coordinates by subtracting its
        // scroll, then 5 px inward so the touch lands inside the cell.
        float x = target.getLeft() - first.getScrollX() + 5, y = target.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point 50 ms later is read as a tap.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        Fragment player = activity.getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        assertNotNull(player);
        // The player receives the cell's date, its 00:00:00 start and its slug, so a past
        // programme plays from its start.
        assertEquals(entry.getStartDate(), player.getArguments().getString(activity.getString(R.string.key_date)));
        assertEquals("00:00:00", player.getArguments().getString(activity.getString(R.string.key_time)));
        assertEquals(entry.getSlug(), player.getArguments().getString(activity.getString(R.string.key_slug)));
    }

    @Test
    public void eachCellIsAsWideAsItsProgramme() throws Exception {
        HorizontalListView cityNews = row(0); // 00:00 to 00:30, then 00:30 to 04:00
        // The test takes this dimension as the width of 30 minutes: 00:00 to 00:30 is one unit,
        // and 00:30 to 04:00 is 3.5 hours, or 7 units.
        float halfHour = activity.getResources().getDimension(R.dimen.schedule_hour_width);
        // The cast truncates the float dimension the same way the view's integer width is expected
        // to.
        assertEquals((int) halfHour, cityNews.getChildAt(0).getWidth());
        assertEquals((int) (7 * halfHour), cityNews.getChildAt(1).getWidth());
    }

    @Test
    public void anotherDayLoadsThatDaysGrid() throws Exception {
        String today = TvGuideFragmentSimple.date;
        RecyclerView.Adapter<?> todays = rows.getAdapter();
        // Sunday is the carousel's last day: go back from it, forward otherwise.
        boolean sunday = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY;
        activity.findViewById(sunday ? R.id.ivLeftDay : R.id.ivRightDay).performClick();
        // A new adapter instance is taken as the sign that the other day's grid has loaded.
        waitFor(() -> rows.getAdapter() != todays && rows.getAdapter().getItemCount() > 0);
        assertNotEquals(today, TvGuideFragmentSimple.date);
        ShadowLooper.idleMainLooper();
        // The first cell now starts on the newly selected date.
        assertEquals(TvGuideFragmentSimple.date, cell(row(0), 0).getStartDate());
    }

    @Test
    public void searchNarrowsTheChannels() throws Exception {
        RecyclerView.Adapter<?> all = rows.getAdapter();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("Cricket");
        activity.findViewById(R.id.ivSearchIc).performClick();
        // Search likewise swaps in a new adapter, which the test waits for.
        waitFor(() -> rows.getAdapter() != all);
        // Only one channel has a programme matching "Cricket".
        assertEquals(1, rows.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        HorizontalListView found = row(0);
        assertTrue(found.getChildCount() > 0);
        // Every cell in the matching row must carry the searched title.
        for (int i = 0; i < found.getChildCount(); i++) {
            assertEquals("Cricket Today", ((TextView) found.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void theFullerGuideWorksWhenShown() throws Exception {
        activity.addFragment(TvGuideFragment.newInstance(), "full_guide", null);
        ShadowLooper.idleMainLooper();
        View full = activity.getSupportFragmentManager().findFragmentByTag("full_guide").getView();
        RecyclerView fullRows = full.findViewById(R.id.rv_column_tv_schedule);
        // The fuller guide loads the same seven channels once it is added and laid out.
        waitFor(() -> fullRows.getAdapter() != null && fullRows.getAdapter().getItemCount() == 7);
    }
}
