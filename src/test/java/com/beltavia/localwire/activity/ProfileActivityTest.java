/*
 * Checks another user's profile: the header fields, following and unfollowing, muting, tab
 * switching, the short follower count form, and blocking and reporting from the menu. setUp
 * creates a signed-in user and a second user with a tagline and about text. The static helpers
 * open, text, waitFor and sheet are shared with OwnProfileTest. Each action is followed by a wait
 * on the screen or the store, because replies arrive asynchronously.
 */
package com.beltavia.localwire.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and its header, follow / unfollow. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileActivityTest {

    private Store store;
    private Store.User me;
    private Store.User other;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("anna", "Anna");
        // The tagline and about text are set before any profile is opened, so the first load shows
        // them.
        other = store.addUser("bob", "Bob Baker", 0);
        other.tagline = "Baker on Main Street";
        other.about = "Bread every morning";
    }

    /**
     * Fails with "timed out" when TestSession.await gives up.
     */
    static void waitFor(BooleanSupplier done) {
        assertTrue("timed out", TestSession.await(done));
    }

    /**
     * Builds the intent with the extras ProfileActivity is given: name, id as a string, picture
     * and the business flag.
     */
    public static ProfileActivity open(Store.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("ProfileName", user.name);
        intent.putExtra("UserId", String.valueOf(user.id));
        intent.putExtra("ProfilePicUrl", user.profilePic);
        intent.putExtra("isBusinessUser", user.business);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void otherUsersProfileShowsHeaderAndFollowReachesStore() {
        ProfileActivity activity = open(other);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_first_username).equals("Bob Baker"));
        // Another user's profile has two pages, where one's own has three.
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertEquals("Bob Baker", text(root, R.id.profilename));
        assertEquals("@bob", text(root, R.id.tv_uniq_id));
        assertEquals("Baker on Main Street", text(root, R.id.tv_tagline));
        assertTrue(TestSession.shows(root.findViewById(R.id.ll_about), "Bread every morning"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_store_contact).getVisibility()); // a business's rows
        assertEquals(View.GONE, root.findViewById(R.id.tv_store_view_on_map).getVisibility());
        // The follower count starts at "0", so the follow below must raise it to exactly "1".
        assertEquals("0", text(root, R.id.followers));

        root.findViewById(R.id.follow_edit_btn).performClick();
        // The count shows the reply was handled; the store and the button label are checked after
        // it.
        waitFor(() -> text(root, R.id.followers).equals("1"));
        assertTrue(store.follows(me.id, other.id));
        assertEquals(activity.getString(R.string.un_follow), text(root, R.id.follow_edit_btn));

        root.findViewById(R.id.imv_notification).performClick();
        // the toast comes after the reply, the store changes before it: wait for the toast
        waitFor(() -> "You will not receive notification when user shares a wire".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.user(me.id).muted.contains(other.id));

        root.findViewById(R.id.follow_edit_btn).performClick();
        // The same button now unfollows, and the count returns to "0".
        waitFor(() -> text(root, R.id.followers).equals("0"));
        assertTrue(!store.follows(me.id, other.id));

        android.widget.TabWidget tabs = activity.findViewById(android.R.id.tabs); // profile / posts side by side
        assertEquals(2, tabs.getTabCount());
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
    }

    static View sheet(ProfileActivity activity, String tag) {
        // Runs the pending fragment transaction first; without it, findFragmentByTag would not
        // find the sheet.
        ShadowLooper.idleMainLooper();
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Presses the positive button of the newest alert dialog.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void followingAUserWithManyFollowersCountsOnInShortForm() {
        // 9999 followers with negative ids, none of them the signed-in user, so the user's follow
        // adds the 10000th.
        for (int i = 1; i <= 9999; i++) {
            Store.Follow f = new Store.Follow();
            f.id = store.nextId();
            f.from = -i;
            f.to = other.id;
            store.follows.add(f);
        }
        ProfileActivity activity = open(other);
        View root = activity.getWindow().getDecorView();
        // 9999 shows as "9.9K" and 10000 as "10K", so the short form cuts digits off rather than
        // rounding.
        waitFor(() -> text(root, R.id.followers).equals("9.9K"));

        root.findViewById(R.id.follow_edit_btn).performClick();
        waitFor(() -> text(root, R.id.followers).equals("10K"));
        assertTrue(store.follows(me.id, other.id));
    }

    @Test
    public void blockFromMenuShowsBannerAndReportReachesStore() {
        ProfileActivity activity = open(other);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_first_username).equals("Bob Baker"));

        root.findViewById(R.id.menu).performClick();
        sheet(activity, "ProfileMenuDialogFragment").findViewById(R.id.rl_block).performClick();
        confirm();
        // The block must reach the store before the screen finishes and restarts itself.
        waitFor(() -> store.user(me.id).blocked.contains(other.id));
        waitFor(() -> activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), again.getComponent().getClassName());

        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class, again).setup().get();
        View root2 = reopened.getWindow().getDecorView();
        // The reopened profile shows the block banner in place of the profile.
        waitFor(() -> root2.findViewById(R.id.rl_block).getVisibility() == View.VISIBLE);
        assertEquals("Please unblock @bob to see user profile and timeline.", text(root2, R.id.report_text));

        root2.findViewById(R.id.menu).performClick();
        // The report goes from the profile menu through the report sheet's option and a
        // confirmation, and is checked as one report in the store.
        sheet(reopened, "ProfileMenuDialogFragment").findViewById(R.id.rl_report).performClick();
        sheet(reopened, "ReportDialogFragment").findViewById(R.id.rl_abuse).performClick();
        confirm();
        waitFor(() -> store.user(other.id).reports.size() == 1);
        assertEquals("4", store.user(other.id).reports.get(0)[1]);
    }
}
