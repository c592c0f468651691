package com.beltavia.localwire.listeners;

/**
 * Marker interface; declares no methods.
 */
public interface SyncMarker {
}
