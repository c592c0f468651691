/*
 * Checks that the topic feed, opened with the extra "hash_tag_value" set to "pets", lists only the
 * posts whose tags match that topic. Both posts sit at the same spot but carry different tags, so
 * a count of exactly one shows the list is filtered by tag and not by place.
 */
package com.beltavia.localwire.android.ui.topics;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;

/** The topic feed opened from a topic chip lists the posts tagged with that topic. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TopicsSearchActivityTest {

    @Test
    public void listsPostsOfTheTopic() throws InterruptedException {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("reader", "Reader");
        // The stored location equals both posts' coordinates, so distance cannot be what keeps the
        // traffic post out.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.9,77.6");
        store.addPost(me.id, "Lost a brown dog near the park", 12.9, 77.6).tags = "pets";
        store.addPost(me.id, "Road closed on 5th street", 12.9, 77.6).tags = "traffic";

        TopicsSearchActivity activity = Robolectric.buildActivity(TopicsSearchActivity.class,
                new Intent().putExtra("hash_tag_value", "pets")).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // The result of await is not asserted here, so if the list never fills, the count check
        // below is what fails.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
