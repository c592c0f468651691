/*
 * Reads the platform's last known location, preferring the network provider over GPS, and records
 * it in preferences. The constructor runs findLastLocation at once. A fix that is found goes
 * through onLocationChanged, which stores the formatted text under PREF_LAT_LNG and sends the
 * waiting-for-location broadcast if one is pending.
 */
package com.beltavia.localwire.locationservices;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.beltavia.localwire.R;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.Logger;

public class LastLocationFinder implements LocationListener {

    private final Context context;
    /**
     * Result of the latest lookup. It is left unchanged when both providers are disabled or an
     * exception stops the lookup.
     */
    Location lastLocation;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    protected LocationManager locationManager;

    public LastLocationFinder(Context context) {
        this.context = context;
        findLastLocation();
    }

    public Location findLastLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is read and the previous lastLocation is returned.
            if (!gpsEnabled && !networkEnabled) {

            } else {

                // try the network provider first
                if (networkEnabled) {

                    Logger.info("Network", "Network");
                    if (locationManager != null) {
                        // If the network provider has no fix, this sets lastLocation to null,
                        // which lets the GPS step below run.
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            onLocationChanged(lastLocation);
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // fall back to GPS when the network gave no location
                if (gpsEnabled && lastLocation==null) {

                    if (locationManager != null) {
                        Logger.info("GPS Enabled", "GPS Enabled");
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            // The fix is handed to onLocationChanged directly, not through
                            // registered updates.
                            onLocationChanged(lastLocation);
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Exceptions, such as a SecurityException when location permission is missing, are
            // only printed.
            e.printStackTrace();
        }

        return lastLocation;
    }


    @Override
    public void onLocationChanged(Location location) {

        String lastKnownAddress = MapsApi.formatLatLng(context, location);

        PrefUtils.putString(context.getResources().getString(R.string.PREF_LAT_LNG), lastKnownAddress);

        // The flag is set to 0 before the broadcast, so setting it to 1 once yields one broadcast
        // even if several fixes arrive.
        if (PrefUtils.getInt("WAITINGFORLOCATION", 0) == 1) {
            Intent i = new Intent();
            i.setAction(context.getResources().getString(R.string.reciver_waiting_location));
            PrefUtils.putInt("WAITINGFORLOCATION", 0);
            context.sendBroadcast(i);

        }

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
