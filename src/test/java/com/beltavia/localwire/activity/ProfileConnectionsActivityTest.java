package com.beltavia.localwire.activity;

import android.content.Intent;
import android.view.View;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static com.beltavia.localwire.activity.ProfileActivityTest.text;
import static com.beltavia.localwire.activity.ProfileActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

/** The followers of a user, opened from the profile header's count; follow one from its row. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileConnectionsActivityTest {

    @Test
    public void followersCountOpensListAndRowFollows() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("anna", "Anna");
        Store.User bob = store.addUser("bob", "Bob Baker", 0);
        Store.User cara = store.addUser("cara", "Cara Cole", 0);
        Store.Follow f = new Store.Follow();
        f.id = store.nextId();
        f.from = cara.id;
        f.to = bob.id;
        // The follow goes into the store directly, so cara is bob's only follower and the count
        // must read "1".
        store.follows.add(f);

        ProfileActivity profile = open(bob);
        View root = profile.getWindow().getDecorView();
        // The profile fills its counts asynchronously, so the test waits for the number before
        // clicking its layout.
        waitFor(() -> text(root, R.id.followers).equals("1"));
        root.findViewById(R.id.followers_layout).performClick();
        Intent next = TestSession.nextStarted(profile);
        ProfileConnectionsActivity list = Robolectric.buildActivity(ProfileConnectionsActivity.class, next).setup().get();
        // "(1)" is the single follower, cara.
        assertEquals("Followers (1)", list.profileNameText.getText().toString());
        // the adapter puts an ad row on top of the people
        waitFor(() -> list.adapter != null && list.adapter.getCount() == 2);
        // Position 1 is cara's row: the count of 2 is the ad row at position 0 plus her.
        View row = list.adapter.getView(1, null, list.listView.getList());
        assertEquals("Cara Cole", text(row, R.id.profile_name));
        assertEquals("@cara", text(row, R.id.userid));

        row.findViewById(R.id.connect).performClick();
        // The row's button acts for the signed-in user anna, so the new follow runs from me to
        // cara, not from bob.
        waitFor(() -> store.follows(me.id, cara.id));
    }
}
