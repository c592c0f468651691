/*
 * Checks the location code against Robolectric's shadow LocationManager: TrackingService receiving
 * network updates, FusedLocationProvider and LastLocationFinder picking the last known fix, and
 * AddressResolver naming coordinates. setUp starts the local test server, grants fine and coarse
 * location, and keeps the shadow manager so tests can feed fixes and read the registered
 * listeners. A stored fix is compared with the latitude_longitude string formatted from the same
 * numbers, so the expected and stored text follow one format.
 */
package com.beltavia.localwire.locationservices;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background tracking, the last known fix, and place names for coordinates. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationTest {

    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        TestSession.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
    }

    /** Started as the profile screen starts it, the service stores each fix and wakes a feed waiting for one. */
    @Test
    public void trackingStoresFixAndWakesWaitingFeeds() {
        // 1 marks a feed as waiting; after the first fix the flag must read 0 and a broadcast with
        // the reciver_waiting_location action must have been sent.
        PrefUtils.putInt("WAITINGFORLOCATION", 1);
        Robolectric.buildService(TrackingService.class, new Intent(app, TrackingService.class)).create().startCommand(0, 1);
        // the updates are asked for once the client has connected
        assertTrue(TestSession.await(() -> !locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()));
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 12.9352, 77.6245));
        // Idling runs the listener callback posted to the main looper, so the preference and the
        // broadcast are in place before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.latitude_longitude, 12.9352, 77.6245), PrefUtils.getString(app.getString(R.string.PREF_LAT_LNG), ""));
        // get(0) requires the wake-up to be the first broadcast sent in this test.
        assertEquals(app.getString(R.string.reciver_waiting_location), shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(0, PrefUtils.getInt("WAITINGFORLOCATION", 0));
    }

    /** The last known fix is found and stored, network first. */
    @Test
    public void lastKnownLocation() {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS and network both hold a fix with different coordinates, so the stored value shows
        // which one was chosen: the network one.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 12.9250, 77.5938));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 12.9784, 77.6408));
        Location best = FusedLocationProvider.getInstance(app).getBestLastLocation();
        assertTrue(best != null);
        // Constructing the finder alone does the lookup and the storing; the object is not kept.
        new LastLocationFinder(app);
        assertEquals(app.getString(R.string.latitude_longitude, 12.9784, 77.6408), PrefUtils.getString(app.getString(R.string.PREF_LAT_LNG), ""));
    }

    /** Coordinates get their locality from the geocode API when the device geocoder has none. */
    @Test
    public void reverseGeocodeShowsLocality() {
        TextView name = new TextView(app);
        new AddressResolver(app, name).resolveCoordinates("12.9352,77.6245");
        // The await result is not asserted here; the equality check that follows fails instead if
        // no name arrived.
        TestSession.await(() -> name.getText().length() > 0);
        assertEquals("Bengaluru", name.getText().toString());

        TextView none = new TextView(app); // no place near: no locality, and no "null" shown
        none.setVisibility(View.GONE);
        new AddressResolver(app, none).resolveCoordinates("0.5,0.5");
        // The view starts GONE, so becoming VISIBLE marks that the lookup finished even though the
        // text stays empty.
        TestSession.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("", none.getText().toString());
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
