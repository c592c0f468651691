package com.moengage.inapp.model.type;

/**
 * Type to describe the type of element.
 *
 */
public enum ElementType {
    BUTTON,
    TEXT,
    IMAGE,
    RATING,
    CLOSE_BUTTON;

    /**
     * Throws for null or unknown names; there is no default element type.
     */
    public static ElementType fromString(String value) {
        return ElementType.valueOf(value);
    }
}
