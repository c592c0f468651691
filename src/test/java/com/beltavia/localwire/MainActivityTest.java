package com.beltavia.localwire;

import android.content.Intent;
import android.widget.EditText;

import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.WelcomeActivity;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J05: sign-in from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    private Store.User user;

    @Before
    public void setUp() {
        user = TestSession.server().addUser("maya", "Maya Rao", 0);
        user.password = "secret";
    }

    private MainActivity openSignIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signin).performClick();
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
    }

    private void signIn(MainActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void signInStoresSessionAndOpensDashboard() {
        MainActivity login = openSignIn();
        signIn(login, "maya", "secret");
        Intent next = TestSession.nextStarted(login);
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), PrefUtils.getString(login.getString(R.string.PREF_USER_ID), ""));
        assertEquals(user.session, PrefUtils.getString(login.getString(R.string.PREF_SESSION_TOKEN), ""));
        assertEquals("Maya Rao", PrefUtils.getString(login.getString(R.string.PREF_PROFILE_USER_NAME), ""));
    }

    @Test
    public void emptyOrWrongCredentialsKeepTheUserOut() {
        MainActivity login = openSignIn();
        signIn(login, "maya", "");
        assertEquals(login.getString(R.string.login_fields_required), TestSession.message(login));
        signIn(login, "maya", "wrong");
        TestSession.await(() -> TestSession.message(login).equals("Wrong user name or password"));
        assertEquals("Wrong user name or password", TestSession.message(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PrefUtils.getString(login.getString(R.string.PREF_USER_ID), ""));
    }
}
