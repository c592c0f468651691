// Stand-in for play-services-location's LocationSettingsResponse (see SettingsClient).
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
