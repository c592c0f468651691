package com.moengage.inapp.model.type;

/**
 * Provides a type to describe the type of orientation.
 *
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL;

    /**
     * Throws for null or unknown names, unlike Side and Alignment which fall back.
     */
    public static Orientation fromString(String name) {
        return Orientation.valueOf(name);
    }
}
