/*
 * Implemented by anything that can reload its content on demand through refresh().
 */
package com.beltavia.localwire.listeners;

public interface Refreshable {
    void refresh();
}
