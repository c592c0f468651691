/*
 * Checked exception carrying a message, thrown when a request cannot be built.
 */
package com.moengage.core.exception;

public class SdkException extends Exception {
    private static final long serialVersionUID = -5429313798902234160L;

    public SdkException(String message) {
        super(message);
    }

}
