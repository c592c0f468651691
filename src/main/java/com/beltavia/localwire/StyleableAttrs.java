/*
 * Re-exports the two generated styleable arrays as constants, in a holder that the private
 * constructor keeps from being instantiated.
 */
package com.beltavia.localwire;

/**
 * Styled-attribute arrays read by the custom font views (res/values/attrs.xml). Index 0 of
 * CustomFontTextView is thickFont and index 1 is normalFont; CustomEditText holds normalFont only.
 */
public final class StyleableAttrs {
    public static final int[] CustomFontTextView = R.styleable.CustomFontTextView;
    public static final int[] CustomEditText = R.styleable.CustomEditText;

    private StyleableAttrs() {
    }
}
