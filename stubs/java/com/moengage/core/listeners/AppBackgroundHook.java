package com.moengage.core.listeners;

import android.content.Context;

/**
 * Stand-in for the push SDK's AppBackgroundHook: an SDK module told when the app goes to the
 * background.
 */
public interface AppBackgroundHook {
    void goingToBackground(Context context);
}
