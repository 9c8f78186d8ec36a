/*
 * Drives the app with Robolectric from the splash screen the way a user would by touch: sign-in,
 * the intro, an unregistered number and then a registered one, Home, a slide's info sheet, search,
 * a channel's player and mini player, three tabs and the profile. After each step, check draws the
 * window for a few frames, saves a PNG under target/walk, and walks the view tree below a chosen
 * part. For each of the app's own named controls or texts that is zero-sized, off screen, covered
 * at its centre, blank or drawn without contrast, the walk adds a line to the shared faults list.
 * Every fault from every screen is gathered, and the single assertion at the end reports them all
 * together rather than stopping at the first.
 */
package com.garrolin.mjunoon.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Login.BackendCalls;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * A new user's way in on a phone of 360 by 740 dp, by touch from the first screen: each control
 * and text that the code uses has a size, lies on the screen, shows its word and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private BackendServer server;
    /**
     * Each check call appends to this list during the one test; JUnit makes a new instance per
     * test method, so it starts empty.
     */
    private final List<String> faults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The ports come from system properties, so whatever runs the tests chooses them.
        server = BackendServer.start(Integer.getInteger("backend.port"), Integer.getInteger("socket.port"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWayInFromTheFirstScreenIsUsable() throws Exception {
        // The account is registered before any screen opens, so that one of the two numbers typed
        // later is known to the backend and leads to Home, while the other leads to the new user's
        // gender screen.
        BackendCalls.register("+923001231234", "Sana");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        check("splash", splash);
        // Robolectric only records the intents an activity starts, so each next screen is read
        // through nextStarted and built by open.
        Activity auth = open(BackendCalls.nextStarted(splash));
        check("sign-in", auth);
        BackendCalls.touch(auth.findViewById(R.id.btn_guest));
        // The intro is only checked, not driven; the later steps keep typing into the sign-in
        // activity and reading the intents it starts.
        check("intro", open(BackendCalls.nextStarted(auth)));
        type(auth, "03009871234");
        check("new user's gender", open(BackendCalls.nextStarted(auth)));
        type(auth, "03001231234");
        Activity main = open(BackendCalls.nextStarted(auth));
        // Home's sections arrive from the backend, so the test polls until the Live Channels
        // section exists before checking the screen.
        BackendCalls.waitFor(() -> BackendCalls.homeSection(main, "Live Channels") != null);
        check("home", main);
        BackendCalls.touch(((RecyclerView) main.findViewById(R.id.rvImageSlider)).getChildAt(0).findViewById(R.id.iv_info));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is a Dialog with its own window, so its decor view serves both as the root the
        // bounds are measured against and as the part that is walked.
        check("slide's info sheet", sheet.getWindow().getDecorView(), sheet.getWindow().getDecorView());
        BackendCalls.touch(sheet.findViewById(R.id.iv_close));
        assertFalse(sheet.isShowing());
        BackendCalls.touch(main.findViewById(R.id.iv_search));
        // Only the search fragment's view is walked, so the Home views beneath it are not judged;
        // they are still drawn and still count for the touch hit test.
        check("search", main, screen(main, FragmentTAGS.TAG_SEARCH_FRAGMENT));
        // Back leaves search before the home list is touched, so the touch lands on the list
        // rather than on the search screen.
        back(main);
        BackendCalls.touch(((RecyclerView) BackendCalls.homeSection(main, "Live Channels").findViewById(R.id.recyclerView)).getChildAt(0));
        Thread.sleep(1500); // the channel's stream and panels come from the backend
        ShadowLooper.idleMainLooper();
        View player = screen(main, FragmentTAGS.TAG_PLAYER_CONTAINER);
        check("player", main, player);
        BackendCalls.touch(player.findViewById(R.id.player_view)); // shows the controls
        BackendCalls.touch(player.findViewById(R.id.back)); // down to the mini player
        // The whole window is walked here, so the mini player and the Home views left around it
        // are judged together.
        check("mini player", main);
        BackendCalls.touch(player.findViewById(R.id.iv_motion_close));
        // Closing the player removes its fragment only after posted work runs, so the loop below
        // waits for that before touching the tabs.
        BackendCalls.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER) == null);
        for (int tab : new int[]{R.id.tab_feed, R.id.tab_tv_guide, R.id.tab_menu}) {
            BackendCalls.touch(main.findViewById(tab));
            Thread.sleep(1500); // the tab's first page comes from the backend
            ShadowLooper.idleMainLooper();
            // The tab's resource entry name labels the check, so the picture for the feed tab is
            // saved as tab_feed.png.
            check(main.getResources().getResourceEntryName(tab), main);
        }
        // The loop ends on tab_menu, so the Menu list is the one on screen when its row is looked
        // up.
        BackendCalls.touch(menuRow(main, "My Profile"));
        check("my profile", main, screen(main, FragmentTAGS.TAG_PROFILE_FRAGMENT));
        // Comparing against an empty string makes a failure print every fault, one per line, in
        // its message.
        assertEquals("", String.join("\n", faults));
    }

    /** Types a number into the sign-in field, which takes a user a second or so, and touches Continue. */
    private static void type(Activity auth, String number) {
        // The main looper's clock moves one second forward, so anything the screen posts with a
        // delay of up to a second runs before the field is touched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackendCalls.touch(auth.findViewById(R.id.et_mobile));
        ((EditText) auth.findViewById(R.id.et_mobile)).setText(number);
        // The next screen is not opened here; the caller reads the intent this touch starts.
        BackendCalls.touch(auth.findViewById(R.id.btn_continue));
    }

    /** The phone's back key. */
    private static void back(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // A down event and then an up event are sent, as a real key press would send them, to the
        // decor view and down through the window's views.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling runs the work the back press posts, such as popping the top fragment, before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    /** The Menu tab's option row with this title. */
    private static View menuRow(Activity main, String title) {
        // Only rows the RecyclerView has laid out are its children, so a title scrolled out of
        // sight is not found and the AssertionError is thrown.
        RecyclerView rows = main.findViewById(R.id.rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(R.id.tv);
            if (tv != null && title.contentEquals(tv.getText())) {
                // The row's relativeLayout is returned rather than the row itself, because it is
                // the view the test touches.
                return rows.getChildAt(i).findViewById(R.id.relativeLayout);
            }
        }
        throw new AssertionError(title + " is not on the Menu tab");
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The intent must name its component, since an intent with no explicit component returns
        // null here and the call throws.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View screen(Activity main, String tag) {
        // The fragment must be present under this tag; otherwise findFragmentByTag returns null
        // and the call throws.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private void check(String screen, Activity activity) throws Exception {
        // With no part given, the whole decor view is both the root and the part that is walked.
        check(screen, activity, activity.getWindow().getDecorView());
    }

    private void check(String screen, Activity activity, View part) throws Exception {
        // The part is walked, but bounds, the hit test and the picture always come from the
        // activity's full window.
        check(screen, activity.getWindow().getDecorView(), part);
    }

    /**
     * Notes each shown view of the app's own in this part of the window (the screen on top) that is 0 px, off the
     * screen, covered, wordless or unreadable.
     */
    private void check(String screen, View root, View part) throws Exception {
        // The root must already be laid out, because createBitmap throws on a width or height of
        // zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 10; frame++) { // a screen draws every frame, and MotionLayout moves as it draws
            root.draw(new Canvas(picture));
            // The real sleep lets answers on other threads arrive, and idling then moves the
            // looper 40 ms so that the app handles them; ten rounds advance the looper by 400 ms.
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        // This last draw, taken after the frames settle, is the picture that both the PNG and
        // plain() read.
        root.draw(new Canvas(picture));
        File dir = new File("target/walk");
        dir.mkdirs();
        // The file is named after the screen label, so each run overwrites the picture from the
        // previous run.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        walk(screen, root, part, picture, 0);
    }

    private void walk(String screen, View root, View view, Bitmap picture, int depth) {
        // A hidden or fully transparent view is skipped together with its whole subtree, so
        // nothing under it is judged.
        if (!view.isShown() || view.getAlpha() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect seen = new Rect();
        // getLocationInWindow gives the view's full position, while seen holds only its visible,
        // clipped part; visible is false when no part of the view shows.
        boolean visible = view.getGlobalVisibleRect(seen);
        // Only ids in the app's own resource range get a name, and unnamed views are never judged,
        // though their children are still walked.
        String name = view.getId() != View.NO_ID && view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (System.getProperty("walk.dump") != null) {
            // The tree is printed only when walk.dump is set, indented by depth: at depth 3 the
            // width is 7, so the empty string pads to seven spaces.
            System.out.printf("%s %" + (depth * 2 + 1) + "s%s #%s %d,%d %dx%d%s%s%n", screen, "", view.getClass().getSimpleName(), name,
                    at[0], at[1], view.getWidth(), view.getHeight(), visible ? "" : " HIDDEN", text == null ? "" : " '" + text + "'");
        }
        // A view counts if it takes a click or input, draws a picture, or shows non-blank text.
        boolean used = isControl(view) || view instanceof ImageView || text != null && !text.trim().isEmpty();
        if (name != null && used) {
            String fault = null;
            // The checks run in order and the first that matches is the only fault recorded for
            // the view.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fault = "is 0 px";
            } else if (!visible) {
                // A view with nothing visible is not a fault inside a list, pager or scroller,
                // where the user can bring it into sight.
                fault = inScroller(view) ? null : "is off the screen";
            } else if ((at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) && !inScroller(view)) {
                fault = "runs off the screen";
            } else if (isControl(view) && !inScroller(view) && !owns(view, receiver(root, seen.exactCenterX(), seen.exactCenterY()))) {
                fault = "is covered by " + describe(receiver(root, seen.exactCenterX(), seen.exactCenterY()));
            } else if (isControl(view) && view.getBackground() == null && (view instanceof ImageView
                    ? ((ImageView) view).getDrawable() == null : text != null && text.trim().isEmpty())) {
                fault = "has no word or picture";
            } else if (text != null && !text.trim().isEmpty() && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                    && plain(picture, seen)) {
                fault = "shows no text";
            }
            if (fault != null) {
                // Each fault line carries the screen, id, class, window position and size, so it
                // can be found again in the saved PNG.
                faults.add(screen + ": " + name + " (" + view.getClass().getSimpleName() + " " + at[0] + "," + at[1] + " "
                        + view.getWidth() + "x" + view.getHeight() + ") " + fault);
            }
        }
        // Children are walked whether or not their parent was judged, each one level deeper for
        // the dump's indent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(screen, root, group.getChildAt(i), picture, depth + 1);
            }
        }
    }

    private static boolean isControl(View view) {
        // CompoundButton covers check boxes, switches and radio buttons, which take a touch even
        // when no click listener is set.
        return view.hasOnClickListeners() || view instanceof EditText || view instanceof android.widget.CompoundButton;
    }

    /** True inside a list, pager or scroller, where a user brings the view into sight. */
    private static boolean inScroller(View view) {
        // Every ancestor up to the view root is tested, and the first that scrolls in either
        // direction, or is a list, pager or sliding panel, makes the answer true.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View v = (View) p;
            if (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1) || v.canScrollVertically(1) || v.canScrollVertically(-1)
                    || p instanceof AdapterView || p instanceof ViewPager || p instanceof SlidingUpPanelLayout) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at this point of the window goes to, as ViewGroup hands it on. */
    private static View receiver(View view, float x, float y) {
        // A view that is invisible or gone takes no touch, and nothing under it does either.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges are exclusive, so a point at x = left + width falls outside
        // the view.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, because later children draw on top; when a
            // child yields nothing the next one down is tried, as ViewGroup dispatch does.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = receiver(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // When no child takes the touch, a group takes it only if it is clickable itself;
        // otherwise null passes the point back up to the parent's earlier children.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean owns(View control, View hit) {
        // This walks up from the view that was hit through its parents, so a touch landing on a
        // child of the control still belongs to the control; a null hit gives false.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        // The id's name is added only for ids in the app's own range, the same range walk uses.
        return view.getClass().getSimpleName() + (view.getId() > 0x7f000000 ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
    }

    /** True when no pixel in the rect stands out from the rect's first pixel: text drawn in its background's colour. */
    private static boolean plain(Bitmap picture, Rect rect) {
        // The rect is copied so that clipping it to the bitmap leaves the caller's rect unchanged;
        // a rect entirely outside the bitmap counts as not plain.
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, picture.getWidth(), picture.getHeight()) || r.isEmpty()) {
            return false;
        }
        int first = picture.getPixel(r.left, r.top);
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int p = picture.getPixel(x, y);
                // The red, green and blue differences are summed and alpha is ignored: against
                // white, (200,200,200) sums to 165 and stands out, while (230,230,230) sums to 75
                // and does not.
                if (Math.abs(((p >> 16) & 255) - ((first >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((first >> 8) & 255))
                        + Math.abs((p & 255) - (first & 255)) > 96) {
                    return false;
                }
            }
        }
        return true;
    }
}
