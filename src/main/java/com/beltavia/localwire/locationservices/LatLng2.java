/*
 * Parcelable pair of latitude and longitude that can travel in an Intent or Bundle. writeToParcel
 * and the Parcel constructor must use the same order, latitude then longitude, or the values come
 * back swapped.
 */
package com.beltavia.localwire.locationservices;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng2 implements Parcelable {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    @Override
    public String toString() {
        // Example: 12.5 and 77.25 give "12.5,77.25", the form AddressResolver.resolveCoordinates
        // splits on its comma.
        return latitude + "," + longitude;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public LatLng2(double lat, double lon, String address) {
        this.latitude = lat;
        this.longitude = lon;
    }

    private LatLng2(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<LatLng2> CREATOR = new Parcelable.Creator<LatLng2>() {
        @Override
        public LatLng2 createFromParcel(Parcel parcel) {
            return new LatLng2(parcel);
        }

        @Override
        public LatLng2[] newArray(int size) {
            return new LatLng2[size];
        }


    };
}
