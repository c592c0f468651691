/*
 * Receives peer state, sync state and online status changes; the first two carry a user id.
 */
package com.beltavia.localwire.listeners;

public interface ConnectionListener {
    void onPeerStateChanged(boolean forceRefresh, int userId);
    void onSyncChanged(boolean syncing, int userId);
    void onStatusUpdated(boolean online, int status, boolean refresh);
}
