/*
 * Tests the location gate, which must start the dashboard only once it has both the location
 * permissions and a location fix. gpsOn turns on the GPS provider in the location manager's
 * shadow, fix makes a current, 10 m accurate fix, and dashboard drains the gate's started intents
 * to find the dashboard among them. One test grants the permissions after a fix and expects the
 * dashboard to be started with CLEAR_TASK. One leaves the gate before any fix and expects none,
 * and one checks that a refusal is asked again only while the rationale flag is set.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard opens only after the location permission and a location fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckActivityTest {

    /** The dashboard among the intents the gate started (the others are the permission requests), or null. */
    private static Intent dashboard(LocationCheckActivity gate) {
        // Drains the whole started-activity queue and keeps the last dashboard intent, so a second
        // call sees only what was started after the first.
        Intent dashboard = null;
        for (Intent next; (next = shadowOf(gate).getNextStartedActivity()) != null; ) {
            // Permission requests are started without a component and are passed over.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DashBoardActivity.class.getName())) dashboard = next;
        }
        return dashboard;
    }

    /** The location manager's shadow, with GPS turned on. */
    private static ShadowLocationManager gpsOn(Application app) {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** A fresh, accurate GPS fix. */
    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setAccuracy(10);
        // Stamped with the current wall-clock time, so the fix is as recent as one can be when the
        // gate sees it.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void dashboardWaitsForPermissionAndFix() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = gpsOn(app);
        String[] wanted = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        LocationCheckActivity gate = Robolectric.buildActivity(LocationCheckActivity.class).setup().get();
        // setup alone makes the gate ask for coarse and then fine location, in that order.
        assertArrayEquals(wanted, shadowOf(gate).getLastRequestedPermission().requestedPermissions);

        assertNull(dashboard(gate));

        // The fix comes in first and the grant after it. The result callback is called directly
        // with request code 2, after the shadow grants the permissions, so later permission checks
        // in the gate pass.
        locations.simulateLocation(fix());
        shadowOf(app).grantPermissions(wanted);
        gate.onRequestPermissionsResult(2, wanted,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs whatever the grant posted to the main thread before the started intents are read.
        ShadowLooper.idleMainLooper();
        Intent next = dashboard(gate);
        assertNotNull(next);
        // Only the CLEAR_TASK bit is checked; other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Once the user has left the gate while it waited for a fix, a later fix no longer opens the dashboard. */
    @Test
    public void leftGateDoesNotOpenDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = gpsOn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Every retry restarts the marker's bounce; frames come only as the looper's clock moves on.
        ShadowChoreographer.setPaused(true);

        ActivityController<LocationCheckActivity> controller = Robolectric.buildActivity(LocationCheckActivity.class).setup();
        LocationCheckActivity gate = controller.get();
        // Two seconds of looper time let the gate's retries run; a running marker animation shows
        // it is still waiting for a fix.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull("the gate waits for a fix", gate.customImageVIew.getAnimation());
        assertNull(dashboard(gate));

        // The gate goes through pause, stop and destroy before any fix exists, so the fix below
        // arrives at a gate that is gone.
        controller.pause().stop().destroy();
        locations.simulateLocation(fix());
        // Runs any retry still pending; none of them may start the dashboard.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull("the dashboard opened after the gate was left", dashboard(gate));
    }

    /** A refusal asks again while the system would still show the prompt, and not once the refusal is permanent. */
    @Test
    public void permanentRefusalIsNotAskedAgain() {
        String[] wanted = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        LocationCheckActivity gate = Robolectric.buildActivity(LocationCheckActivity.class).setup().get();
        // The rationale flag is set before the first refusal, so the gate must make a new request,
        // a different object from the one setup made.
        shadowOf(gate.getPackageManager()).setShouldShowRequestPermissionRationale(wanted[0], true);
        Object asked = shadowOf(gate).getLastRequestedPermission();
        gate.onRequestPermissionsResult(2, wanted, refused);
        assertNotSame(asked, shadowOf(gate).getLastRequestedPermission());

        // With the rationale flag cleared, the refusal counts as permanent and the last request
        // object stays the same.
        shadowOf(gate.getPackageManager()).setShouldShowRequestPermissionRationale(wanted[0], false);
        asked = shadowOf(gate).getLastRequestedPermission();
        gate.onRequestPermissionsResult(2, wanted, refused);
        assertSame(asked, shadowOf(gate).getLastRequestedPermission());
    }
}
