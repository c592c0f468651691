/*
 * Plain enum of ten action kinds, with no fields or methods.
 */
package com.moengage.inapp.model.type;

public enum ActionType {
    DISMISS,
    TRACK_DATA,
    NAVIGATE,
    SHARE,
    COPY_TEXT,
    CALL,
    SMS,
    CUSTOM_ACTION,
    CONDITION_ACTION,
    USER_INPUT,

}
