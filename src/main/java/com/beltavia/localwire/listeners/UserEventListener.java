/*
 * Notified when a user is selected, or updated with a connection type.
 */
package com.beltavia.localwire.listeners;

public interface UserEventListener {
    void onUserSelected(String userId);
    void onUserUpdated(String userId, int connectionType);
}
