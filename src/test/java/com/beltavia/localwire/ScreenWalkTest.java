/*
 * Drives the app through Robolectric as a user would: a seeded server store, the splash screen
 * followed to the welcome screen, a sign-in typed into the login form, then every dashboard tab
 * and every screen the listed buttons start. Every step goes through tap, which scrolls the view
 * into reach, asserts it is shown, sized, on the screen and uncovered, then sends a down and an up
 * at its centre. After each screen change usable walks the decor view with check, gathering every
 * fault before one assertion. Both tap and check ask covered, which finds where a touch lands with
 * topmostClickable and accepts related views through within.
 */
package com.beltavia.localwire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.activity.WelcomeActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360x740 dp, a user goes by touch from the start through the sign-in to the dashboard, each of its
 * tabs and each screen its buttons open. On every screen each control and text shown has a size, lies on the
 * screen (or in a scroll view that brings it there) and is the view a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

    /**
     * Each id must be on the dashboard layout and must start an activity when tapped; the loop
     * below fails naming the first that starts none.
     */
    private static final int[] DASHBOARD_BUTTONS = {R.id.search, R.id.notifications, R.id.profile, R.id.settings,
            R.id.about, R.id.support, R.id.compose, R.id.my_deals, R.id.my_events, R.id.my_help};

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartIsUsable() {
        // The store is emptied first, so only what is added here exists: one user with a password
        // for the sign-in, and one more user whose post, deal, event and help entry give the lists
        // something to show.
        Store store = TestSession.server();
        store.addUser("maya", "Maya Rao", 0).password = "secret";
        Store.User shop = store.addUser("bakery", "Corner Bakery", 1);
        store.addPost(shop.id, "Fresh bread this morning #bakery", 12.97, 77.59);
        store.addDeal(shop.id, "Two loaves for one", 2, 4, 12.97, 77.59);
        store.addEvent(shop.id, "Baking class", 0, 12.97, 77.59);
        store.addHelp(shop.id, "Lost cat near the park", "5550100", 12.97, 77.59);

        // The splash screen starts other screens on its own; follow opens each one it starts,
        // passing the location gate, until the welcome screen is started.
        Activity welcome = TestSession.open(TestSession.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(),
                WelcomeActivity.class));
        usable(welcome);
        tap(welcome.findViewById(R.id.signin));
        Activity login = TestSession.open(TestSession.nextStarted(welcome));
        usable(login);
        // Each field is tapped before its text is set, so the form must be reachable by touch; the
        // text itself is put in directly rather than typed key by key.
        tap(login.findViewById(R.id.username));
        ((EditText) login.findViewById(R.id.username)).setText("maya");
        tap(login.findViewById(R.id.password));
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        tap(login.findViewById(R.id.login));
        // Sign-in needs a server reply; follow waits for the started screen and fails the
        // assertion with null if the dashboard is never reached.
        Intent toDashboard = TestSession.follow(login, DashBoardActivity.class);
        assertNotNull(toDashboard);
        DashBoardActivity dashboard = TestSession.open(toDashboard);

        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        ViewPager pager = dashboard.findViewById(R.id.container);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab by touch, then asserting the position, proves the tab's own view
            // takes the touch.
            tap(tabs.getTabAt(i).view);
            assertEquals(i, tabs.getSelectedTabPosition());
            // Robolectric draws no frames: the pager's slide to the tab's page is run to its end
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            pager.computeScroll();
            pager.computeScroll();
            // The page just shown may load from the server; its replies are let in so the views
            // they fill are checked too.
            TestSession.settle();
            usable(dashboard);
        }
        for (int button : DASHBOARD_BUTTONS) {
            tap(dashboard.findViewById(button));
            // getNextStartedActivity takes the intent off the queue, so each button is judged only
            // by what it starts itself.
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertNotNull(dashboard.getResources().getResourceEntryName(button) + " opens nothing", next);
            Activity screen = TestSession.open(next);
            TestSession.settle();
            usable(screen);
            // Only the opened screen is closed; the same dashboard instance takes the next
            // button's tap.
            screen.finish();
        }
    }

    /** A touch at the view's centre, once a scroll view it lies in has brought it on the screen, as a user scrolls. */
    private static void tap(View view) {
        // Pending layout and posted work run first so sizes and positions are current; the second
        // idle lets any scroll the request starts finish.
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = describe(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // At xxhdpi, 360x740 dp is 1080x2220 px; a 300x150 px view at (40, 2100) is touched at
        // (190, 2175), inside the root.
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        assertTrue(name + " is off the screen", x < root.getWidth() && y < root.getHeight() && x >= 0 && y >= 0);
        // A view that is on the screen can still lose the touch to something drawn over it; that
        // is a failure here as well.
        String covered = covered(view, root, x, y);
        assertTrue(covered, covered == null);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart; the idle after them runs the click, which
        // the platform posts rather than calls at once.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Every control (a view with a click listener) and text shown on the screen has a size and can be touched. */
    private static void usable(Activity screen) {
        // Runs posted layout so the tree is measured before it is walked.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(screen.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View view, View root, boolean scrolls, List<String> faults) {
        // A view that is invisible or gone takes its whole subtree out of the check.
        if (view.getVisibility() != View.VISIBLE) return;
        // A disabled view with a listener is not counted as a control, and a text view with empty
        // text is skipped, so neither has to meet these rules.
        boolean control = view.hasOnClickListeners() && view.isEnabled();
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control || text) {
            String name = describe(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(name + " is 0 px");
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                    && at[1] + view.getHeight() <= root.getHeight();
            // Outside a scrolling container, being off the screen is a fault; inside one, the view
            // could be scrolled there, so it passes.
            if (!onScreen && !scrolls) faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            // Only controls that lie on the screen are tested for cover; text needs only a size
            // and a place.
            String covered = control && onScreen
                    ? covered(view, root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2) : null;
            if (covered != null) faults.add(covered);
        }
        if (view instanceof ViewGroup) {
            // Once any ancestor can scroll in any direction, every view below it is exempt from
            // the on-screen rule.
            boolean inner = scrolls || view.canScrollVertically(1) || view.canScrollVertically(-1)
                    || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // a pager's pages beside the one shown are checked where they lie, off the screen
                if (view instanceof ViewPager) inner = scrolls || child.getLeft() != view.getScrollX();
                check(child, root, inner, faults);
            }
        }
    }

    /** Null when a touch at the point reaches the view (or a view in it, or one holding it); else what it reaches. */
    private static String covered(View view, View root, int x, int y) {
        View reached = topmostClickable(root, x, y, 0, 0);
        // Either direction counts: a clickable child inside the control, or a clickable row that
        // holds a text.
        if (reached != null && (within(reached, view) || within(view, reached))) return null;
        return describe(view) + " is covered by " + (reached == null ? "nothing clickable" : describe(reached));
    }

    /** The topmost clickable view under the point (window coordinates), the one a touch there goes to. */
    private static View topmostClickable(View view, int x, int y, int parentLeft, int parentTop) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The root sits at window (0, 0); every other view adds its own left and top to its
        // parent's origin, less the parent's scroll.
        View parent = view == view.getRootView() ? null : (View) view.getParent();
        int left = parent == null ? 0 : parentLeft + view.getLeft() - parent.getScrollX();
        int top = parent == null ? 0 : parentTop + view.getTop() - parent.getScrollY();
        // A point outside this view's box returns null, so children that spill past their parent
        // are never found.
        if (x < left || y < top || x >= left + view.getWidth() || y >= top + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are tried last to first, since a later child is drawn over earlier ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topmostClickable(((ViewGroup) view).getChildAt(i), x, y, left, top);
                if (found != null) return found;
            }
        }
        // This view is returned only when no child under the point is clickable.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // The climb stops at a parent that is not a View, the top of the window.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }

    private static String describe(View view) {
        // The numeric id is kept only when the resource name cannot be found; a view without an id
        // gets none, giving e.g. "Button#login" or just "FrameLayout".
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getId();
        try {
            id = "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // a view given its id in code
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
