/*
 * Finds a device location by comparing fixes from the Google Play services fused provider with
 * those from the platform LocationManager. getInstance builds a new instance on every call after
 * disconnecting the previous one, and the constructor starts connecting a GoogleApiClient at once.
 * getBestLastLocation reads last-known fixes synchronously, while requestLocation reads the fused
 * fix through a Task and reports to a LocationResultListener. Both keep the fix with the smaller
 * accuracy radius and then disconnect the client, so an instance serves one lookup.
 * checkLocationSettings can prompt the user to turn location on.
 */
package com.beltavia.localwire.locationservices;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.beltavia.localwire.utils.Logger;

/*
    Picks the best last known location from the fused provider and the location manager
 */
public class FusedLocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Used for permission checks, system services and the settings prompt; checkLocationSettings
     * casts it to AppCompatActivity.
     */
    private Context context;
    /**
     * Starts connecting in the constructor; the connection completes later, in onConnected.
     */
    private GoogleApiClient apiClient;
    private FusedLocationProviderClient fusedApi;
    private LocationManager locationManager;
    /**
     * Seconds between updates. It is multiplied by 1000 where LocationRequest expects
     * milliseconds, so 30 gives 30000 ms.
     */
    private int updateIntervalSeconds = 30;
    /**
     * Most recent instance from getInstance; it is replaced, not reused, on every call.
     */
    public static FusedLocationProvider instance;


    private FusedLocationProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);


        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                context);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();
        // connect returns before the connection exists, so isConnected is still false right after
        // construction, until onConnected runs.
        apiClient.connect();

    }

    public static FusedLocationProvider getInstance(Context context) {
        if (instance != null) {
            // The previous instance's updates are removed and its client released before the new
            // instance connects.
            instance.disconnect();
        }
        instance = new FusedLocationProvider(context);
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Called after a connection is established, we can start recieving location data
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(updateIntervalSeconds * 1000);
        // A displacement of 0 m means updates are not held back by distance moved.
        locationRequest.setSmallestDisplacement(0);

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates go to this object every 30 s at high accuracy and keep running until
            // disconnect removes them. Without fine or coarse permission, none are requested.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // The connection to Google Play services was lost for some reason.
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Could not connect to Google Play services
    }

    /**
     * Returns whichever fix exists. When both exist, the smaller accuracy radius in metres wins
     * and a tie goes to fusedLocation. Example: GPS 8.0 against fused 15.0 returns the GPS fix,
     * while 15.0 against 15.0 returns the fused fix. Returns null only when both are null.
     */
    protected Location pickBestLocation(Location gpsLocation, Location fusedLocation) {

        if (gpsLocation == null && fusedLocation != null)
            return fusedLocation;

        else if (fusedLocation == null && gpsLocation != null)
            return gpsLocation;

        else if (gpsLocation != null && fusedLocation != null) {
            if (gpsLocation.getAccuracy() < fusedLocation.getAccuracy())
                return gpsLocation;

            else
                return fusedLocation;

        } else
            return null;

    }

    /**
     * Same rule as pickBestLocation, but a tie goes to gpsLocation, the second argument. Callers
     * pass other providers' fixes in these two positions.
     */
    protected Location pickAccurateLocation(Location location2, Location gpsLocation) {

        if (location2 == null && gpsLocation != null)
            return gpsLocation;

        else if (gpsLocation == null && location2 != null)
            return location2;

        else if (location2 != null && gpsLocation != null) {
            if (location2.getAccuracy() < gpsLocation.getAccuracy())
                return location2;

            else
                return gpsLocation;

        } else
            return null;
    }

    /**
     * Without fine or coarse permission this returns null and touches neither the providers nor
     * the client.
     */
    public Location getBestLastLocation() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location fusedLocation = null, gpsLocation = null, networkLocation = null;
            Location bestLocation = null;

            if (apiClient != null && apiClient.isConnected()) {
                // Skipped when called right after construction, because the client is still
                // connecting.
                fusedLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }

            // The LocationManager last-known fixes are read synchronously and each may be null.
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Logger.info("psOrlFused", gpsLocation + "-----" + fusedLocation + "-----" + networkLocation);
            bestLocation = pickBestLocation(gpsLocation, fusedLocation);
            // bestLocation is null here only when both the GPS and fused fixes are null. The
            // fallback therefore yields the network fix, or null.
            bestLocation = (bestLocation == null) ? pickAccurateLocation(fusedLocation, networkLocation) : bestLocation;
            // The client is disconnected, so a later call on this instance skips the fused source
            // and uses only LocationManager.
            disconnect();

            return bestLocation;

        }
        else
            return null;
    }


    /*
        Latest Fused Location Request
     */

    public void requestLocation(final LocationResultListener listener) {
        // Without permission, or with a null client, the method returns and the listener is never
        // called. The second if is the body of the first, because the first has no braces.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        if (apiClient != null) {
            // The platform fixes are read here, before the fused request starts, and are captured
            // for the callback.
            final Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            final Location network2Location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // Uses FusedLocationProviderClient rather than apiClient, so this path does not depend
            // on apiClient being connected.
            fusedApi = LocationServices.getFusedLocationProviderClient(context);
            Task<Location> locationTask = fusedApi.getLastLocation();

            locationTask.addOnSuccessListener( new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    Location bestLocation = null;
                    // location is null when no fused fix is available. The same tie and fallback
                    // rules as in getBestLastLocation apply, so the result can be null.
                    bestLocation = pickBestLocation(gpsLocation, location);
                    bestLocation = (bestLocation == null) ? pickAccurateLocation(network2Location, location) : bestLocation;
                    // The client is disconnected before the listener runs. The Task completes
                    // once, so the listener is called exactly once, from either this callback or
                    // the failure callback.
                    disconnect();
                    listener.onLocationResult(bestLocation);
                }
            });
            locationTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    disconnect();
                    // A failure reports null, the same value as finding no fix.
                    listener.onLocationResult(null);
                }
            });
        }
    }

    /**
     * True when the GPS or network provider is enabled in system settings; this says nothing about
     * app permission.
     */
    public boolean isLocationEnabled() {
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gps_enabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Does nothing when the client is null. Otherwise it asks the settings API whether current
     * settings satisfy a high-accuracy request; success needs no action.
     */
    public void checkLocationSettings() {
        if (apiClient != null) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(updateIntervalSeconds * 1000);
            locationRequest.setSmallestDisplacement(0);
            locationRequest.setFastestInterval(5000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            final LocationSettingsRequest locationSettingsRequest = builder.build();

            final Task<LocationSettingsResponse> locationSettingsResultTask = LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest);

            locationSettingsResultTask.addOnSuccessListener( new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResult) {
                }
            });

            locationSettingsResultTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only a ResolvableApiException carries a dialog the user can act on; other
                    // failures are dropped.
                    if (e instanceof ResolvableApiException) {
                        // context must be an AppCompatActivity here, or the cast throws
                        // ClassCastException. The user's choice comes back to that activity's
                        // onActivityResult with request code 8985.
                        try {
                            // Show the activity asking the user to enable location
                            ((ResolvableApiException)e).startResolutionForResult((androidx.appcompat.app.AppCompatActivity) context, 8985);
                            Logger.info("location2", "566" + context);
                        } catch (IntentSender.SendIntentException sendException) {
                            // Ignore the error.
                        }
                    }
                }
            });
        }
    }


    /**
     * Called after each lookup and by getInstance; stops the updates started in onConnected and
     * releases the client.
     */
    public void disconnect() {
        if(apiClient!=null) {
            // removeLocationUpdates needs a connected client, so it is skipped while the client is
            // connecting or already disconnected.
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            apiClient.disconnect();
        }
    }

}
