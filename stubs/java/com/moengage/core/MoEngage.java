package com.moengage.core;

/**
 * Stand-in for the push SDK's entry class of this name: whether the app is in the foreground.
 */
public final class MoEngage {

    private MoEngage() {
    }

    public static boolean isAppForeground() {
        return ActivityLifecycleManager.getInstance().isAppForeground();
    }
}
