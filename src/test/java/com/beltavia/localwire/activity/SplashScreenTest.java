package com.beltavia.localwire.activity;

import android.app.Application;
import android.content.Intent;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.android.ui.service.SendContactService;
import com.beltavia.localwire.android.ui.service.SendContactServiceTest;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.PeopleService;
import com.beltavia.localwire.utils.ApiKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen routes a new user to WelcomeActivity and checks a signed-in one with the server, then opens
 * the location gate before the dashboard; a replaced session, the launch count, and the start-up's syncs of connections and contacts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashScreenTest {

    @Before
    public void setUp() {
        TestSession.server();
    }

    @Test
    public void newUserGoesToWelcome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the posted routing work before reading the started activity.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserIsCheckedAndGoesToDashboard() {
        Store.User ravi = StandInServer.store().addUser("ravi", "Ravi K", 0);
        Store.User user = TestSession.signIn("maya", "Maya Rao");
        // The server reports the user as verified, which the check must copy into PREF_VERIFIED.
        user.verified = 1;
        StandInServer.store().notify(user.id, ravi.id, 0, 3, "Ravi started following you");
        // These two notifications are where the stored notification count of 2 comes from.
        StandInServer.store().notify(user.id, ravi.id, 0, 1, "Ravi liked your post");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = TestSession.nextStarted(splash);
        assertEquals(LocationCheckActivity.class.getName(), next.getComponent().getClassName());
        // throughLocationGate supplies a location to the gate and returns the next intent, which
        // must be the dashboard.
        assertEquals(DashBoardActivity.class.getName(), TestSession.throughLocationGate(next, 12.97, 77.59).getComponent().getClassName());
        assertEquals(1, PrefUtils.getInt(splash.getString(R.string.PREF_VERIFIED), 0));
        assertEquals(2, PrefUtils.getInt(splash.getString(R.string.PREF_NOTIFICATION_COUNT), 0));
    }

    /** The server answers -1 to a session replaced by a sign-in elsewhere. */
    @Test
    public void expiredSessionSignsOutToLogin() {
        Store.User user = TestSession.signIn("maya", "Maya Rao");
        // Replacing the server's session leaves the app's stored token stale, so the check fails.
        user.session = Store.token();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = TestSession.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefUtils.getString(splash.getString(R.string.PREF_USER_ID), ""));
        assertEquals("", PrefUtils.getString(splash.getString(R.string.PREF_SESSION_TOKEN), ""));
        // After signing out, the splash must close itself as well as starting the login screen.
        assertTrue(splash.isFinishing());
    }

    /** At start-up: a signed-in user's connections cache fills and, with the contact setting on, the contacts go up. */
    @Test
    public void startUpSyncsConnectionsAndContacts() {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestSession.signIn("maya", "Maya Rao");
        Store.Follow follow = new Store.Follow();
        follow.id = StandInServer.store().nextId();
        follow.from = me.id;
        // The single follow from me to ravi becomes the one row expected in the local people
        // cache.
        follow.to = StandInServer.store().addUser("ravi", "Ravi K", 0).id;
        StandInServer.store().follows.add(follow);
        PrefUtils.putString(app.getString(R.string.PREF_CONTACT_ON_OFF), "1");
        // Registers the test contacts provider under the system contacts authority, so the contact
        // sync reads its rows.
        Robolectric.setupContentProvider(SendContactServiceTest.Contacts.class, "com.android.contacts");
        Robolectric.buildActivity(SplashScreen.class).setup();
        List<Intent> started = new ArrayList<>();
        // getNextStartedService removes each intent as it reads it, so intents are collected until
        // both services have started.
        assertTrue(TestSession.await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) started.add(next);
            return started.size() == 2;
        }));
        // PeopleService must start before SendContactService.
        assertEquals(PeopleService.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(SendContactService.class.getName(), started.get(1).getComponent().getClassName());
        // Robolectric only records started services, so each one is created and run by hand, with
        // start ids 1 and 2.
        Robolectric.buildService(PeopleService.class, started.get(0)).create().startCommand(0, 1);
        Robolectric.buildService(SendContactService.class, started.get(1)).create().startCommand(0, 2);
        PeopleDbHelper people = new PeopleDbHelper(app);
        // 2 is the number of rows the test provider holds; 1 is the followed user, ravi.
        assertTrue(TestSession.await(() -> me.contacts.size() == 2 && people.searchPeople(null).size() == 1));
    }

    /** Every launch is counted; the third one arms the people-around start and the stored count starts again. */
    @Test
    public void launchesAreCountedInCyclesOfThree() {
        // Resetting the counter makes the three launches read 1, 2 and 3.
        ApiKeys.launchCount = 0;
        for (int launch = 1; launch <= 3; launch++) {
            Robolectric.buildActivity(SplashScreen.class).setup();
            int expected = launch;
            // The loop value is copied into a final local so the lambda can capture it.
            assertTrue(TestSession.await(() -> ApiKeys.launchCount == expected));
        }
        // After the third launch the stored count is present and back at 0, not absent (-1).
        assertEquals(0L, PrefUtils.getPreferences().getLong("launch_count", -1));
    }
}
