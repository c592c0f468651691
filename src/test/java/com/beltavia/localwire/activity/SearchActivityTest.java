/*
 * Tests the global search screen and its four tabs against the store, with a signed-in reader and
 * a stored position set up before each test. eachTabFindsItsItems types "pizza" into every tab
 * through search() and expects exactly one hit each, then checks that the pager reports a single
 * page selection. Other tests cover deal paging after a second search, an error shown when the
 * server refuses a people search, and replies that arrive after the screen is destroyed.
 * recyclerCount reads a tab's item count from its SuperRecyclerView, and search polls until the
 * tab's list fills.
 */
package com.beltavia.localwire.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.fragments.global_search.SearchDealsFragment;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.IntSupplier;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Global search, opened from the dashboard's Search, its four tabs each finding what the store holds for the typed words. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchActivityTest {

    private Store store;
    private Store.User me;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("reader", "Reader");
        // The stored position the searches send. The items below sit at or near it.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.9,77.6");
    }

    @Test
    public void eachTabFindsItsItems() {
        // For "pizza" the store holds one match of each kind: the seller named Pizza Place, one of
        // the two deals, the event and the post. Each tab must find exactly one.
        Store.User seller = store.addUser("pizzaplace", "Pizza Place", 1);
        store.addDeal(seller.id, "Pizza for two", 199, 299, 12.91, 77.6);
        store.addDeal(seller.id, "Haircut", 99, 150, 12.91, 77.6);
        store.addEvent(seller.id, "Pizza night", 0, 12.91, 77.6);
        store.addPost(seller.id, "Fresh pizza today", 12.9, 77.6);

        SearchActivity activity = DashBoardActivityTest.openFromDashboard(R.id.search, SearchActivity.class);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, tabs.size());

        // The people tab shows a SuperListview, so its count comes from the ListView adapter; the
        // other tabs use recyclerCount.
        assertEquals(1, search(tabs.get(0), R.id.edt_search_people, () -> ((SuperListview) tabs.get(0).getView()
                .findViewById(R.id.list)).getList().getAdapter().getCount()));
        assertEquals(1, search(tabs.get(1), R.id.edt_search_posts, () -> recyclerCount(tabs.get(1))));
        assertEquals(1, search(tabs.get(2), R.id.edt_search, () -> recyclerCount(tabs.get(2))));
        assertEquals(1, search(tabs.get(3), R.id.edt_search, () -> recyclerCount(tabs.get(3))));

        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.container);
        // Records every onPageSelected call, so the test can see whether the pager was sent
        // anywhere besides page 3.
        List<Integer> selected = new java.util.ArrayList<>();
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // The screen title follows the selected tab; page 3 is the deals tab.
        assertEquals("Deals", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of(3), selected); // the pager is not sent back to the page it left on the way
    }

    @Test
    public void dealsPageOnAfterANewSearch() {
        Store.User seller = store.addUser("pizzaplace", "Pizza Place", 1);
        store.addDeal(seller.id, "Haircut", 99, 150, 12.91, 77.6);
        // Seventeen deals in all, sixteen of which match "pizza".
        for (int i = 0; i < 16; i++) store.addDeal(seller.id, "Pizza " + i, 199, 299, 12.91, 77.6);
        Fragment deals = Robolectric.buildActivity(SearchActivity.class).setup().get().getSupportFragmentManager().getFragments().get(3);
        TextView edit = deals.getView().findViewById(R.id.edt_search);
        edit.setText("haircut");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.await(() -> recyclerCount(deals) == 1);
        // The pizza results must replace the single haircut result: 15 on the first page, not 16.
        edit.setText("pizza");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.await(() -> recyclerCount(deals) == 15);
        ((SearchDealsFragment) deals).onLoadMore(15, 1, 0);
        TestSession.await(() -> recyclerCount(deals) == 16);
        assertEquals(16, recyclerCount(deals));
    }

    /** A people search the server refuses (the session has expired) ends in an error in the list, not "Loading..." for ever. */
    @Test
    public void refusedPeopleSearchShowsError() {
        Fragment people = Robolectric.buildActivity(SearchActivity.class).setup().get().getSupportFragmentManager().getFragments().get(0);
        // The token is set only after the screen is built, so the search request carries the stale
        // session.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_SESSION_TOKEN), "stale");
        SuperListview list = people.getView().findViewById(R.id.list);
        TextView edit = people.getView().findViewById(R.id.edt_search_people);
        edit.setText("pizza");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.await(() -> TestSession.shows(list.emptyView, "Unstable network"));
        // The message is read from the empty view's second child; if it never appears, the await
        // times out and this assertion fails.
        assertEquals("Unstable network, please try again later.", ((TextView) list.emptyView.getChildAt(1)).getText().toString());
        assertTrue(TestSession.shows(list.emptyView, "Unstable network, please try again later."));
    }

    @Test
    public void peopleReplyAfterLeavingIsDropped() {
        leaveWhileSearching(0, R.id.edt_search_people);
    }

    @Test
    public void postsReplyAfterLeavingIsDropped() {
        leaveWhileSearching(1, R.id.edt_search_posts);
    }

    @Test
    public void dealsReplyAfterLeavingIsDropped() {
        leaveWhileSearching(3, R.id.edt_search);
    }

    /** Searches on the tab and leaves the screen before the reply comes in, which then must not fail. */
    private void leaveWhileSearching(int tab, int field) {
        // A matching deal exists, so the request gets a real reply to deliver late.
        store.addDeal(store.addUser("pizzaplace", "Pizza Place", 1).id, "Pizza for two", 199, 299, 12.91, 77.6);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        TextView edit = screen.get().getSupportFragmentManager().getFragments().get(tab).getView().findViewById(field);
        edit.setText("pizza");
        // Settles the work the text change posted before the search is pressed.
        ShadowLooper.idleMainLooper();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.runMainLooperOneTask(); // the search, sending the request
        // The screen is destroyed while its request is still in flight.
        screen.pause().stop().destroy();
        // Polls OkHttp's dispatcher behind the app's Retrofit instance until no call is running,
        // that is, until the reply has come or failed.
        okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) MyApplication.getRetrofit().callFactory()).dispatcher();
        TestSession.await(() -> requests.runningCallsCount() == 0);
        // Runs the callbacks the reply posted against the destroyed screen; the test passes if
        // nothing throws.
        ShadowLooper.idleMainLooper();
    }

    private static int recyclerCount(Fragment tab) {
        SuperRecyclerView list = tab.getView().findViewById(R.id.list);
        // A tab that has not set an adapter yet counts as 0 items.
        return list.getRecyclerView().getAdapter() == null ? 0 : list.getRecyclerView().getAdapter().getItemCount();
    }

    /** Types "pizza" in the tab's field, presses search, and waits (up to 10 s) for the list to fill. */
    private static int search(Fragment tab, int field, IntSupplier count) {
        TextView edit = tab.getView().findViewById(field);
        edit.setText("pizza");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the list shows at least one item, then idles the looper so any later results
        // land before the final count is read; if nothing arrives, the count stays 0.
        TestSession.await(() -> count.getAsInt() > 0);
        ShadowLooper.idleMainLooper();
        return count.getAsInt();
    }
}
