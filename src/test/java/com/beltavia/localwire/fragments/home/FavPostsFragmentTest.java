/*
 * Drives the own profile's saved-posts tab under Robolectric against the Store that
 * TestSession.server() returns. A post counts as saved when its favs set holds the signed-in
 * user's id. One test checks that only such posts are listed, and that choosing unsave in the post
 * menu removes the id from favs and the row from the tab. The other seeds twelve saved posts and
 * checks that scrolling to the end brings in the rest. Each test signs in and stores a location
 * preference before the profile is opened.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import static com.beltavia.localwire.TestSession.shows;
import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Saved posts: the own profile's third tab lists them; unsaving one from its menu drops it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FavPostsFragmentTest {

    @Test
    public void savedTabListsSavedPostsAndUnsaveDropsOne() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("anna", "Anna");
        // Written before open(me), so the preference is already in place when the profile's tabs
        // are created.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        Store.User bob = store.addUser("bob", "Bob Baker", 0);
        Store.Post saved = store.addPost(bob.id, "Fresh rolls at six", 17.44, 78.38);
        // Adding the signed-in id to favs is what marks this post as saved; the second post stays
        // unsaved and must never show in the tab.
        saved.favs.add(me.id);
        store.addPost(bob.id, "Bakery closed on Sunday", 17.44, 78.38);

        ProfileActivity profile = open(me);
        View tab = tab(profile, FavPostsFragment.class).getView();
        assertTrue(await(() -> shows(tab, "Fresh rolls at six")));
        assertFalse(shows(tab, "Bakery closed on Sunday"));

        tab.findViewById(R.id.menu).performClick();
        // The menu is a DialogFragment added on the main looper, so the looper is drained before
        // it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("FeedsMenuDialogFragment");
        menu.getDialog().findViewById(R.id.unsave).performClick();
        // Two separate waits: first the Store's favs set must lose the id, then the row must
        // disappear from the tab.
        assertTrue(await(() -> !saved.favs.contains(me.id)));
        assertTrue(await(() -> !shows(tab, "Fresh rolls at six")));
    }

    @Test
    public void savedTabLoadsTheNextPageAtItsEnd() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("anna", "Anna");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        Store.User bob = store.addUser("bob", "Bob Baker", 0);
        for (int i = 1; i <= 12; i++) {
            store.addPost(bob.id, "Saved post " + i, 17.44, 78.38).favs.add(me.id);
        }

        ProfileActivity profile = open(me);
        RecyclerView list = ((SuperRecyclerView) tab(profile, FavPostsFragment.class).getView().findViewById(R.id.list)).getRecyclerView();
        assertTrue(await(() -> savedRows(list) >= 10)); // the next page may follow at once, as the first one is laid out
        // Scrolling to the last row is what asks for the next page; with 12 saved posts, every one
        // of them must end up counted.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(await(() -> savedRows(list) == 12));
    }

    private static int savedRows(RecyclerView list) {
        // Returns 0 while the list's adapter is not a FeedAdapter, so a waiting condition stays
        // false until the feed is attached.
        if (!(list.getAdapter() instanceof FeedAdapter)) return 0;
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // String.valueOf turns null content into "null", which never matches, so rows without
            // content are skipped instead of throwing.
            if (String.valueOf(adapter.getFeedItem(i).getPostContent()).startsWith("Saved post")) n++;
        }
        return n;
    }
}
