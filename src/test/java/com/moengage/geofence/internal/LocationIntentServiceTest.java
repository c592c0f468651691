package com.moengage.geofence.internal;

import android.content.Context;
import android.content.Intent;

import com.beltavia.localwire.TestSession;
import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.CoreSettings;
import com.moengage.geofence.internal.repository.GeofenceApiManager;
import com.moengage.geofence.internal.repository.GeofenceNetworkClient;
import com.moengage.geofence.internal.repository.GeofenceStorage;
import com.moengage.geofence.internal.repository.LocationRepository;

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

/** N8: the campaign sync alarm fetches the fences around the last location and keeps the valid campaigns' ids. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationIntentServiceTest {

    @Test
    public void alarmSyncsFences() {
        Store store = TestSession.server();
        Context app = TestSession.sdk("LOCALWIRE01");
        String fence = "{\"transitionType\":\"%s\",\"lat\":12.97,\"lng\":77.59,\"distance\":200,\"expiry\":86400000,"
                + "\"geoId\":\"%s\",\"cid\":\"c9\"%s}";
        store.geofences.add(String.format(fence, "enter", "g1", ""));
        store.geofences.add(String.format(fence, "dwell", "g2", ",\"ldelay\":30000"));
        store.geofences.add(String.format(fence, "dwell", "g3", ""));   // dwell without a loitering delay
        store.geofences.add(String.format(fence, "jump", "g4", ""));    // unknown transition
        CoreSettings.getInstance(app).setLastLocation(new GeoLocation(12.9716, 77.5946));

        app.sendBroadcast(new Intent(app, CampaignSyncAlarm.class));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(LocationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationIntentService.class, started).create().get().onHandleIntent(started);

        assertEquals("g1:c9;g2:c9;", CoreSettings.getInstance(app).getRequestIds());
        assertTrue(CoreSettings.getInstance(app).getLastSyncTime() > 0);
        String request = store.sdkRequests.get(0);
        assertTrue(request, request.startsWith("/v1/geoFences ") && request.contains("\"lat\":\"12.9716\"")
                && request.contains("\"isForeground\":false"));
    }

    /** N9: a fence hit goes to the server with the current location, the fence ids and the stored push id. */
    @Test
    public void fenceHitIsReported() {
        Store store = TestSession.server();
        Context app = TestSession.sdk("LOCALWIRE01");
        app.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit().putString("registration_id", "tok-1").commit();
        new LocationRepository(new GeofenceStorage(app), new GeofenceNetworkClient(new GeofenceApiManager()))
                .geofenceHit3(new GeoLocation(12.97, 77.59), "g1:c9", "enter", true);
        String request = store.sdkRequests.get(0);
        assertTrue(request, request.startsWith("/v1/geoFenceHit ") && request.contains("\"curr_lat\":\"12.97\"")
                && request.contains("\"geoIds\":\"g1:c9\"") && request.contains("\"push_id\":\"tok-1\""));
    }
}
