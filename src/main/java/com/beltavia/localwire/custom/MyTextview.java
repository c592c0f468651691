/*
 * Only the inflation constructor exists, so the view is created from layout XML, which passes its
 * attributes straight to CustomFontTextView.
 */
package com.beltavia.localwire.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.beltavia.localwire.customviews.CustomFontTextView;

/**
 * The app's text view: a CustomFontTextView, so its asset font comes from the layout.
 */
public class MyTextview extends CustomFontTextView {

    public MyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
