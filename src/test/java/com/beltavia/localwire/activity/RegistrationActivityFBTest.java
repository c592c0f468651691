package com.beltavia.localwire.activity;

import android.widget.EditText;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the welcome screen through the social sign-in, with the user name checked while it is typed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegistrationActivityFBTest {

    @Test
    public void businessSignUpChecksTheNameAndOpensDashboard() {
        Store store = TestSession.server();
        // "maya" is added first so that typing it later hits a taken name.
        store.addUser("maya", "Maya Rao", 0);
        // Supplies the email and display name the social sign-in will return.
        TestSession.facebookAccount("ravi@example.com", "Ravi Kumar");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signup).performClick();
        MainActivity login = TestSession.open(shadowOf(welcome).getNextStartedActivity());
        // An unknown social account leads from the login screen to RegistrationActivityFB.
        RegistrationActivityFB reg = TestSession.open(TestSession.follow(login, RegistrationActivityFB.class));
        // Picks the business type, which the later checks expect as business 1 and user type 1.
        reg.findViewById(R.id.rb_yes).performClick();
        EditText userId = reg.findViewById(R.id.userid);

        userId.setText("maya");
        String taken = "This username is not available, please try again.";
        assertTrue(TestSession.await(() -> TestSession.message(reg).equals(taken)));
        // Next stays disabled while the name is taken.
        assertFalse(reg.findViewById(R.id.next).isEnabled());

        userId.setText("ravis.bakery");
        assertTrue(TestSession.await(() -> reg.findViewById(R.id.next).isEnabled()));
        // The first Next leaves the user name step, and the second one, after the full name,
        // submits.
        reg.findViewById(R.id.next).performClick();
        ((EditText) reg.findViewById(R.id.fullname)).setText("Ravi's Bakery");
        reg.findViewById(R.id.next).performClick();

        assertNotNull(TestSession.follow(reg, DashBoardActivity.class));
        Store.User created = store.userByUid("ravis.bakery");
        assertEquals(1, created.business);
        assertEquals("Ravi's Bakery", created.name);
        // The new account must be found again through the social id it was linked to.
        assertEquals(created, store.userBySocialId(created.socialId));
        // The user id is stored as a string, while the user type is stored as an int.
        assertEquals(String.valueOf(created.id), PrefUtils.getString(reg.getString(R.string.PREF_USER_ID), ""));
        assertEquals(created.session, PrefUtils.getString(reg.getString(R.string.PREF_SESSION_TOKEN), ""));
        assertEquals(1, PrefUtils.getInt(reg.getString(R.string.PREF_USER_TYPE), -1));
    }
}
