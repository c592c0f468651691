/*
 * Plain enum of two impression outcomes, SHOWN and CLICKED.
 */
package com.moengage.inapp.model.type;

public enum ImpressionEvent {
    SHOWN,
    CLICKED
}
