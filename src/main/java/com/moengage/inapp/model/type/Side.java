package com.moengage.inapp.model.type;

/**
 * Describes a side; unknown values fall back to RIGHT.
 *
 */
public enum Side {
    LEFT,
    RIGHT;

    /**
     * Falls back to RIGHT for null or unrecognised names, since valueOf throws on either.
     */
    public static Side fromString(String name) {
        try {
            return Side.valueOf(name);
        } catch (Exception exception) {
            return RIGHT;
        }
    }
}
