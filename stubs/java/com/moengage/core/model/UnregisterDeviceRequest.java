package com.moengage.core.model;

/**
 * Stand-in for the push SDK's UnregisterDeviceRequest: removes this device from the test devices.
 */
public class UnregisterDeviceRequest extends SdkRequest {

    public UnregisterDeviceRequest(SdkRequest baseRequest) {
        super(baseRequest);
    }
}
