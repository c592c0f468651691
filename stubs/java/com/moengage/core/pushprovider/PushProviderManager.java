package com.moengage.core.pushprovider;

import com.moengage.core.SdkConfig2;

/**
 * Stand-in for the push SDK's PushProviderManager: whether a push provider other than FCM (Push
 * Kit) is switched on in the push config.
 */
public class PushProviderManager {

    private static PushProviderManager instance;

    private PushProviderManager() {
    }

    public static PushProviderManager getInstance() {
        if (instance == null) {
            synchronized (PushProviderManager.class) {
                if (instance == null) {
                    instance = new PushProviderManager();
                }
            }
        }
        return instance;
    }

    public boolean isPushProviderEnabled() {
        return SdkConfig2.getInstance().pushConfig.isPushKitRegistrationEnabled;
    }
}
