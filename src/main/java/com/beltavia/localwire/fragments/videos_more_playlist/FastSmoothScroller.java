package com.beltavia.localwire.fragments.videos_more_playlist;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A smooth scroller that snaps to the top and moves at 5 times the per-pixel time.
 */
public class FastSmoothScroller extends LinearSmoothScroller {

    public FastSmoothScroller(Context context) {
        super(context);
    }

    // Aligns the target view with the start of the list
    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    // This returns the milliseconds it takes to
    // scroll one pixel.
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // A factor of 5 makes each pixel take five times longer than the default.
        return 5 * super.calculateSpeedPerPixel(displayMetrics);
    }
}
