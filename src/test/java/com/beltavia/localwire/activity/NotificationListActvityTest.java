/*
 * Covers the notification list screen. One test seeds two notifications and a nonzero badge count,
 * then checks the ad row and notification rows, the reset badge, and the screen a row opens. It
 * then calls the screen's refresh listener directly to pull, first with two new notifications in
 * the store and then with none. The other test pulls before the first load has replied and checks
 * that the list still fills.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list shows the user's notifications (the ad row shows none of a notification's views) and opens the screen of a row. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationListActvityTest {

    @Test
    public void listShowsNotificationsAndOpensARow() {
        Store store = TestSession.server();
        Store.User ravi = store.addUser("ravi", "Ravi K", 0);
        Store.User maya = TestSession.signIn("maya", "Maya Rao");
        // The notifications are created in this order, so the second one is the newer and sits
        // above the first.
        store.notify(maya.id, ravi.id, 0, 3, "Ravi started following you");
        store.notify(maya.id, ravi.id, 57, 1, "Ravi liked your post");
        // The badge count is seeded as nonzero so the later check of zero shows that opening the
        // list clears it.
        PrefUtils.putInt(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.PREF_NOTIFICATION_COUNT), 2);

        NotificationListActvity list = Robolectric.buildActivity(NotificationListActvity.class).setup().get();
        ListView rows = list.<com.beltavia.localwire.superlistview.SuperListview>findViewById(R.id.notif_list).getList();
        // one ad row above the two notifications, newest first
        assertTrue(TestSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        ListAdapter adapter = rows.getAdapter();
        // Position 1 is the newest notification, directly under the ad row.
        TextView liked = adapter.getView(1, null, rows).findViewById(R.id.profile_name);
        assertEquals("Ravi liked your post", liked.getText().toString());
        assertTrue(TestSession.onScreen(liked));
        // For every notification view, the ad row must not show it.
        View ad = adapter.getView(0, null, rows);
        for (int id : new int[]{R.id.profile_name, R.id.post_content, R.id.comment_text, R.id.linearlayout}) {
            assertFalse(list.getResources().getResourceEntryName(id), TestSession.onScreen(ad.findViewById(id)));
        }
        // The -1 default would fail the check if the key were removed rather than set to 0.
        assertEquals(0, PrefUtils.getInt(list.getString(R.string.PREF_NOTIFICATION_COUNT), -1));

        // Position 2 is the older, follow notification.
        View followed = adapter.getView(2, null, rows).findViewById(R.id.linearlayout);
        assertTrue(TestSession.shows(followed, "Ravi started following you"));
        followed.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfileConnectionsActivity.class.getName(), next.getComponent().getClassName());
        // The connections screen opens for the signed-in user's own id, not the sender's.
        assertEquals(String.valueOf(maya.id), next.getStringExtra("UserId"));

        // a pull down on the list (its refresh listener) adds only what came since the newest notification, newest on top
        store.notify(maya.id, ravi.id, 58, 1, "Ravi liked your photo");
        store.notify(maya.id, ravi.id, 59, 1, "Ravi liked your video");
        // Called directly, as the swipe layout's refresh listener would be.
        list.onRefresh();
        assertTrue(TestSession.await(() -> adapter.getCount() > 4));
        // The count is exactly 5, the earlier 3 rows plus the two new ones, so no old row was
        // fetched again.
        assertEquals(5, adapter.getCount());
        // The new rows go to the very top, above the ad row, newest first.
        assertEquals("Ravi liked your video",
                ((TextView) adapter.getView(0, null, rows).findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Ravi liked your photo",
                ((TextView) adapter.getView(1, null, rows).findViewById(R.id.profile_name)).getText().toString());
        // a second pull with nothing new adds no row
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rows.getParent();
        // Refreshing is set first, so waiting for it to turn off shows the empty reply was
        // handled; without it the wait would pass at once.
        swipe.setRefreshing(true);
        list.onRefresh();
        assertTrue(TestSession.await(() -> !swipe.isRefreshing()));
        assertEquals(5, adapter.getCount());
    }

    /**
     * A pull while the first load is still pending must not leave the list empty.
     */
    @Test
    public void aPullBeforeTheFirstReplyStillShowsTheList() {
        Store store = TestSession.server();
        Store.User ravi = store.addUser("ravi", "Ravi K", 0);
        Store.User maya = TestSession.signIn("maya", "Maya Rao");
        store.notify(maya.id, ravi.id, 57, 1, "Ravi liked your post");

        NotificationListActvity list = Robolectric.buildActivity(NotificationListActvity.class).setup().get();
        ListView rows = list.<com.beltavia.localwire.superlistview.SuperListview>findViewById(R.id.notif_list).getList();
        // the user pulls down while the first load is still on its way
        list.onRefresh();
        // one ad row above the notification
        assertTrue(TestSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
        assertEquals("Ravi liked your post",
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.profile_name)).getText().toString());
    }
}
