package com.moengage.core.config;

/**
 * Stand-in for the push SDK's MiPushConfig: Xiaomi push settings; Mi push is not used by this
 * app, so it holds nothing.
 */
public class MiPushConfig {

    @Override
    public String toString() {
        return "{}";
    }
}
