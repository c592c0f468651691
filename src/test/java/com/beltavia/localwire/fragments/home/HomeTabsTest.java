/*
 * Checks what each dashboard tab lists, using the local test server's Store as data and the
 * dashboard and tab helpers of CurrentLocationTabTest to open the dashboard at a page index and
 * find a tab's fragment by class. setUp clears the preferences, starts the server, signs in asha,
 * stores LAT,LON as the current position and adds a private user ravi and a business shop, so
 * every test starts from the same data. Tests add posts, deals, events or follows to the Store
 * before opening the dashboard, then wait until the expected text appears and check that unrelated
 * items do not.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.SetDesiredLocation;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.TestSession.shows;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.LAT;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.LON;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.addPost;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.dashboard;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tabs Vendors, Events, Deals, Following and Other Places, each on its own data (Other Places without a place asks for one). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTabsTest {

    /**
     * Rebuilt in setUp before each test; tests add records to it directly, and those records are
     * what the server answers with.
     */
    private Store store;
    private Store.User me, ravi, shop;

    @Before
    public void setUp() {
        // Clearing before the position is written also drops a desired place stored by an earlier
        // test, which would otherwise make the Other Places tab list posts in the no-place test.
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        store = TestSession.server();
        me = TestSession.signIn("asha", "Asha");
        // The position is one "lat,lon" string, the form the tabs read as the current place.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), LAT + "," + LON);
        ravi = store.addUser("ravi", "Ravi", 0);
        shop = store.addUser("bakery", "Corner Bakery", 1);
    }

    /**
     * The fragment's view is null until its tab has been created, so callers first open the
     * dashboard at that tab's index.
     */
    private static View view(FragmentActivity dashboard, Class<? extends Fragment> type) {
        return tab(dashboard, type).getView();
    }

    @Test
    public void vendorsTabShowsBusinessPosts() {
        // Both posts sit at the same spot, so only the poster being a business can separate what
        // the vendors tab shows from what it hides.
        addPost(store, shop, "Fresh bread at 7", LAT, LON);
        addPost(store, ravi, "Lost a cat", LAT, LON);
        // Index 2 opens the dashboard on the vendors tab; the other tests use 4 for events, 5 for
        // deals, 6 for following and 7 for other places.
        FragmentActivity dashboard = dashboard(2);
        View vendors = view(dashboard, BusinessLocationTab.class);
        assertTrue(await(() -> shows(vendors, "Fresh bread at 7")));
        assertFalse(shows(vendors, "Lost a cat"));
    }

    @Test
    public void eventsTabShowsEventsAround() {
        store.addEvent(shop.id, "Jazz night", 0, LAT, LON);
        FragmentActivity dashboard = dashboard(4);
        View events = view(dashboard, EventsAroundTab.class);
        assertTrue(await(() -> shows(events, "Jazz night")));
    }

    /** The deal card at the position once the list shows it bound after its last change, else null. */
    private static View card(RecyclerView list, int position, String title) {
        // Scrolling asks the list to bind the row, but the holder exists only after the next
        // layout pass, so callers retry this inside await.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position); // null until laid out anew
        return holder != null && shows(holder.itemView, title) ? holder.itemView : null;
    }

    @Test
    public void dealsTabShowsDealsAroundAndATagChipFiltersThem() {
        // Neither tag of the pizza deal is on the bread deal, so whichever chip of the pizza card
        // is tapped, the filter should leave one row.
        store.addDeal(shop.id, "Half price pizza", 5, 10, LAT, LON).tags = "pizza,food";
        store.addDeal(shop.id, "Fresh bread", 2, 3, LAT, LON).tags = "bread";
        FragmentActivity dashboard = dashboard(5);
        RecyclerView list = ((SuperRecyclerView) view(dashboard, DealsAroundTab.class).findViewById(R.id.list)).getRecyclerView();
        // A one-element array lets the await lambda hand the found card out, since a lambda cannot
        // assign a local variable.
        View[] pizza = new View[1];
        // newest first: the pizza card is the second
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 && (pizza[0] = card(list, 1, "Half price pizza")) != null));
        ((ViewGroup) pizza[0].findViewById(R.id.tags_chips)).getChildAt(0).performClick();
        // After the filter the pizza deal is the only row, so it moves from position 1 to position
        // 0.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && card(list, 0, "Half price pizza") != null));
    }

    /** With the session refused by the server, the deals tab shows the server-problem message, and a tap on it asks again. */
    @Test
    public void dealsTabShowsTheServerProblemWhenTheSessionIsRefusedAndRetriesOnTap() {
        store.addDeal(shop.id, "Half price pizza", 5, 10, LAT, LON);
        // The valid token is saved so it can be put back before the retry.
        String session = me.session;
        me.session = Store.token(); // the session ended on the server: it answers "Session expired"
        FragmentActivity dashboard = dashboard(5);
        View deals = view(dashboard, DealsAroundTab.class);
        String problem = dashboard.getString(R.string.problem_with_server);
        assertTrue(await(() -> shows(deals, problem)));
        // Restoring the session before the tap lets the retried request succeed and replace the
        // message with the one deal.
        me.session = session;
        ((SuperRecyclerView) deals.findViewById(R.id.list)).getEmptyView().performClick();
        RecyclerView list = ((SuperRecyclerView) deals.findViewById(R.id.list)).getRecyclerView();
        // The retry counts as done only when the deal is listed and the message is gone in the
        // same check.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && !shows(deals, problem)));
    }

    @Test
    public void followingTabShowsPostsOfFollowedPeople() {
        // The follow is written into the Store's list by hand, with an id from nextId so it does
        // not clash with the other records.
        Store.Follow follow = new Store.Follow();
        follow.id = store.nextId();
        follow.from = me.id;
        follow.to = ravi.id;
        store.follows.add(follow);
        // Ravi's post is far from LAT,LON while the unfollowed shop's post is at it, so the tab
        // must choose by follow and not by distance.
        addPost(store, ravi, "Ravi far away", 28.61, 77.20);
        addPost(store, shop, "Not followed", LAT, LON);
        FragmentActivity dashboard = dashboard(6);
        View following = view(dashboard, FollwingPosts.class);
        assertTrue(await(() -> shows(following, "Ravi far away")));
        assertFalse(shows(following, "Not followed"));
    }

    /**
     * Returns the first row whose post text equals text, or -1; callers await a non-negative row
     * before comparing positions.
     */
    private static int rowOf(FeedAdapter adapter, String text) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (text.equals(adapter.getFeedItem(i).getPostContent())) return i;
        }
        return -1;
    }

    @Test
    public void followingTabPutsARefreshedPostOnTopWhileOlderPostsAreAskedFor() {
        Store.Follow follow = new Store.Follow();
        follow.id = store.nextId();
        follow.from = me.id;
        follow.to = ravi.id;
        store.follows.add(follow);
        addPost(store, ravi, "Oldest", LAT, LON);
        addPost(store, ravi, "Older", LAT, LON);
        addPost(store, ravi, "Newest", LAT, LON);
        FollwingPosts tab = tab(dashboard(6), FollwingPosts.class);
        FeedAdapter adapter = (FeedAdapter) ((SuperRecyclerView) tab.getView().findViewById(R.id.list)).getRecyclerView().getAdapter();
        // The first load counts as complete once the oldest of the three posts is in the adapter.
        assertTrue(await(() -> rowOf(adapter, "Oldest") >= 0));
        TestSession.settle();
        addPost(store, ravi, "Fresh news", LAT, LON);
        // The refresh and a load of older posts are both started before either is answered; the
        // fresh post must still end up above the older ones, whatever order the answers arrive in.
        tab.onRefresh();
        tab.onLoadMore(2, 0, 0); // scrolled to the end before the refresh is answered
        assertTrue(await(() -> rowOf(adapter, "Fresh news") >= 0));
        TestSession.settle();
        // Row indices grow downward, so a smaller index for "Fresh news" than for "Oldest" means
        // it sits above it.
        assertTrue(rowOf(adapter, "Fresh news") < rowOf(adapter, "Oldest"));
    }

    @Test
    public void followingTabWithNobodyFollowedAsksToFollowPeople() {
        // A post exists but its author is not followed, so the tab must show the prompt and not
        // fall back to nearby posts.
        addPost(store, ravi, "Not followed", LAT, LON);
        FragmentActivity dashboard = dashboard(6);
        View following = view(dashboard, FollwingPosts.class);
        assertTrue(await(() -> shows(following, "Follow people around")));
        assertFalse(shows(following, "Not followed"));
    }

    @Test
    public void otherPlacesTabShowsThePickedPlace() {
        // The picked place is a few hundred metres from the Delhi post, while the other post is at
        // LAT,LON, far away.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_DESIRED_LAT_LNG), "28.61,77.20");
        addPost(store, ravi, "Delhi news", 28.612, 77.201);
        addPost(store, ravi, "Bengaluru news", LAT, LON);
        FragmentActivity dashboard = dashboard(7);
        View place = view(dashboard, DesiredLocationTab.class);
        assertTrue(await(() -> shows(place, "Delhi news")));
        assertFalse(shows(place, "Bengaluru news"));
        View change = place.findViewById(R.id.changeLocation);
        assertTrue(shows(change, "Change Location"));
        ((View) change.getParent()).performClick(); // the label lies in the tappable header
        assertEquals(SetDesiredLocation.class.getName(),
                shadowOf(dashboard).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void otherPlacesTabWithNoPlacePickedAsksForOne() {
        FragmentActivity dashboard = dashboard(7);
        View place = view(dashboard, DesiredLocationTab.class);
        assertTrue(await(() -> shows(place, "Point any location and know what's happening")));
        ((SuperRecyclerView) place.findViewById(R.id.list)).getEmptyView().performClick();
        // Changing the place starts SetDesiredLocation for a result, while this empty view starts
        // it without one, so each test reads a different list of the shadow activity.
        assertEquals(SetDesiredLocation.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
