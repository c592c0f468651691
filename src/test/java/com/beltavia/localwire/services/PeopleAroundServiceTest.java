/*
 * Runs a full launch from the splash screen to the dashboard with the launch counter set so that
 * this launch is the third, and checks that the dashboard starts PeopleAroundService among its
 * other services. The captured intent is then used to start the service by hand. Its dialog must
 * list a located user near the device's fix, and the opt-out button must close the dialog and
 * store the opt-out flag. The server and the signed-in session from TestSession must exist before
 * any activity is built.
 */
package com.beltavia.localwire.services;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.dialog.PeopleAroundDialog;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import static com.beltavia.localwire.TestSession.await;
import static com.beltavia.localwire.TestSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On every third launch the feed starts PeopleAroundService, whose pop-up lists people around. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PeopleAroundServiceTest {

    @Test
    public void thirdLaunchShowsPeopleAroundUntilTheUserOptsOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the prefs first drops any earlier opt-out or state, and seeding the count at 2
        // makes the launch below the third, the one that brings up the pop-up.
        PrefUtils.getPrefs().edit().clear().putLong("launch_count", 2).commit(); // two earlier launches
        Store store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        // A second user with coordinates and the located flag, about 0.0004 degrees from the fix
        // in each axis, so the service has someone near to list.
        Store.User ravi = store.addUser("ravi", "Ravi Kumar", 0);
        ravi.lat = 12.972;
        ravi.lon = 77.595;
        ravi.located = true;

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen's next started activity goes through the location step with the same
        // fix; the intent that comes back is what starts the dashboard.
        Intent dashboard = TestSession.throughLocationGate(TestSession.nextStarted(splash), 12.9716, 77.5946);
        // The fix must be back in prefs before the dashboard is set up, or the search below has no
        // position to work from.
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.9716,77.5946"); // the splash cleared it; then the fix comes
        Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup();
        // A one-element array lets the lambda keep the intent it matched; each poll drains one
        // started service, so services started earlier are skipped until PeopleAroundService
        // appears.
        Intent[] started = new Intent[1]; // after the start-up's and the dashboard's other services
        assertTrue(await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(PeopleAroundService.class.getName())));

        // Robolectric only records started services, so the service is built and started here with
        // the captured intent.
        Robolectric.buildService(PeopleAroundService.class, started[0]).create().startCommand(0, 1);
        // The dialog is filled in asynchronously, so the wait lasts until the list shows the
        // nearby user's name.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof PeopleAroundDialog
                && shows(ShadowDialog.getLatestDialog().findViewById(R.id.list), "Ravi Kumar")));
        Dialog popUp = ShadowDialog.getLatestDialog();
        // Pressing the opt-out both dismisses the dialog and writes the flag checked below.
        popUp.findViewById(R.id.btn_dont_show).performClick();
        assertFalse(popUp.isShowing());
        assertTrue(PrefUtils.getBoolean("dont_show_people_arround", false));
    }
}
