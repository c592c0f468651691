package com.moengage.geofence.internal;

import android.content.Context;
import android.content.Intent;

import com.beltavia.localwire.TestSession;
import com.moe.pushlibrary.models.GeoLocation;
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
}
