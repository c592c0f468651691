/*
 * Image view that zooms by changing its own scaleX and scaleY rather than its image matrix; the
 * PhotoViewGestures made in the constructor receives every touch and calls back into getScale and
 * setScale, and taps go out through setOnPhotoTapListener.
 */
package com.beltavia.localwire.myphotoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for a photo shown large: it zooms with pinch and double tap, and reports taps.
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewGestures gestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new PhotoViewGestures(this);
        setOnTouchListener(gestures);
    }

    public void setOnPhotoTapListener(PhotoViewGestures.OnPhotoTapListener listener) {
        gestures.setOnPhotoTapListener(listener);
    }

    /**
     * scaleX and scaleY are always set together, so either one is the zoom.
     */
    public float getScale() {
        return getScaleX();
    }

    /**
     * Zooms the photo to the scale (kept between 1x and 3x), with an animation when animate is
     * set.
     */
    public void setScale(float scale, boolean animate) {
        // Clamps to MIN_SCALE..MAX_SCALE, e.g. 4.5 becomes 3.0 and 0.5 becomes 1.0.
        float target = Math.max(PhotoViewGestures.MIN_SCALE, Math.min(PhotoViewGestures.MAX_SCALE, scale));
        if (animate) {
            // A 200 ms view animation; getScale reads the passing value while it runs.
            animate().scaleX(target).scaleY(target).setDuration(200).start();
        } else {
            setScaleX(target);
            setScaleY(target);
        }
    }
}
