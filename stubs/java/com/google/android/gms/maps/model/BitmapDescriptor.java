// Stand-in for play-services-maps' BitmapDescriptor: a marker icon, here only its hue.
package com.google.android.gms.maps.model;

/**
 * Only the hue is held here; play-services-maps' descriptor stands for a real icon image.
 */
public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
