package com.moengage.core.listeners;

/**
 * Stand-in for the push SDK's AppBackgroundListener: an app callback for the app going to the
 * background.
 */
public interface AppBackgroundListener {
    void onAppBackground();
}
