/*
 * Drives the dashboard's Feed Around tab under Robolectric against an in-process Store and checks
 * the rows the feed mixes in between posts: the category strip, deal and event rows, ad rows and
 * the people strip. Each test seeds the Store, opens the dashboard on tab 1 through
 * CurrentLocationTabTest.dashboard and waits for the adapter to fill. It then uses row to scroll
 * to a row kind by its feed item title and checks or taps what that row shows. setUp must run
 * first, because it clears preferences, signs a user in and stores the location around which every
 * seeded item is placed.
 */
package com.beltavia.localwire.adapters.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.android.ui.category.CategorySearchActivity;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.function.Predicate;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Feed Around widgets: categories strip, deals and events strips, people strip with follow, ad rows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeWidgetsTest {

    private Store store;
    private Store.User me, shop;

    @Before
    public void setUp() {
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        store = TestSession.server();
        me = TestSession.signIn("asha", "Asha");
        // The stored feed location is LAT,LON, the same point that addPosts, the deal and the
        // event use, so every seeded item lies where the user is.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), LAT + "," + LON);
        shop = store.addUser("bakery", "Corner Bakery", 1);
    }

    private RecyclerView feed(FragmentActivity dashboard) {
        // Reaches the list through the CurrentLocationTab fragment's view; the SuperRecyclerView
        // with id list wraps the RecyclerView whose adapter row casts to FeedAdapter.
        return ((SuperRecyclerView) tab(dashboard, CurrentLocationTab.class).getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** Scrolls the feed to each row of the given kind in turn until one of them passes the check. */
    private static View row(RecyclerView list, String kind, Predicate<View> check) {
        // A one-element array lets the lambda store the match, and the loop condition stops the
        // scan once it is set, so the first passing row of that kind wins.
        View[] found = new View[1];
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        for (int p = 0; p < adapter.getItemCount() && found[0] == null; p++) {
            // Rows are picked by the feed item's title, which holds the row kind (home_category,
            // deal, ads and so on) rather than display text.
            if (!kind.equals(adapter.getFeedItem(p).title)) continue;
            // Scrolling first makes the list lay out and bind that position; until then
            // findViewHolderForAdapterPosition returns null and the wait keeps polling.
            list.scrollToPosition(p);
            // Copied to a local because the lambda can only capture an effectively final variable,
            // and p changes on every pass.
            int position = p;
            await(() -> {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null && check.test(holder.itemView)) found[0] = holder.itemView;
                return found[0] != null;
            });
        }
        return found[0];
    }

    private void addPosts(int count) {
        for (int i = 1; i <= count; i++) {
            // Each post gets its own author (u1, u2 and so on), and every post is placed at
            // LAT,LON.
            addPost(store, store.addUser("u" + i, "User " + i, 0), "Post " + i, LAT, LON);
        }
    }

    @Test
    public void categoryTileOpensCategorySearch() {
        addPosts(1);
        FragmentActivity dashboard = dashboard(1);
        RecyclerView list = feed(dashboard);
        // With a single post, a count above 1 means at least one widget row has joined the post.
        assertTrue(await(() -> list.getAdapter().getItemCount() > 1));
        View strip = row(list, "home_category", v -> shows(v, "Food"));
        RecyclerView tiles = strip.findViewById(R.id.rcv_category);
        // Taps the first tile, which the test expects to be Food; the started search must get the
        // lowercase tag food as hash_tag_value.
        tiles.getChildAt(0).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CategorySearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("food", next.getStringExtra("hash_tag_value"));
    }

    @Test
    public void dealsEventsAndAdRowsShowInTheFeed() {
        store.addDeal(shop.id, "Half price pizza", 5, 10, LAT, LON);
        store.addEvent(shop.id, "Jazz night", 0, LAT, LON);
        addPosts(20);
        FragmentActivity dashboard = dashboard(1);
        RecyclerView list = feed(dashboard);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 1));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the next page brings the deals strip
        assertTrue(await(() -> ((FeedAdapter) list.getAdapter()).getPostCount() > 25));
        assertNotNull(row(list, "event", v -> shows(v, "Jazz night")));
        assertNotNull(row(list, "deal", v -> shows(v, "Half price pizza")));
        // Any ad row will do, because the only check is that its banner container holds an AdView
        // as its first child.
        View ad = row(list, "ads", v -> true);
        assertTrue(((android.view.ViewGroup) ad.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void followFromPeopleStrip() {
        Store.User ravi = store.addUser("ravi", "Ravi Kumar", 0);
        // Builds the strip's person with the Store user's id, so a follow from the strip reaches
        // that user in the Store.
        PeopleUser person = new Gson().fromJson("{\"userid\":\"" + ravi.id + "\",\"username\":\"Ravi Kumar\",\"uid\":\"ravi\","
                + "\"tagline\":\"\",\"profilepic\":\"\",\"usertype\":0,\"existingconn\":0,\"verifiedUser\":0}", PeopleUser.class);
        new PeopleDbHelper(RuntimeEnvironment.getApplication()).savePeopleAround(List.of(person)); // as the pop-up saved them
        addPosts(6); // the strip's slot (2 to 5) lies within the first page, and so does the ad row at 5
        FragmentActivity dashboard = dashboard(1);
        RecyclerView list = feed(dashboard);
        // Six posts plus at least one widget row.
        assertTrue(await(() -> list.getAdapter().getItemCount() > 6));
        View strip = row(list, "peoples_arround", v -> shows(v, "Ravi Kumar"));
        assertTrue(shows(strip, "Follow people"));
        assertFalse(shows(strip, "Followed all")); // only once the last person shown is followed
        RecyclerView people = strip.findViewById(R.id.deals);
        // Taps the connect button of the first, and only, person in the strip.
        people.getChildAt(0).findViewById(R.id.connect).performClick();
        assertTrue(await(() -> store.follows(me.id, ravi.id)));
        assertTrue(await(() -> shows(strip, "Followed all")));
    }
}
