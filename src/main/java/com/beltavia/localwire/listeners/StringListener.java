package com.beltavia.localwire.listeners;

/**
 * Callback receiving a string value.
 */
public interface StringListener {
    /**
     * Called once per value received; the value may be null.
     */
    void onStringReceived(String value);
}
