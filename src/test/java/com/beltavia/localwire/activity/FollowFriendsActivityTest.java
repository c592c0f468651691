/*
 * Tests the follow-friends hub against the store, each test signing in its own user. The first
 * test places one user near the signed-in user's stored position and gives another the same phone
 * number as one of the user's contacts, written differently. It expects the first under people
 * around and the second in the circle, and checks that a follow click reaches the store. The
 * invite-tab tests select tab 2: one grants contacts access and backs it with the contacts
 * provider class from SendContactServiceTest, and one refuses the permission and checks that it is
 * not asked for again.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.android.ui.service.SendContactServiceTest;
import com.beltavia.localwire.fragments.follow_friends.FollowYourFriendsFragment;
import com.beltavia.localwire.fragments.follow_friends.PeoplesAroudFragment;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superlistview.SuperListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.TestSession.shows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-friends hub lists people around and the user's circle; follow on a row follows that user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FollowFriendsActivityTest {

    /**
     * Finds the hub's fragment of the given class and returns its SuperListview's inner ListView,
     * or null if no such fragment is attached.
     */
    private static ListView list(FollowFriendsActivity hub, Class<? extends Fragment> tab) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return ((SuperListview) f.getView().findViewById(R.id.list)).getList();
        }
        return null;
    }

    /**
     * Scans only the list's current child views, the rows laid out now, not every adapter item;
     * returns null if no row shows the name.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void peopleAroundAndCircleAreListedAndFollowFollows() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("asha", "Asha");
        // The signed-in user's position. Ravi's coordinates below lie close to it, and located is
        // set so that they count.
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.9716,77.5946");
        Store.User ravi = store.addUser("ravi", "Ravi Kumar", 0);
        ravi.lat = 12.972;
        ravi.lon = 77.595;
        ravi.located = true;
        // Meena's store contact and the user's address-book entry hold the same digits, written
        // with and without spaces and signs, and the circle list is expected to pair them.
        store.addUser("meena", "Meena Rao", 0).contact = "+919845022222";
        me.contacts.add(new String[]{"Meena", "+91 98450 22222"});

        // as the home people strip's "See all" opens it
        FollowFriendsActivity hub = Robolectric.buildActivity(FollowFriendsActivity.class, new Intent(app, FollowFriendsActivity.class)).setup().get();
        ListView around = list(hub, PeoplesAroudFragment.class), friends = list(hub, FollowYourFriendsFragment.class);
        // await returns whether the condition came true in time, so a timeout fails here and not
        // in the click below.
        assertTrue(await(() -> row(around, "Ravi Kumar") != null && row(friends, "Meena Rao") != null));
        row(around, "Ravi Kumar").findViewById(R.id.connect).performClick();
        assertTrue(await(() -> store.follows(me.id, ravi.id)));
    }

    @Test
    public void inviteTabInvitesAContactThroughWhatsApp() {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.server();
        TestSession.signIn("asha", "Asha");
        // Granting READ_CONTACTS and registering the provider under the contacts authority lets
        // the invite tab read the address book that the test class supplies.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(SendContactServiceTest.Contacts.class, "com.android.contacts");
        FollowFriendsActivity hub = Robolectric.buildActivity(FollowFriendsActivity.class, new Intent(app, FollowFriendsActivity.class)).setup().get();
        hub.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        View[] ravi = new View[1];
        // The invite list may not exist until the tab has loaded, hence the null check inside the
        // wait; the matching row is kept in ravi[0].
        assertTrue(await(() -> hub.findViewById(R.id.contactsSerachList) != null
                && (ravi[0] = row(hub.findViewById(R.id.contactsSerachList), "Ravi")) != null));
        ravi[0].findViewById(R.id.check_item).performClick();
        Intent whatsApp = shadowOf(hub).getNextStartedActivity();
        // The check-box click must start a WhatsApp send link for that contact's number in
        // international digits, with the invite text after it.
        assertTrue(whatsApp.getDataString().startsWith("http://api.whatsapp.com/send?phone=919845011111&text="));
    }

    @Test
    public void inviteTabDoesNotAskAgainOnceTheContactsPermissionIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.server();
        TestSession.signIn("asha", "Asha");
        FollowFriendsActivity hub = Robolectric.buildActivity(FollowFriendsActivity.class, new Intent(app, FollowFriendsActivity.class)).setup().get();
        hub.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        // Selecting the tab makes the hub ask for the permission; the test waits until the shadow
        // has recorded that request.
        assertTrue(await(() -> shadowOf(hub).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        // Delivers the refusal as the framework returns permission results: an activity result for
        // the request code, tagged "@android:requestPermissions:", naming the permissions and
        // their results.
        shadowOf(hub).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // The same request object still being the last one means the refusal did not trigger a new
        // request.
        assertSame(asked, shadowOf(hub).getLastRequestedPermission());
    }
}
