// Stand-in for play-services-maps' MarkerOptions (see GoogleMap.addMarker).
package com.google.android.gms.maps.model;

/**
 * This holds only position and icon, with no getters, unlike the library's MarkerOptions.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
