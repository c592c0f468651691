package com.beltavia.localwire.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning progress indicator shown while comments load or post.
 */
public class SampleProgressView extends ProgressBar {

    public SampleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
