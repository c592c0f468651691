package com.moengage.core.internal.pushamp;

import android.content.Context;

import com.moengage.core.Logger;

/**
 * Stand-in for the push SDK's PushAmpManager, the bridge to the push-amp (server-pulled push)
 * module; that module is not part of this app, so scheduling its sync only logs.
 */
public class PushAmpManager {

    private static PushAmpManager instance;

    private PushAmpManager() {
    }

    public static PushAmpManager getInstance() {
        if (instance == null) {
            synchronized (PushAmpManager.class) {
                if (instance == null) {
                    instance = new PushAmpManager();
                }
            }
        }
        return instance;
    }

    public void scheduleServerSync(Context context) {
        Logger.verbose("Core_PushAmpManager scheduleServerSync() : Push-amp module not present.");
    }
}
