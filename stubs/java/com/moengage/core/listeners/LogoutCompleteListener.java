package com.moengage.core.listeners;

/**
 * Stand-in for the push SDK's LogoutCompleteListener: an app callback for a finished logout.
 */
public interface LogoutCompleteListener {
    void onLogoutComplete();
}
