package com.beltavia.localwire.activity;

import android.content.Intent;
import android.widget.TextView;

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
}
