/*
 * Callback for FusedLocationProvider.requestLocation; it receives the chosen fix, or null.
 */
package com.beltavia.localwire.locationservices;

import android.location.Location;

public interface LocationResultListener {
    public void onLocationResult(Location lastLocation);

}
