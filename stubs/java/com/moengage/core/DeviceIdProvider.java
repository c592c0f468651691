package com.moengage.core;

import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the push SDK's DeviceIdProvider: a stable id of this device (derived from its build
 * fingerprint) and the integration (wrapper SDK) type and version, which a plain app leaves unset.
 */
public class DeviceIdProvider {

    private static DeviceIdProvider instance;

    private DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        String seed = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    /** No wrapper SDK (React Native, Flutter, ...) integrates this app. */
    public String getIntegrationType() {
        return null;
    }

    public String getIntegrationVersion() {
        return null;
    }
}
