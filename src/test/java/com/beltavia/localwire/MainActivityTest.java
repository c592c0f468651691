/*
 * Drives the sign-in screen through Robolectric against the server's Store. Each test reaches
 * MainActivity from the welcome screen, types credentials, clicks, and checks which screen is
 * started next and what PrefUtils holds afterwards. setUp gives every test a freshly emptied store
 * holding one user with a known password. The social tests instead register accounts through
 * RegistrationActivityFB, then give each account a new token on the server so the next launch ends
 * on the sign-in screen. TestSession supplies the waiting, screen-following and account helpers,
 * which run the main looper until the server's replies have been handled.
 */
package com.beltavia.localwire;

import android.content.Intent;
import android.widget.EditText;

import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.RegistrationActivityFB;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.activity.WelcomeActivity;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the welcome screen, by user name or through the social sign-in (with the social sign-up and a session the server has replaced). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    /**
     * The user added by setUp; its id and session are the values the sign-in test expects to find
     * in the preferences afterwards.
     */
    private Store.User user;

    @Before
    public void setUp() {
        // TestSession.server() empties the store first, so this is the only user and no earlier
        // test's data can match the name; the third argument is passed as it stands.
        user = TestSession.server().addUser("maya", "Maya Rao", 0);
        // Set directly on the stored record, so "secret" is the only password the form can succeed
        // with; empty or any other text must be refused.
        user.password = "secret";
    }

    /**
     * Goes through the welcome screen's sign-in button rather than building MainActivity alone, so
     * the sign-in screen gets the intent the welcome screen really sends; the assert fails the
     * test if the button leads elsewhere.
     */
    private MainActivity openSignIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signin).performClick();
        // Robolectric records started activities instead of launching them; this takes the one the
        // click queued.
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
    }

    /**
     * Fills both fields and taps login; the outcome arrives later, so callers wait through
     * TestSession before checking.
     */
    private void signIn(MainActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void signInStoresSessionAndOpensDashboard() {
        MainActivity login = openSignIn();
        signIn(login, "maya", "secret");
        // nextStarted keeps running the main looper until the reply has been handled and a screen
        // started, or it gives up and returns null.
        Intent next = TestSession.nextStarted(login);
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The id is stored as the decimal text of the server's numeric id, e.g. id 7 is stored as
        // "7"; the token and display name come from the same reply.
        assertEquals(String.valueOf(user.id), PrefUtils.getString(login.getString(R.string.PREF_USER_ID), ""));
        assertEquals(user.session, PrefUtils.getString(login.getString(R.string.PREF_SESSION_TOKEN), ""));
        assertEquals("Maya Rao", PrefUtils.getString(login.getString(R.string.PREF_PROFILE_USER_NAME), ""));
    }

    @Test
    public void emptyOrWrongCredentialsKeepTheUserOut() {
        MainActivity login = openSignIn();
        // An empty password is refused before any request: the message is read at once, without
        // waiting.
        signIn(login, "maya", "");
        assertEquals(login.getString(R.string.login_fields_required), TestSession.message(login));
        signIn(login, "maya", "wrong");
        // A wrong password does reach the server, so its message appears only once the reply has
        // been handled.
        TestSession.await(() -> TestSession.message(login).equals("Wrong user name or password"));
        assertEquals("Wrong user name or password", TestSession.message(login));
        // No screen was started and no id stored; the default "" stands for an absent key.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PrefUtils.getString(login.getString(R.string.PREF_USER_ID), ""));
    }

    /**
     * Two people on one phone sign up through the social sign-in (Asha from the welcome screen's "Sign up", Ben from
     * the sign-in screen her expired session leads to); each, once the server has replaced the session, signs in
     * again the same way to their own account.
     */
    @Test
    public void socialSignUpThenSignInAgainForTwoPeople() {
        // The device's Facebook account decides which person the social sign-in returns, so it is
        // switched before each person's step.
        TestSession.facebookAccount("asha@example.com", "Asha Rao");
        WelcomeActivity welcome = TestSession.open(launch(WelcomeActivity.class));
        welcome.findViewById(R.id.signup).performClick();
        // The welcome screen's sign-up leads on to MainActivity, whose social sign-in meets an
        // unknown account and continues to registration.
        Store.User asha = signUp(TestSession.open(TestSession.nextStarted(welcome)), "asha.rao", "Asha Rao");

        // A new token on the server leaves the one the app stored out of date, so the next launch
        // ends on the sign-in screen.
        asha.session = Store.token();
        TestSession.facebookAccount("ben@example.com", "Ben Okafor");
        MainActivity login = TestSession.open(launch(MainActivity.class));
        login.findViewById(R.id.fb_login).performClick();
        Store.User ben = signUp(login, "ben.okafor", "Ben Okafor");

        ben.session = Store.token();
        TestSession.facebookAccount("asha@example.com", "Asha Rao");
        // The second person was the last to use the phone, so finding the first person's id stored
        // afterwards shows the sign-in opens the returning person's own account, not the previous
        // user's.
        signInAgain(asha);
        // The first person's token is replaced again, so the preferences the last sign-in wrote
        // are out of date before the second person's launch.
        asha.session = Store.token();
        TestSession.facebookAccount("ben@example.com", "Ben Okafor");
        signInAgain(ben);
    }

    /** The app from the launcher, up to the given screen. */
    private static Intent launch(Class<? extends android.app.Activity> screen) {
        // follow opens each screen SplashScreen starts, passing the location gate, until one of
        // the wanted class is started; null means it never came within five hops.
        Intent next = TestSession.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), screen);
        assertNotNull(next);
        return next;
    }

    /** The social sign-in's unknown id goes on to RegistrationActivityFB; a personal account takes the social name. */
    private Store.User signUp(MainActivity login, String uid, String name) {
        // follow starts from the sign-in screen after its social button was clicked, so it first
        // waits for that request's outcome.
        RegistrationActivityFB reg = TestSession.open(TestSession.follow(login, RegistrationActivityFB.class));
        reg.findViewById(R.id.rb_no).performClick();
        ((EditText) reg.findViewById(R.id.userid)).setText(uid);
        // next turns enabled only some time after the id is typed, so the test waits for it
        // instead of clicking at once.
        assertTrue(TestSession.await(() -> reg.findViewById(R.id.next).isEnabled()));
        reg.findViewById(R.id.next).performClick();
        // The full name is filled from the "name" stored with the device's Facebook account.
        assertEquals(name, ((EditText) reg.findViewById(R.id.fullname)).getText().toString());
        assertNotNull(TestSession.follow(reg, DashBoardActivity.class));
        // The account is looked up by the typed id in the server's own store, showing it was
        // created there under the social name.
        Store.User user = StandInServer.store().userByUid(uid);
        assertEquals(name, user.name);
        assertEquals(String.valueOf(user.id), PrefUtils.getString(reg.getString(R.string.PREF_USER_ID), ""));
        return user;
    }

    /** The expired session leads to the sign-in screen, whose social sign-in opens the person's own account. */
    private void signInAgain(Store.User user) {
        MainActivity login = TestSession.open(launch(MainActivity.class));
        login.findViewById(R.id.fb_login).performClick();
        // Reaching the dashboard, then the stored id and token matching this person, shows the
        // sign-in used the current device account.
        assertNotNull(TestSession.follow(login, DashBoardActivity.class));
        assertEquals(String.valueOf(user.id), PrefUtils.getString(login.getString(R.string.PREF_USER_ID), ""));
        assertEquals(user.session, PrefUtils.getString(login.getString(R.string.PREF_SESSION_TOKEN), ""));
    }
}
