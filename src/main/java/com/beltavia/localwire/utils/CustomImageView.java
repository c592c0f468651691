/*
 * An AppCompat image view that adds nothing to its parent; the second constructor is the one
 * layout XML inflation calls.
 */
package com.beltavia.localwire.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the post composer and the link preview.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
