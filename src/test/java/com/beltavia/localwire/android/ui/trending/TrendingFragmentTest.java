/*
 * Drives the whole Trending tab through one dashboard opened on tab index 0. It seeds one user
 * with a post and a deal at the stored location, then walks the sectioned list from top to bottom.
 * The helpers from CurrentLocationTabTest create the post, open the dashboard and find the tab's
 * fragment, so their LAT and LON must match the location written here. After the list checks it
 * presses the share button and then the deals section's view-more link, which must switch the
 * dashboard's title to Deals.
 */
package com.beltavia.localwire.android.ui.trending;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's Trending tab: wires (with their owner), hashtags and deals around the user; its WhatsApp button
 * shares the tab; "view more" on deals opens the Deals tab.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrendingFragmentTest {

    @Test
    public void trendingShowsSectionsAndViewMoreOpensDeals() {
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        Store store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), LAT + "," + LON);
        // The same user owns both the post and the deal, so its display name is what the wire row
        // must show beside the text.
        Store.User shop = store.addUser("bakery", "Corner Bakery", 1);
        addPost(store, shop, "Potholes again #roads", LAT, LON);
        store.addDeal(shop.id, "Half price pizza", 5, 10, LAT, LON);

        FragmentActivity dashboard = dashboard(0);
        View trending = tab(dashboard, TrendingFragment.class).getView();
        // Waiting on the post text first means the first section has loaded before the hashtag and
        // deal sections are looked for.
        assertTrue(await(() -> shows(trending, "Potholes again #roads")));
        RecyclerView sections = ((SuperRecyclerView) trending.findViewById(R.id.list)).getRecyclerView();
        assertTrue(shows(trending, " | Corner Bakery")); // the wire names its owner
        assertTrue(await(() -> { // the hashtags come second (the post has no topics), as the post wrote them, once their reply is in
            // Scrolling makes the RecyclerView lay out position 1, because
            // findViewHolderForAdapterPosition returns null for a position that has not been laid
            // out.
            sections.scrollToPosition(1);
            return sections.findViewHolderForAdapterPosition(1) != null;
        }));
        ViewGroup chips = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tags_sub_hashtags);
        assertEquals("#roads", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(await(() -> { // the deals section may come after the posts: scroll to the end each time
            sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
            return shows(trending, "Half price pizza");
        }));

        View shareWA = trending.findViewById(R.id.shareWA);
        shareWA.performClick();
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        while (share != null && !Intent.ACTION_SEND.equals(share.getAction())) share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(TestSession.onScreen(shareWA));

        View deals = null;
        // Only attached child views are searched, so this relies on the earlier scroll to the end
        // having left the deals section laid out; its header is matched by the text in tv_title.
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            if ("Deals around".contentEquals(((TextView) section.findViewById(R.id.tv_title)).getText())) deals = section;
        }
        deals.findViewById(R.id.tv_view_more).performClick();
        assertTrue(await(() -> "Deals".contentEquals(((TextView) dashboard.findViewById(R.id.title)).getText())));
    }
}
