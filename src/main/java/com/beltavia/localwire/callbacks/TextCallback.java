package com.beltavia.localwire.callbacks;

/**
 * Callback receiving a text value.
 */
public interface TextCallback {
    /**
     * Called once per value received; the text may be null.
     */
    void onTextReceived(String text);
}
