/*
 * Drives CategorySearchActivity under Robolectric against the test server's Store. openPets signs
 * a reader in, stores a location and seeds two posts tagged pets and traffic. It then launches the
 * activity with the "pets" tag extra and waits until the list has rows. Both tests read the
 * RecyclerView inside the SuperRecyclerView: one checks that the feed holds only the pets post,
 * the other runs two searches through the search box's IME action and checks how the list empties
 * and refills.
 */
package com.beltavia.localwire.android.ui.category;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;

/** The category feed opened from a home category lists the posts tagged with its tag. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CategorySearchActivityTest {

    @Test
    public void listsPostsOfTheCategory() throws InterruptedException {
        CategorySearchActivity activity = openPets();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // Only one of the two seeded posts carries the pets tag, so a count of 1 means the traffic
        // post was left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestSession.await(() -> TestSession.shows(list, "Lost a brown dog near the park"))); // the post, not the tag
    }

    /** A search with no results, then a search with results: the list shows the new results. */
    @Test
    public void searchAfterAnEmptySearchListsItsResults() throws InterruptedException {
        CategorySearchActivity activity = openPets();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        EditText search = activity.findViewById(R.id.edt_search_posts);
        search.setText("weather");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows up as the adapter being removed, not as an empty adapter,
        // so the wait polls for null.
        assertTrue(TestSession.await(() -> list.getAdapter() == null));
        search.setText("traffic");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "traffic" matches the other seeded post, so seeing its text proves the list was rebuilt
        // after being emptied.
        assertTrue(TestSession.await(() -> TestSession.shows(list, "Road closed on 5th street")));
    }

    /** Two posts, tagged pets and traffic; the category feed of pets, opened as a home category opens it, once it lists. */
    private static CategorySearchActivity openPets() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("reader", "Reader");
        // The posts below are placed at the same coordinates as this stored location.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.9,77.6");
        store.addPost(me.id, "Lost a brown dog near the park", 12.9, 77.6).tags = "pets";
        store.addPost(me.id, "Road closed on 5th street", 12.9, 77.6).tags = "traffic";

        CategorySearchActivity activity = Robolectric.buildActivity(CategorySearchActivity.class,
                new Intent().putExtra("hash_tag_value", "pets")).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // The result of await is not checked here; each test makes its own assertions on the list.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }
}
