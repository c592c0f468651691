/*
 * Tests the Feed Around tab of the dashboard and also supplies helpers that other tests import:
 * the LAT and LON location, addPost, dashboard and tab. Each test starts from cleared preferences,
 * a fresh store and a signed-in user with the location saved. It then puts posts straight into the
 * store's posts map and opens the dashboard on tab index 1. The tests cover which posts count as
 * near, loading an older page and refreshing, and the notice shown when no post lies close.
 */
package com.beltavia.localwire.fragments.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.dialog.ActiveLocalityDialog;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.TestSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The dashboard's Feed Around tab: posts around the user's location, paging, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CurrentLocationTabTest {

    /** Where the user is (the location the app stored after its fix). */
    public static final double LAT = 12.9716, LON = 77.5946;

    private Store store;
    private Store.User ravi;

    @Before
    public void setUp() {
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), LAT + "," + LON);
        ravi = store.addUser("ravi", "Ravi", 0);
    }

    /**
     * Seeds a post without any request: it takes the store's next id, a urlId of "p" plus that id,
     * the owner's business field and the current time, and puts the post into store.posts keyed by
     * that id.
     */
    public static Store.Post addPost(Store store, Store.User owner, String text, double lat, double lon) {
        Store.Post p = new Store.Post();
        p.id = store.nextId();
        p.urlId = "p" + p.id;
        p.userId = owner.id;
        p.business = owner.business;
        p.content = text;
        p.lat = lat;
        p.lon = lon;
        p.time = Store.now();
        store.posts.put(p.id, p);
        return p;
    }

    /** The dashboard as its callers open it, on the given tab. */
    public static FragmentActivity dashboard(int tabIndex) {
        return Robolectric.buildActivity(DashBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class).putExtra("tabIndex", tabIndex))
                .setup().get();
    }

    /**
     * Returns the first fragment of the given class among those held directly by the activity's
     * fragment manager, or null; fragments in child managers are not searched.
     */
    public static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Counts only rows whose title is "feed", so rows of other kinds in the adapter do not affect
     * the page checks.
     */
    private static int postRows(FeedAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("feed".equals(adapter.getFeedItem(i).title)) n++;
        }
        return n;
    }

    @Test
    public void feedAroundShowsNearbyPosts() {
        addPost(store, ravi, "Far away post", 28.61, 77.20);
        // This post is 0.0004 degrees from the stored point in both latitude and longitude, while
        // the post at 28.61, 77.20 is far outside.
        addPost(store, ravi, "Road works on MG Road", 12.972, 77.595);
        FragmentActivity dashboard = dashboard(1);
        View feed = tab(dashboard, CurrentLocationTab.class).getView();
        assertTrue(await(() -> shows(feed, "Road works on MG Road")));
        assertFalse(shows(feed, "Far away post"));
    }

    @Test
    public void loadsOlderPageOnScrollAndNewPostsOnRefresh() {
        for (int i = 1; i <= 12; i++) {
            // Each post gets its own user, so the feed's grouping of several posts by one user
            // cannot shrink the row count.
            addPost(store, store.addUser("u" + i, "User " + i, 0), "Post " + i, LAT, LON);
        }
        FragmentActivity dashboard = dashboard(1);
        CurrentLocationTab tab = tab(dashboard, CurrentLocationTab.class);
        RecyclerView list = ((SuperRecyclerView) tab.getView().findViewById(R.id.list)).getRecyclerView();
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        assertTrue(await(() -> postRows(adapter) >= 10)); // the older page may follow at once, as the first one is laid out

        // Scrolling to the last row is expected to bring in the remaining posts, so the count must
        // reach all 12.
        list.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(await(() -> postRows(adapter) == 12));

        addPost(store, ravi, "Fresh news", LAT, LON);
        tab.onRefresh();
        assertTrue(await(() -> postRows(adapter) == 13));
        // The new post is expected at position 1, ahead of the twelve older posts.
        assertEquals("Fresh news", adapter.getFeedItem(1).getPostContent());
    }

    @Test
    public void quietLocalityGetsTheNoticeAndAWiderFeed() {
        // This post lies about 0.67 degrees of latitude and 0.95 of longitude from the stored
        // point; the test expects it to be shown anyway while the locality is flagged as quiet.
        addPost(store, ravi, "News from Mysuru", 12.30, 76.64);
        FragmentActivity dashboard = dashboard(1);
        View feed = tab(dashboard, CurrentLocationTab.class).getView();
        assertTrue(await(() -> shows(feed, "News from Mysuru")));
        ActiveLocalityDialog notice = (ActiveLocalityDialog) dashboard.getSupportFragmentManager().findFragmentByTag("ActiveLocalityDialog");
        assertNotNull(notice);
        // Because the default passed here is true, a false read back must have been written by the
        // app.
        assertFalse(PrefUtils.getBoolean("is_active_location", true));
    }
}
