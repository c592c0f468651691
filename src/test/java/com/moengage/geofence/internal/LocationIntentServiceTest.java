/*
 * Drives the geofence sync and transition reporting against the test server's store. Each test
 * starts a server store and the SDK, seeds fence JSON into the store and sets the device's last
 * GPS fix. The first test fires the sync alarm broadcast, catches the service it starts and runs
 * that service's intent by hand. It then checks which fence ids the settings kept and what request
 * went out. The second test syncs directly, fires the pending intent registered for a fence and
 * checks the hit the server recorded.
 */
package com.moengage.geofence.internal;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.beltavia.localwire.TestSession;
import com.moengage.core.CoreSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign sync alarm fetches the fences around the device's last location and keeps the valid campaigns' ids. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationIntentServiceTest {

    /**
     * Fence template: the first %s is the transition type, the second the geo id, the third extra
     * JSON fields inside the object (empty, or starting with a comma). Every fence has campaign id
     * c9, so kept ids read geoId:c9.
     */
    private static final String FENCE = "{\"transitionType\":\"%s\",\"lat\":12.97,\"lng\":77.59,\"distance\":200,"
            + "\"expiry\":86400000,\"geoId\":\"%s\",\"cid\":\"c9\"%s}";

    /** The device's last fix (what the fused location provider reads), with the location permission. */
    private static void deviceFix(Context app, double lat, double lng) {
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The fix, stamped with the current time, becomes the GPS provider's last known location
        // on the shadow LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void alarmSyncsFences() {
        Store store = TestSession.server();
        Context app = TestSession.sdk("LOCALWIRE01");
        // Of these four fences, only g1 (enter) and g2 (dwell with ldelay) are expected to be
        // kept, as the stored request ids below show.
        store.geofences.add(String.format(FENCE, "enter", "g1", ""));
        store.geofences.add(String.format(FENCE, "dwell", "g2", ",\"ldelay\":30000"));
        store.geofences.add(String.format(FENCE, "dwell", "g3", ""));   // dwell without a loitering delay
        store.geofences.add(String.format(FENCE, "jump", "g4", ""));    // unknown transition
        deviceFix(app, 12.9716, 77.5946);

        // The alarm receiver is expected to start LocationIntentService. Idling the main looper
        // delivers the broadcast before the started service is read.
        app.sendBroadcast(new Intent(app, CampaignSyncAlarm.class));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(LocationIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service with the same intent and calls onHandleIntent on this thread.
        Robolectric.buildService(LocationIntentService.class, started).create().get().onHandleIntent(started);

        // Kept fences are stored as geoId:cid pairs, each ending in a semicolon, here g1 then g2.
        // A completed sync also records a nonzero sync time.
        assertEquals("g1:c9;g2:c9;", CoreSettings.getInstance(app).getRequestIds());
        assertTrue(CoreSettings.getInstance(app).getLastSyncTime() > 0);
        // The first recorded request is the fence fetch: its path, the device latitude as a
        // string, and isForeground false.
        String request = store.sdkRequests.get(0);
        assertTrue(request, request.startsWith("/v1/geoFences ") && request.contains("\"lat\":\"12.9716\"")
                && request.contains("\"isForeground\":false"));
    }

    /**
     * A transition delivered to a synced fence's intent (as the location service sends a proximity alert) goes
     * to the server with the current location, the fence's id, the transition and the stored push id.
     */
    @Test
    public void fenceHitIsReported() throws Exception {
        Store store = TestSession.server();
        Context app = TestSession.sdk("LOCALWIRE01");
        // Writes a push token straight into the "pref_moe" preferences under registration_id.
        // commit writes synchronously, so the value is stored before the sync. The hit is later
        // expected to carry it as push_id.
        app.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit().putString("registration_id", "tok-1").commit();
        store.geofences.add(String.format(FENCE, "enter", "g1", ""));
        deviceFix(app, 12.97, 77.59);
        GeofenceManager.getInstance(app).syncLocation();

        // FLAG_NO_CREATE returns only an intent that already exists, so this finds the one the
        // sync registered for g1 (data geofence:g1:c9). If the sync registered none, it would
        // return null.
        PendingIntent registered = PendingIntent.getBroadcast(app, 0, new Intent(app, GeofenceManager.TransitionReceiver.class)
                .setData(Uri.fromParts("geofence", "g1:c9", null)), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The fill-in intent adds KEY_PROXIMITY_ENTERING true, as LocationManager proximity alerts
        // do, which is expected to be reported as an enter transition.
        registered.send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        assertTrue(TestSession.await(() -> !store.geofenceHits.isEmpty()));
        String hit = store.geofenceHits.get(0);
        assertTrue(hit, hit.contains("\"curr_lat\":\"12.97\"") && hit.contains("\"geoIds\":\"g1:c9\"")
                && hit.contains("\"transitionType\":\"enter\"") && hit.contains("\"push_id\":\"tok-1\""));
    }
}
