/*
 * fromString returns CENTER for every input, including null or unknown names.
 */
package com.moengage.inapp.model.type;

public enum Alignment {
    CENTER;

    public static Alignment fromString(String value) {
            try {
                return Alignment.valueOf(value);
            } catch (Exception exception) {
                return CENTER;
            }
    }
}
