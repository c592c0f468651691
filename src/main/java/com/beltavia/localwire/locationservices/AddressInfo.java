/*
 * Holder for one parsed geocoding result; fields stay null or 0.0 when absent.
 */
package com.beltavia.localwire.locationservices;

public class AddressInfo {
    public String adminArea;
    public String subAdminArea;
    public String country;
    public String locality;
    public String postalCode;
    public double latitude;
    public double longitude;
}
