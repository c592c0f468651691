/*
 * Opens another user's profile and checks that its timeline tab lists that user's post and not a
 * third user's. The stored location sits next to the third user's post and far from the profile
 * owner's, so the result shows the timeline filters by owner rather than by distance.
 */
package com.beltavia.localwire.fragments;

import android.view.View;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.TestSession.shows;
import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timeline tab of a user's profile: that user's posts only. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfilePostsFragmentTest {

    @Test
    public void timelineTabShowsTheUsersPosts() {
        Store store = TestSession.server();
        TestSession.signIn("anna", "Anna");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        Store.User bob = store.addUser("bob", "Bob Baker", 0);
        store.addPost(bob.id, "Fresh rolls at six", 28.61, 77.20);
        store.addPost(store.addUser("cara", "Cara", 0).id, "Cara's garden sale", 17.44, 78.38);

        ProfileActivity profile = open(bob);
        View timeline = tab(profile, ProfilePostsFragment.class).getView();
        // The third user's post is checked only after the owner's post has appeared, so the list
        // has loaded by the time its absence is asserted.
        assertTrue(await(() -> shows(timeline, "Fresh rolls at six")));
        assertFalse(shows(timeline, "Cara's garden sale"));
    }
}
