/*
 * Seeds two posts at the stored location, only one of which carries #farmers. It opens
 * HashTagSearchActivity with the tag value "farmers" without the '#', and expects exactly one post
 * in the list.
 */
package com.beltavia.localwire.activity;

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

/** The hashtag feed opened from a hashtag link lists the posts carrying that hashtag. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HashTagSearchActivityTest {

    @Test
    public void listsPostsWithTheHashtag() throws InterruptedException {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("reader", "Reader");
        // Sets the stored location to the same point as both posts, so the tag alone decides which
        // post is listed.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.9,77.6");
        store.addPost(me.id, "Market opens at 9 #farmers", 12.9, 77.6);
        store.addPost(me.id, "Road closed on 5th street", 12.9, 77.6);

        HashTagSearchActivity activity = Robolectric.buildActivity(HashTagSearchActivity.class,
                new Intent().putExtra("hash_tag_value", "farmers")).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // Waits for the first items and then asserts the count; if the untagged post were matched
        // as well, the count would read 2.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
