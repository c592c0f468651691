/*
 * Exercises the location picker end to end against the in-process store. The composer starts the
 * picker for a result, and the test types a search, taps the first suggestion, waits for the map
 * to move and saves. It then hands the result back to the composer and submits a post there. The
 * picked place travels back only through the new-post latitude/longitude preference, because the
 * result intent given to the composer is null. The final loop reads the store's posts only while
 * holding the store's lock.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivity;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivityTest;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The composer's "add location" opens MapMarker; a searched place is saved and the post is put there. */
@RunWith(RobolectricTestRunner.class)
public class MapMarkerTest {

    @Test
    public void searchedPlaceBecomesThePostLocation() throws Exception {
        Store store = TestSession.server();
        TestSession.signIn("neighbour", "Nia Neighbour");
        Context app = RuntimeEnvironment.getApplication();
        // The device position is seeded first and differs from the searched place, so the final
        // assertions show that the search result won over the current location.
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.9352,77.6245");

        CreatePostActivity compose = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        compose.findViewById(R.id.rl_add_location).performClick();
        ShadowActivity.IntentForResult open = shadowOf(compose).getNextStartedActivityForResult();
        // The composer must launch the picker with request code 1010, and the result is later
        // delivered back under that same code.
        assertEquals(1010, open.requestCode);

        MapMarker marker = Robolectric.buildActivity(MapMarker.class, open.intent).setup().get();
        // Runs the work queued on the main looper during setup before any text is typed.
        ShadowLooper.idleMainLooper();
        AutoCompleteTextView search = marker.findViewById(R.id.etPlaces);
        search.setText("Indira");
        // Suggestions arrive asynchronously, and opening the drop-down on an empty adapter would
        // leave nothing to tap.
        TestSession.await(() -> !search.getAdapter().isEmpty());
        search.showDropDown();
        // the user taps the first suggestion of the drop-down
        android.widget.ListView dropDown = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(search, "mPopup")).getListView();
        // Clicking with a freshly built row view at position 0 fires the drop-down's item-click
        // listener the way a tap on the first suggestion would.
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
        // Saving before the camera reaches the place would store the old target, so the test waits
        // for the exact latitude it later expects in the preference.
        TestSession.await(() -> marker.cameraTarget != null && marker.cameraTarget.latitude == 12.9784);
        marker.findViewById(R.id.save).performClick();
        // The "0,0" default makes a missing save fail the equality check instead of throwing.
        String picked = PrefUtils.getString(app.getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
        assertEquals("12.9784,77.6408", picked);
        assertEquals(Activity.RESULT_OK, shadowOf(marker).getResultCode());
        assertTrue(marker.isFinishing());

        // The data intent is null here, so the composer can only take the place from the
        // preference written by the picker.
        shadowOf(compose).receiveResult(open.intent, Activity.RESULT_OK, null);
        ((android.widget.TextView) compose.findViewById(R.id.postcontent)).setText("Street food fair this weekend");
        CreatePostActivityTest.pickFirstTopic(compose);
        compose.findViewById(R.id.post_submit).performClick();
        Store.Post post = null;
        // Polls up to 400 times at 50 ms, about 20 seconds in all, idling the main looper each
        // round so posted callbacks from the submit get to run.
        for (int i = 0; i < 400 && post == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            synchronized (store) {
                if (!store.posts.isEmpty()) post = store.posts.values().iterator().next();
            }
        }
        // If no post arrived within the loop, post is still null at this point and the test ends
        // with a NullPointerException.
        assertEquals(12.9784, post.lat, 0.0001);
        assertEquals("2", post.preference);
    }
}
