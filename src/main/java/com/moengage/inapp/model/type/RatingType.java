/*
 * Enum with a single constant, RATING, and no fields or methods.
 */
package com.moengage.inapp.model.type;

public enum RatingType {
    RATING
}
