package com.moe.pushlibrary.models;

/**
 * Stand-in for the push SDK's legacy GeoLocation model: a latitude/longitude pair.
 */
public class GeoLocation {

    public double latitude;
    public double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
