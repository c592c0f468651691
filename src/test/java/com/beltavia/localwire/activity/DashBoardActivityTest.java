/*
 * Drives a signed-in user from SplashScreen through LocationCheckActivity to DashBoardActivity. It
 * switches tabs with a new intent and feeds a location fix into the TrackingService that the
 * dashboard starts, then waits for the Events tab to pick it up. A second test checks which
 * settings screen the settings button opens for a business account, depending on a stored sign-in
 * flag. openFromDashboard is a static helper other tests use to reach a screen through a dashboard
 * control. PrefUtils preferences outlive a single test, so tests that depend on a clean state
 * clear them first.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.fragments.home.EventsAroundTab;
import com.beltavia.localwire.locationservices.TrackingService;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.TestSession.shows;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user goes from the splash screen through the location gate to the dashboard, whose
 * tracking stores the next fix and wakes the tabs waiting for it; the tabIndex extra picks the tab.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DashBoardActivityTest {

    /** The screen that the dashboard's control opens, started as the tap starts it. */
    public static <T extends Activity> T openFromDashboard(int control, Class<T> screen) {
        PrefUtils.putBoolean("is_location_check_done", true); // the feed's once-per-install locality check
        // Built with no extras, so the dashboard opens on its default tab.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(control).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Checking the started component first makes a wrong control fail here, before the target
        // screen is built from the intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is built from the very intent the dashboard produced, so it receives whatever
        // extras the tap attached.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void signedInUserReachesDashboardThroughTheLocationGate() {
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        Store store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        // The event sits at a different point from the fix given to the gate below. The Events tab
        // therefore starts out empty and fills only after the tracking fix moves the user to the
        // event's coordinates.
        store.addEvent(store.addUser("townhall", "Town Hall", 1).id, "Jazz night", 0, 51.5074, -0.1278);
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent gate = TestSession.nextStarted(splash);
        assertEquals(LocationCheckActivity.class.getName(), gate.getComponent().getClassName());
        // Returns the intent the gate starts once it has a fix at these coordinates.
        Intent next = TestSession.throughLocationGate(gate, 12.9716, 77.5946);
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so a new intent can later be delivered to the same running
        // dashboard.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class, next).setup();
        TextView title = controller.get().findViewById(R.id.title);
        assertEquals("Trending", title.getText().toString());
        // newIntent reaches the running activity instead of creating a new one; tabIndex 4 is
        // expected to switch the title from "Trending" to "Events".
        controller.newIntent(new Intent(controller.get(), DashBoardActivity.class).putExtra("tabIndex", 4));
        assertTrue(await(() -> "Events".contentEquals(title.getText())));
        View events = tab(controller.get(), EventsAroundTab.class).getView();
        assertTrue(await(() -> shows(events, "No Events Around")));

        // The dashboard started the tracking; its first fix, elsewhere, is stored and wakes the Events tab there.
        Intent[] tracking = new Intent[1];
        // Each poll takes one intent from the started-service queue, so any service started before
        // TrackingService is consumed and skipped.
        assertTrue(await(() -> (tracking[0] = shadowOf(app).getNextStartedService()) != null
                && tracking[0].getComponent().getClassName().equals(TrackingService.class.getName())));
        // Runs the service's onCreate and then onStartCommand with flags 0 and start id 1, as a
        // real start would.
        Robolectric.buildService(TrackingService.class, tracking[0]).create().startCommand(0, 1);
        // Lets the work the service posted to the main looper run before the fix is simulated, so
        // the fix has a listener to reach.
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to the listeners registered for this provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(await(() -> shows(events, "Jazz night")));
    }

    /** A business user who signs in with a password gets the settings page that deactivates with it. */
    @Test
    public void businessUserWithAPasswordGetsThePasswordSettings() {
        // Fourth argument 1 is the account type passed to addUser; setting password makes this
        // account sign in through the login form.
        TestSession.server().addUser("ravis.bakery", "Ravi's Bakery", 1).password = "secret";
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("ravis.bakery");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // The login screen's next started intent is expected to open the dashboard.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestSession.nextStarted(login)).setup().get();
        dashboard.findViewById(R.id.settings).performClick();
        assertEquals(SettingsPage.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // a business account from the social sign-in keeps its own page
        PrefUtils.putBoolean(dashboard.getString(R.string.PREF_ISFROMFB), true);
        // The same button is tapped again; the new route shows that the flag is read at click
        // time, not when the dashboard was created.
        dashboard.findViewById(R.id.settings).performClick();
        assertEquals(FbBusSettings.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
