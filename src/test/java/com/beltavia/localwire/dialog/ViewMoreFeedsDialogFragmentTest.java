/*
 * Seeds five posts from one other user at the stored location and opens the dashboard on tab index
 * 1, with the location check already marked done. The feed collapses that user's posts into one
 * row whose link counts the other four. Clicking tv_other_count opens ViewMoreFeedsDialogFragment,
 * which must list exactly those four. Both the link text and the sheet title are checked word for
 * word, including the user's display name.
 */
package com.beltavia.localwire.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feed shows one post of a user with more than 3 and a link that lists the others. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ViewMoreFeedsDialogFragmentTest {

    @Test
    public void recentWiresOfOneUser() {
        Store store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        Store.User ravi = store.addUser("ravi", "Ravi", 0);
        for (int i = 1; i <= 5; i++) store.addPost(ravi.id, "Market update " + i, 17.44, 78.38);
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        // is_location_check_done is stored as true before the dashboard starts, and the stored
        // coordinates equal the posts' coordinates.
        PrefUtils.putBoolean("is_location_check_done", true);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, new Intent().putExtra("tabIndex", 1)).setup().get();
        View root = dashboard.getWindow().getDecorView();
        assertTrue(TestSession.await(() -> TestSession.shows(root, "View 4 recent wires from Ravi")));

        root.findViewById(R.id.tv_other_count).performClick();
        TestSession.await(() -> dashboard.getSupportFragmentManager().findFragmentByTag("ViewMoreFeedsDialogFragment") != null);
        View sheet = ((ViewMoreFeedsDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("ViewMoreFeedsDialogFragment")).getView();
        assertEquals("Recent wires by Ravi", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        RecyclerView list = sheet.findViewById(R.id.list);
        // Five posts minus the one shown in the feed leaves 4 rows; the count is read at once, but
        // the row text is waited for because binding may lag.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(TestSession.await(() -> TestSession.shows(list, "Market update 4")));
    }
}
