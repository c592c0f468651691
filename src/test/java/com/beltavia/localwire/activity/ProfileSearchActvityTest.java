/*
 * Tests the older people/post search screen: typing in the name field and pressing the keyboard's
 * search key fills the list. After the radio group is switched to the second button, the same
 * field searches posts instead. The search helper drives the field and returns the adapter's count
 * once it is non-zero or the wait gives up.
 */
package com.beltavia.localwire.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superlistview.SuperListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older search finds people, and after switching the radio button, posts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileSearchActvityTest {

    @Test
    public void findsPeopleThenPosts() throws InterruptedException {
        Store store = TestSession.server();
        TestSession.signIn("reader", "Reader");
        // Stores the user's location at the same coordinates the post is added at.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.9,77.6");
        Store.User baker = store.addUser("cornerbakery", "Corner Bakery", 1);
        store.addPost(baker.id, "Fresh sourdough bread at 7", 12.9, 77.6);

        ProfileSearchActvity activity = Robolectric.buildActivity(ProfileSearchActvity.class).setup().get();
        SuperListview list = activity.findViewById(R.id.list);
        // "bakery" matches only the one user added, "cornerbakery".
        assertEquals(1, search(activity, "bakery", list));

        ((RadioGroup) activity.findViewById(R.id.radi)).check(R.id.button32);
        assertEquals(1, search(activity, "sourdough", list));
        // Looking for the post's own text, not the query, shows the row holds a real result.
        assertTrue(TestSession.await(() -> TestSession.shows(list, "Fresh sourdough bread at 7"))); // the post, not the query
    }

    @Test
    public void aLeadingSpaceIsDroppedFromTheSearch() throws InterruptedException {
        Store store = TestSession.server();
        TestSession.signIn("reader", "Reader");
        store.addUser("cornerbakery", "Corner Bakery", 1);

        ProfileSearchActvity activity = Robolectric.buildActivity(ProfileSearchActvity.class).setup().get();
        // Only one user exists, so a count of 1 shows the search still matches despite the leading
        // space.
        assertEquals(1, search(activity, " bakery", activity.findViewById(R.id.list)));
    }

    /** Types the words, presses search, and waits (up to 10 s) for rows. */
    private static int search(ProfileSearchActvity activity, String words, SuperListview list) throws InterruptedException {
        TextView edit = activity.findViewById(R.id.profilename_et);
        edit.setText(words);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The await result is ignored on purpose: on timeout count is 0 and the caller's
        // assertEquals reports it.
        TestSession.await(() -> count(list) > 0);
        return count(list);
    }

    private static int count(SuperListview list) {
        ListAdapter adapter = list.getList().getAdapter();
        // The adapter is null until the first results arrive, so a missing adapter counts as 0
        // rows.
        return adapter == null ? 0 : adapter.getCount();
    }
}
