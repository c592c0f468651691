package com.moengage.core.model;

import com.moengage.core.json.JsonPayload;

/**
 * Stand-in for the push SDK's SdkRequest (also named core.request.SdkRequest by some callers):
 * the base every API request is built from, i.e. the app id, the common query parameters and
 * the device's unique id.
 */
public class SdkRequest {

    public final String appId;
    public final JsonPayload payload;
    public final String uniqueId;

    public SdkRequest(String appId, JsonPayload payload, String uniqueId) {
        this.appId = appId;
        this.payload = payload;
        this.uniqueId = uniqueId;
    }

    public SdkRequest(SdkRequest baseRequest) {
        this(baseRequest.appId, baseRequest.payload, baseRequest.uniqueId);
    }
}
