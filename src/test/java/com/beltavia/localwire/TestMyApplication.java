/*
 * Runs in place of the app's own application class under Robolectric, putting the process-wide
 * statics back to the state a fresh process has before the app's start-up code sees them. The
 * clearing happens in onCreate before super.onCreate, since the app's start-up reads and sets the
 * same singletons and preferences. afterTest is the only per-test hook with work: it waits for
 * outstanding server replies to land before the next test's store exists.
 */
package com.beltavia.localwire;

import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;
import com.squareup.picasso.Picasso;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The application Robolectric starts for the tests (it takes "Test" + the manifest's class). Every test starts a new
 * MyApplication in the same process, where the process-wide statics set by the previous start remain: Picasso's
 * singleton would make MyApplication.onCreate throw, the preference classes would keep the previous test's
 * preferences, FileProvider its folders, and AppUtils.enabled the "off" that two screens leave. They are reset first,
 * as a new process would have them. ButterKnife's click debouncer is opened again too: a test that ends right after a
 * click leaves it shut (its re-open was queued on the looper it resets).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // Everything here must come before super.onCreate, which sets these singletons and
        // preferences again.
        clear(Picasso.class, "singleton");
        clear(PrefUtils.class, "prefs");
        clear(BooleanPreferences.class, "prefs");
        com.beltavia.localwire.utils.AppUtils.enabled = true;
        try {
            Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails start-up at once instead of letting a test run with
            // leftover state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Nothing to do before a test; the interface requires the method.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A test that ends with requests still on their way would have their replies handled during the next test, whose
     * store no longer holds this test's user: a "session expired" reply then signs the next test's user out. Each
     * test's replies are let in before it ends: until the stand-in server has had no connection in hand for two
     * turns of the main looper in a row.
     */
    @Override
    public void afterTest(Method method) {
        TestSession.settle();
    }

    /**
     * Sets the named static field to null through reflection, whatever its access; any lookup or
     * access failure becomes an IllegalStateException.
     */
    private static void clear(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
