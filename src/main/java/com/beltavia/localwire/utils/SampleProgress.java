package com.beltavia.localwire.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning progress indicator shown while a profile or registration request runs.
 */
public class SampleProgress extends ProgressBar {

    public SampleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
