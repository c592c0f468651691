package com.moengage.inapp.model.type;

/**
 * Describes the type of trigger source.
 *
 */
public enum TriggerSource {
    EVENT,
    USER_ATTRIBUTE;

    /**
     * Throws for null or unknown names; callers must handle the exception.
     */
    public static TriggerSource fromString(String name) {
        return TriggerSource.valueOf(name);
    }
}
