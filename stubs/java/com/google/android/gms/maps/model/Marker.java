// Stand-in for play-services-maps' Marker: a marker kept by the map (see GoogleMap).
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Here this only sets a flag; no window is drawn.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
