package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for the push SDK's MoEDTManager, the bridge to the device-trigger module; that module
 * is not part of this app, so closing it only logs.
 */
public class MoEDTManager {

    private static MoEDTManager instance;

    private MoEDTManager() {
    }

    public static MoEDTManager getInstance() {
        if (instance == null) {
            synchronized (MoEDTManager.class) {
                if (instance == null) {
                    instance = new MoEDTManager();
                }
            }
        }
        return instance;
    }

    public void onAppClose(Context context) {
        Logger.verbose("Core_MoEDTManager onAppClose() : Device trigger module not present.");
    }
}
