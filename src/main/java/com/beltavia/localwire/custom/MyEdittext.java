/*
 * Only the inflation constructor exists, so the view is created from layout XML, which passes its
 * attributes straight to CustomEditText.
 */
package com.beltavia.localwire.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.beltavia.localwire.customviews.CustomEditText;

/**
 * The app's edit text: a CustomEditText, so its asset font comes from the layout.
 */
public class MyEdittext extends CustomEditText {

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
