package com.beltavia.localwire;

import org.robolectric.RuntimeEnvironment;

import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;

import standin.StandInServer;
import standin.Store;

/**
 * Test helper: the stand-in server with an empty store, and a user signed in both on the server and in the app's
 * preferences, as MainActivity leaves them after a sign-in.
 */
public final class TestSession {

    private TestSession() {
    }

    public static Store server() {
        StandInServer.start();
        StandInServer.store().clear();
        return StandInServer.store();
    }

    /**
     * Robolectric makes a new MyApplication for every test in one JVM, and MyApplication.onCreate sets the image
     * loader's process-wide singleton, which may be set only once: call this after each test (@After), and in
     * @BeforeClass for what an earlier class left (there, before any test ran, there is nothing to release).
     */
    public static void releaseApp() {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        try {
            java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Store.User signIn(String uid, String name) {
        Store.User user = StandInServer.store().addUser(uid, name, 0);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefUtils.putString(app.getString(R.string.PREF_USER_ID), String.valueOf(user.id));
        PrefUtils.putString(app.getString(R.string.PREF_SESSION_TOKEN), user.session);
        PrefUtils.putString(app.getString(R.string.PREF_USER_NAME), uid);
        PrefUtils.putString(app.getString(R.string.PREF_PROFILE_USER_NAME), name);
        PrefUtils.putString(app.getString(R.string.PREF_UNIQUE_ID), uid);
        BooleanPreferences.putBoolean("IsFirstTimeLaunch", true);
        return user;
    }
}
