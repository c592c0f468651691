package com.moengage.core.model;

import com.moe.pushlibrary.models.GeoLocation;

/**
 * Stand-in for the push SDK's RegisterDeviceRequest: registers this device as a test device.
 */
public class RegisterDeviceRequest extends SdkRequest {

    public final GeoLocation location;
    public final String manufacturer;
    public final String pushId;
    public final String model;

    public RegisterDeviceRequest(SdkRequest baseRequest, GeoLocation location, String manufacturer,
            String pushId, String model) {
        super(baseRequest);
        this.location = location;
        this.manufacturer = manufacturer;
        this.pushId = pushId;
        this.model = model;
    }
}
