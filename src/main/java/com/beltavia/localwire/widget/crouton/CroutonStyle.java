/*
 * Styles for the message bar; ALERT and ERROR share one colour, as do CONFIRM and SUCCESS.
 */
package com.beltavia.localwire.widget.crouton;

/**
 * Kinds of the in-screen message bar, each with its background colour.
 */
public enum CroutonStyle {
    ALERT(0xFFCC0000),
    CONFIRM(0xFF669900),
    INFO(0xFF0099CC),
    ERROR(0xFFCC0000),
    SUCCESS(0xFF669900),
    WARNING(0xFFFF8800);

    /**
     * CacheCleaner reads this field directly from within the same package.
     */
    final int backgroundColor;

    CroutonStyle(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
