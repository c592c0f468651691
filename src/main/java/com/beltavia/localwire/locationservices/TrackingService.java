/*
 * Background service that keeps the stored location current from two sources: fused updates from
 * Google Play services and the platform network provider. onCreate builds the request and the
 * client, onStartCommand connects the client, and onConnected starts both kinds of updates when
 * permission allows. Every fix from either source goes through handleLocation. It stores the
 * formatted location under PREF_LAT_LNG and, when the WAITINGFORLOCATION flag is 1, clears the
 * flag and sends one broadcast. onDestroy removes the updates and disconnects.
 */
package com.beltavia.localwire.locationservices;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.Refreshable;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.Logger;

/**
 * Background service for location tracking.
 */
public class TrackingService extends Service implements com.google.android.gms.location.LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Refreshable {

    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Formatted text of the latest fix from either source, as written to preferences.
     */
    String lastLocationText;

    /**
     * Larger the value, more the time difference in the location finding
     */
    public static final int UPDATE_INTERVAL = 60 * 1000;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * The private preference file for this app.
     */
    public static final String SHARED_PREFERENCES =
            "com.example.android.location.SHARED_PREFERENCES";

    /**
     * The fastest rate for active location updates.
     */
    public static final int FASTEST_INTERVAL = 1000;

    /**
     * Preference key that tracks whether location updates were requested.
     */
    public static final String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";

    /**
     * refresh acts only when this is non-null; it then disconnects before reconnecting.
     */
    private LocationConnectionHandler callbacks;
    /**
     * Set to this service in onCreate, so other code can call refresh through the Refreshable
     * interface.
     */
    public static Refreshable instance;
    private LocationManager locationManager;
    /**
     * Opened on the SHARED_PREFERENCES file; in this class, only KEY_UPDATES_REQUESTED is written
     * here.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Latest start intent; it may be null when the system restarts the service.
     */
    Intent intent;

    public TrackingService() {
        new Message();
    }

    /**
     * Must run before onStartCommand, which calls connect on mGoogleApiClient, and calling it from
     * onCreate ensures that order. The client is only built here, not connected.
     */
    private void setupServices() {
        mLocationRequest = LocationRequest.create();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Interval for active location updates, in milliseconds.
        mLocationRequest.setInterval(UPDATE_INTERVAL);

        // Fastest rate for active location updates, in milliseconds.
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        prefs = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                getApplicationContext());
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        mGoogleApiClient = builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();

    }

    /*
        Handling new location
     */
    private void handleLocation(Location location, String LocationProviderName) {
        // Called from both the fused and the network callbacks; the provider name appears only in
        // the log line.
        lastLocationText = MapsApi.formatLatLng(
                this, location);
        PrefUtils.putString(
                getResources().getString(
                        R.string.PREF_LAT_LNG), lastLocationText);

        Logger.d("TrackingService->", "Updates-Started-->1" + LocationProviderName
                + PrefUtils.getInt("WAITINGFORLOCATION", 0) + "---" + lastLocationText);
        if (PrefUtils.getInt(
                "WAITINGFORLOCATION", 0) == 1) {
            Intent i = new Intent();

            i.setAction(
                    getResources().getString(
                            R.string.reciver_waiting_location));
            // The flag is cleared before sending, so a pending wait yields one broadcast even when
            // fused and network fixes arrive close together.
            PrefUtils.putInt(
                    "WAITINGFORLOCATION",
                    0);
            Logger.d("TrackingService->", "Updates-Started-->2" + PrefUtils.getInt("WAITINGFORLOCATION", 0));

            sendBroadcast(i);

        }
    }

    @Override
    public void refresh() {
        if (callbacks != null) {
            callbacks.disconnect();
            callbacks.connect();
        }
    }


    @Override
    public void onCreate() {
        setupServices();
        // Publishing the instance lets refresh be reached from outside the service.
        instance = this;
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        // Updates can be removed only over a connected client, so stopLocationUpdates is skipped
        // otherwise; disconnect runs either way.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The tag only marks the log line as coming from the fused source; the network listener
        // passes a different tag.
        handleLocation(location, "&&&&&");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        this.intent = intent;
        // Connect is called on every start command, and onConnected then starts the updates.
        mGoogleApiClient.connect();

        // intent can be null because the default return value keeps the service sticky, and a
        // sticky restart delivers no intent.
        if (intent != null) {
            Bundle extras = intent.getExtras();
        }

        // On the first start the key is absent, so false is written with commit, a synchronous
        // write; later starts find the key.
        if (prefs.contains(KEY_UPDATES_REQUESTED)) {
            boolean reqLocationUpdates = prefs.getBoolean(KEY_UPDATES_REQUESTED, false);

        } else {
            prefsEditor.putBoolean(KEY_UPDATES_REQUESTED, false);
            prefsEditor.commit();

        }

        // The default Service result, START_STICKY on current targets, lets the system recreate
        // the service with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Platform listener for network-provider fixes. Only onLocationChanged acts, and it feeds the
     * same handleLocation as the fused path.
     */
    LocationListener networkListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {

            handleLocation(location, "*****");

        }
    };

    /*
        Check if the device has permission to get location and start updates
     */
    private void startLocationUpdates() {
        // Does nothing without a connected client and location permission.
        if (mGoogleApiClient.isConnected() && hasLocationPermission()) {
            Logger.d("TrackingService", "Updates Started");
            // Fused updates arrive every 60 s, or as often as every 1 s when faster ones are
            // available, and are delivered to onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, this.mLocationRequest, this);

            // The network listener only needs one of fine or coarse permission, the same
            // condition that hasLocationPermission checks.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 0 ms and 0 m mean the network provider delivers every fix it produces, with no
                // time or distance filter.
                locationManager.requestLocationUpdates(
                        android.location.LocationManager.NETWORK_PROVIDER, 0, 0,
                        this.networkListener);

            }
        }
    }

    private boolean hasLocationPermission() {
        // Before API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Returns true when either fine or coarse permission is granted.
        return (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

    }

    /**
     * Called only from onDestroy, with a connected client. Fused removal needs permission, as the
     * request did, while the network listener is removed regardless.
     */
    private void stopLocationUpdates() {
        if (hasLocationPermission())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        if (networkListener != null) {
            locationManager.removeUpdates(networkListener);
        }
    }


}
