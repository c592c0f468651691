package com.moengage.core;

/**
 * Stand-in for the push SDK's InitConfig: the settings the app gives the SDK at start (app id,
 * region, push, tracking opt-outs; the fields of SdkConfig2), held in the one process-wide config
 * object that SdkConfig2.getInstance() creates. The app sets InitConfig.getInstance().appId
 * before the SDK runs.
 */
public class InitConfig extends SdkConfig {

    public final PushAmpConfig pushAmpConfig = new PushAmpConfig();

    InitConfig() {
        super();
    }

    public static InitConfig getInstance() {
        return (InitConfig) SdkConfig2.getInstance();
    }

    public static InitConfig getConfig() {
        return getInstance();
    }

    /** Capping of push-amp (server-pulled) notifications. */
    public static class PushAmpConfig {
        public boolean isCappingEnabled;
        public int cappingValue;
    }
}
