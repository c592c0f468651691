/*
 * Helpers the tests share to seed the server, sign a user in, reach a screen and wait for
 * asynchronous work under Robolectric. server must be called before signIn, which adds the user to
 * the store server gives and writes the same id and session into the app's preferences. Navigation
 * goes through nextStarted and follow, which rely on await turning the main looper and sleeping so
 * threads outside it can progress; settle uses the same loop to wait until StandInServer reports
 * idle. The view helpers, shows and onScreen, inspect a laid-out tree without touching it.
 */
package com.beltavia.localwire;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import com.beltavia.localwire.activity.LocationCheckActivity;
import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;

import standin.StandInServer;
import standin.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in server with an empty store, and a user signed in both on the server and in the app's
 * preferences, as MainActivity leaves them after a sign-in.
 */
public final class TestSession {

    private TestSession() {
    }

    /**
     * Starts the server if needed and empties its store, so every caller begins with no users or
     * content.
     */
    public static Store server() {
        StandInServer.start();
        StandInServer.store().clear();
        return StandInServer.store();
    }

    /**
     * The SDK parts keep process-wide singletons (an earlier test's context, config and task queue): cleared here.
     * The app itself gives the SDK no app id; the id a release would configure is set. Returns the app.
     */
    public static android.content.Context sdk(String appId) {
        // Each entry is a class name and a static field joined by a dot; the last dot splits them,
        // so "a.b.C.instance" clears field "instance" of class "a.b.C".
        String[] singletons = {"com.moengage.core.SdkConfig2.instance", "com.moengage.core.MoEDispatcher.instance",
                "com.moengage.core.CoreSettings.instance", "com.moengage.core.ConfigurationProvider.instance",
                "com.moengage.core.AttributeCache.instance", "com.moengage.core.internal.dao.EventDao.instance",
                "com.moengage.core.internal.events.EventStore.instance", "com.moe.pushlibrary.MoEHelper.instance",
                "com.moengage.core.internal.analytics.AnalyticsHelper.instance",
                "com.moengage.core.task.TaskManager.instance", "com.moengage.core.task.TaskProcessor.instance",
                "com.moengage.core.repository.RepositoryProvider.repository",
                "com.moengage.core.repository.RepositoryProvider.preferenceStorage",
                "com.moengage.firebase.internal.FirebaseRepositoryProvider.repository",
                "com.moengage.geofence.internal.GeofenceManager.instance"};
        try {
            for (String name : singletons) {
                int dot = name.lastIndexOf('.');
                java.lang.reflect.Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // The first class or field that cannot be found stops the loop; entries after it stay
            // uncleared.
            throw new IllegalStateException(e);
        }
        com.moengage.core.InitConfig.getInstance().appId = appId;
        return RuntimeEnvironment.getApplication();
    }

    public static Store.User signIn(String uid, String name) {
        // The session token written to the preferences is the one the store issued, so the app's
        // requests match the server's user.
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

    /** Makes the person the device's Facebook account (the one the Facebook stand-in signs in), in place of any other. */
    public static void facebookAccount(String login, String name) {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Any earlier account of this type is removed first, so exactly one remains.
        for (Account old : accounts.getAccountsByType("com.facebook.auth.login")) accounts.removeAccountExplicitly(old);
        Bundle profile = new Bundle();
        profile.putString("name", name);
        accounts.addAccountExplicitly(new Account(login, "com.facebook.auth.login"), null, profile);
    }

    /** Builds, starts and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component; its class name picks the activity type to build.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows the screens the activity starts, opening each in turn, until one of the given class is started: its
     * intent, or null. A location gate on the way lets the user through: the permission is granted and a fix set.
     */
    public static Intent follow(Activity from, Class<? extends Activity> target) {
        locate(12.97, 77.59);
        // At most five screens are opened on the way; a missing start, an intent without a
        // component, or five hops without the target all give null. With A starting B and B
        // starting the target, the target's intent returns on the second hop.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = nextStarted(from);
            if (next == null || next.getComponent() == null) return null;
            if (next.getComponent().getClassName().equals(target.getName())) return next;
            from = open(next);
        }
        return null;
    }

    /** Runs the main looper until the condition holds or about 10 s have passed (an async server reply). */
    public static boolean await(BooleanSupplier condition) {
        // The condition is tested right after each idle, so one already true returns before any
        // sleep; the sleep lets threads outside the main looper move on.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** Lets the replies on their way in: until the stand-in server has had no connection in hand for two turns. */
    public static void settle() {
        int[] quiet = {0};
        // The counter lives in an array because the lambda cannot reassign a captured local; any
        // busy turn resets it, so idle, busy, idle, idle returns on the fourth turn. If the server
        // never goes quiet, await gives up and settle returns anyway.
        await(() -> (quiet[0] = StandInServer.idle() ? quiet[0] + 1 : 0) >= 2);
    }

    /** The next activity the given one starts, waiting for it as await does; null if none. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Each call removes the intent from the activity's queue, so a second call gets the
        // following start or null.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Passes the location gate that the splash screen opens (LocationCheckActivity) as a user who allows the
     * location, with a fix at the place given: returns the dashboard's intent the gate starts.
     */
    public static Intent throughLocationGate(Intent gate, double lat, double lon) {
        locate(lat, lon);
        return nextStarted(Robolectric.buildActivity(LocationCheckActivity.class, gate).setup().get());
    }

    /** The location permission granted and a fix at the place, as a user lets the location gate through. */
    private static void locate(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Both coarse and fine permissions are granted and the GPS provider enabled before the fix
        // is sent, so a check of either passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        // The fix is stamped with the current time, with 10 m accuracy.
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
    }

    /** The text of the newest in-screen message bar (CacheCleaner) on the activity; "" if none. */
    public static String message(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Children are searched from the last added back, so the newest text view wins.
        for (int i = content.getChildCount() - 1; i > 0; i--) {
            if (content.getChildAt(i) instanceof TextView) return ((TextView) content.getChildAt(i)).getText().toString();
        }
        return "";
    }

    /** True when a visible TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        // A hidden or missing view prunes its subtree; the search is depth first and matches on
        // contained text, not equal text.
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * True when the view, laid out with its window on a 1080x1920 screen, is visible, has a size and lies on the
     * screen, or inside a scroll view on the screen that can bring it there.
     */
    public static boolean onScreen(View view) {
        View root = view.getRootView();
        // Forces an exact 1080x1920 px layout on the whole window, replacing whatever layout it
        // had.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return laidOnScreen(view, root);
    }

    private static boolean laidOnScreen(View view, View root) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        int left = 0, top = 0;
        // Left and top are summed from the view up to the root; when a parent is a ScrollView, the
        // answer becomes whether that ScrollView itself lies on the screen.
        for (View v = view; v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
            if (v.getParent() instanceof android.widget.ScrollView) return laidOnScreen((View) v.getParent(), root);
            left += v.getLeft();
            top += v.getTop();
        }
        // Only the right and bottom edges are compared with the screen: a view at top 1800 that is
        // 200 px high ends at 2000 and fails unless a ScrollView holds it.
        return root.getVisibility() == View.VISIBLE && left + view.getWidth() <= 1080 && top + view.getHeight() <= 1920;
    }
}
