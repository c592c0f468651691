package com.moengage.core.model.device;

/**
 * Stand-in for the push SDK's AdvertisingIdInfo (also named core.internal.ads.AdvertisingIdInfo by
 * some callers): the advertising id read from Play Services.
 */
public class AdvertisingIdInfo {

    private final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAdvertisingId() {
        return id;
    }
}
