/*
 * Implementers write only onResult. onDone and onComplete are default methods that forward to it,
 * so a caller may use whichever name it knows and the same code runs.
 */
package com.beltavia.localwire.listeners;

/**
 * Two-argument result callback: the result object and whether the operation succeeded.
 */
public interface ResultCallback {
    void onResult(Object result, boolean success);

    /**
     * Same as {@link #onResult(Object, boolean)}; the request layer reports through this name.
     */
    default void onDone(Object result, boolean success) {
        onResult(result, success);
    }

    /**
     * Same as {@link #onResult(Object, boolean)}; the upload manager reports through this name.
     */
    default void onComplete(Object result, boolean success) {
        onResult(result, success);
    }
}
