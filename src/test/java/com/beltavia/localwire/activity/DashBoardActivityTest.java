package com.beltavia.localwire.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import static com.beltavia.localwire.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: a signed-in user goes from the splash screen to the dashboard; the tabIndex extra picks the tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DashBoardActivityTest {

    @Test
    public void signedInUserReachesDashboardAndTabIndexPicksTheTab() {
        PrefUtils.getPrefs().edit().clear().commit(); // PrefUtils keeps the first test's preferences
        TestSession.server();
        TestSession.signIn("asha", "Asha");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(DashBoardActivity.class.getName(), next[0].getComponent().getClassName());

        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class, next[0]).setup();
        TextView title = controller.get().findViewById(R.id.title);
        assertEquals("Trending", title.getText().toString());
        controller.newIntent(new Intent(controller.get(), DashBoardActivity.class).putExtra("tabIndex", 4));
        assertTrue(await(() -> "Events".contentEquals(title.getText())));
    }

    /** J88: a business user who signs in with a password gets the settings page that deactivates with it. */
    @Test
    public void businessUserWithAPasswordGetsThePasswordSettings() {
        TestSession.server().addUser("ravis.bakery", "Ravi's Bakery", 1).password = "secret";
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("ravis.bakery");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, TestSession.nextStarted(login)).setup().get();
        dashboard.findViewById(R.id.settings).performClick();
        assertEquals(SettingsPage.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // a business account from the social sign-in keeps its own page
        PrefUtils.putBoolean(dashboard.getString(R.string.PREF_ISFROMFB), true);
        dashboard.findViewById(R.id.settings).performClick();
        assertEquals(FbBusSettings.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
