// Stand-in for play-services-maps' BitmapDescriptorFactory (see BitmapDescriptor).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * This works at any time; the library's factory fails unless Maps was initialized first.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
