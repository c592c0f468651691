/*
 * Hosts ProfileFragment and EditableProfileFrag on top of a ProfileActivity opened for a given
 * user and checks what they read from the local test server and write back. Each test signs in,
 * adds or edits Store users, opens the activity through ProfileActivityTest.open, then attaches
 * the fragment with shown. It waits for the first text to arrive before checking the rest. The
 * follow and save buttons are clicked, and the Store is queried directly to confirm the effect on
 * the server side.
 */
package com.beltavia.localwire.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.activity.ProfileActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older profile view. Nothing in the app adds it any more; the test hosts it in the activity
 * it is written for (it reads ProfileActivity's extras), as the profile screen once did.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileFragmentTest {

    /** The fragment's view, once the fragment is added over the profile page. */
    private static View shown(ProfileActivity activity, Fragment fragment) {
        // commitNow attaches the fragment synchronously, so its view already exists when getView
        // is called; android.R.id.content places it over the activity's own layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        // A missing id or a view that is not a TextView makes this throw, failing the test at the
        // lookup rather than at a later comparison.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndFollows() {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("anna", "Anna");
        // The last argument is 0 for this person and 1 for the shop in the next test; bob starts
        // with no followers, so the count must read "0".
        Store.User bob = store.addUser("bob", "Bob Baker", 0);
        bob.tagline = "Baker on Main Street";
        ProfileActivity activity = open(bob);
        View root = shown(activity, new ProfileFragment());
        // Only the name is awaited; once it shows, the id, tagline and follower count are expected
        // to be filled from the same load.
        assertTrue(await(() -> text(root, R.id.firstname).equals("Bob Baker")));
        assertEquals("bob", text(root, R.id.uniqueid));
        assertEquals("Baker on Main Street", text(root, R.id.tagline));
        assertEquals("0", text(root, R.id.followers));

        // The same button follows and then unfollows: each click flips the state, moving the
        // follower count from 0 to 1 and back to 0, and the Store's follow relation with it.
        root.findViewById(R.id.follow_edit_btn).performClick();
        assertTrue(await(() -> text(root, R.id.followers).equals("1")));
        assertTrue(store.follows(me.id, bob.id));
        root.findViewById(R.id.follow_edit_btn).performClick();
        assertTrue(await(() -> text(root, R.id.followers).equals("0")));
        assertTrue(!store.follows(me.id, bob.id));
    }

    @Test
    public void businessOnTheMapShowsThePin() {
        Store store = TestSession.server();
        TestSession.signIn("anna", "Anna");
        Store.User shop = store.addUser("corner", "Corner Shop", 1);
        // The coordinates are strings on the user record; with them set, the address line shows
        // the map label and the small pin icon in place of an address.
        shop.busLat = "51.5072000";
        shop.busLong = "-0.1276000";
        ProfileActivity activity = open(shop);
        View root = shown(activity, new ProfileFragment());
        assertTrue(await(() -> text(root, R.id.address_text).equals("Click here to view on map")));
        // Drawables are compared by constant state, since getDrawable hands back a new instance on
        // each call.
        assertEquals(activity.getDrawable(R.drawable.ic_pin_small).getConstantState(),
                root.findViewById(R.id.address_icon).getBackground().getConstantState());
    }

    /** A business owner who types an address on the own profile and saves gets that address stored, not the map label. */
    @Test
    public void businessAddressIsSavedFromItsField() {
        Store store = TestSession.server();
        Store.User shop = TestSession.signIn("corner", "Corner Shop");
        shop.business = 1;
        shop.busName = "Corner Shop";
        ProfileActivity activity = open(shop);
        View root = shown(activity, new EditableProfileFrag());
        assertTrue(await(() -> text(root, R.id.uniqueid).equals("corner")));

        // The first click on this button enters edit mode so the address field can be typed in;
        // the second click saves.
        root.findViewById(R.id.follow_edit_btn).performClick();
        ((TextView) root.findViewById(R.id.address)).setText("12 Market Street");
        root.findViewById(R.id.follow_edit_btn).performClick();
        // Waiting for a non-empty busAddress relies on a fresh user starting with an empty one;
        // the equality check then tells the typed text from any other value.
        assertTrue(await(() -> !store.user(shop.id).busAddress.isEmpty()));
        assertEquals("12 Market Street", store.user(shop.id).busAddress);
    }
}
