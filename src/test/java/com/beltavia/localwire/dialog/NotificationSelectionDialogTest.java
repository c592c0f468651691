/*
 * Drives the notification preferences dialog of the settings page against the local test server
 * and checks three outcomes of a toggle click. In the first test, the stored preferences, the
 * master switch and the user's flags on the server change together. In the second, a change still
 * lands when the dialog is dismissed before the answer. In the third, a change the server cannot
 * receive is rolled back. Each test signs in, builds a SettingsPage and calls open, which sets the
 * master and like preferences to "0" before tapping the settings row, so every test starts with
 * both off.
 */
package com.beltavia.localwire.dialog;

import android.view.View;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.SettingsPage;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notification preferences opened from the settings row, each toggle on screen beside its label. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationSelectionDialogTest {

    @Test
    public void oneTypeTurnsAllOnAndTheMasterTurnsAllOff() {
        TestSession.server();
        Store.User user = TestSession.signIn("maya", "Maya Rao");
        // All four server-side flags start at 0, so any 1 seen later can only come from the click
        // on the likes toggle.
        user.notfOnOff = user.likesOnOff = user.followingOnOff = user.followersOnOff = 0;
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        // The master key is a string resource, unlike the literal like key, so it is read through
        // the page.
        String master = page.getString(R.string.PREF_NOTIFICATION_ON_OFF);
        NotificationSelectionDialog dialog = open(page);

        ToggleButton[] toggles = {dialog.toggleAllNoti, dialog.toggleLike, dialog.toggleFollowing, dialog.toggleFollowers};
        String[] labels = {"All notifications", "Likes on my posts", "Posts from people I follow", "New followers"};
        // The two arrays are parallel: index i pairs toggle i with the text its parent row must
        // show, and the toggle itself must be on screen.
        for (int i = 0; i < toggles.length; i++) {
            assertTrue(labels[i], TestSession.shows((View) toggles[i].getParent(), labels[i]));
            assertTrue(labels[i], TestSession.onScreen(toggles[i]));
        }

        dialog.toggleLike.performClick();
        // Only the like preference is awaited; the master preference and the server flags are then
        // checked without waiting, so they must already be set by the time notif_like reads "1".
        assertTrue(TestSession.await(() -> PrefUtils.getString("notif_like", "").equals("1")));
        assertEquals("1", PrefUtils.getString(master, ""));
        assertTrue(dialog.toggleAllNoti.isToggleOn());
        assertEquals(1, user.notfOnOff);
        assertEquals(1, user.likesOnOff);
        assertEquals(0, user.followingOnOff);

        // Only the master is clicked here, yet the like type must go off as well: on screen, in
        // preferences and on the server.
        dialog.toggleAllNoti.performClick();
        assertTrue(TestSession.await(() -> PrefUtils.getString(master, "").equals("0")));
        assertFalse(dialog.toggleLike.isToggleOn());
        assertEquals("0", PrefUtils.getString("notif_like", ""));
        assertEquals(0, user.notfOnOff);
        assertEquals(0, user.likesOnOff);
    }

    private static NotificationSelectionDialog open(SettingsPage page) {
        PrefUtils.putString(page.getString(R.string.PREF_NOTIFICATION_ON_OFF), "0");
        PrefUtils.putString("notif_like", "0");
        // The notification_toggle view carries no click handler itself, so the walk climbs its
        // ancestors until one has a listener and taps that row.
        View row = (View) page.findViewById(R.id.notification_toggle).getParent();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Idling the main looper lets the dialog's fragment transaction run, so the lookup by tag
        // then finds the dialog.
        ShadowLooper.idleMainLooper();
        return (NotificationSelectionDialog) page.getSupportFragmentManager().findFragmentByTag("NotificationSelectionDialog");
    }

    @Test
    public void aChangeTheServerTakesIsKeptWhenTheDialogClosesBeforeTheAnswer() {
        TestSession.server();
        Store.User user = TestSession.signIn("maya", "Maya Rao");
        user.notfOnOff = user.likesOnOff = user.followingOnOff = user.followersOnOff = 0;
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        NotificationSelectionDialog dialog = open(page);
        dialog.toggleLike.performClick();
        // dismissNow closes the dialog synchronously right after the click, before the server has
        // answered, and the change must still be stored.
        dialog.dismissNow();
        assertTrue(TestSession.await(() -> PrefUtils.getString("notif_like", "").equals("1")));
        assertEquals("1", PrefUtils.getString(page.getString(R.string.PREF_NOTIFICATION_ON_OFF), ""));
        assertEquals(1, user.likesOnOff);
    }

    @Test
    public void aChangeTheServerDoesNotTakeIsUndone() {
        TestSession.server();
        TestSession.signIn("maya", "Maya Rao");
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        NotificationSelectionDialog dialog = open(page);
        TestSession.settle();
        StandInServer.stop(); // the server cannot be reached
        dialog.toggleLike.performClick();
        // The wait is for the likes toggle to end up off after the request fails; the master and
        // the like preference must then be back at off and "0".
        assertTrue(TestSession.await(() -> !dialog.toggleLike.isToggleOn()));
        // The server is started again before the final checks, so it is running for later tests.
        StandInServer.start();
        assertFalse(dialog.toggleAllNoti.isToggleOn());
        assertEquals("0", PrefUtils.getString("notif_like", ""));
    }
}
