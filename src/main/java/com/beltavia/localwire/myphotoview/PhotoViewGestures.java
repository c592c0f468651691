package com.beltavia.localwire.myphotoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch handling of a PhotoView: pinch to zoom (1x to 3x), double tap to zoom in or back, and a
 * single tap reported with its place on the photo.
 */
public class PhotoViewGestures implements View.OnTouchListener {

    static final float MIN_SCALE = 1.0f;
    static final float MAX_SCALE = 3.0f;

    public interface OnPhotoTapListener {
        /**
         * A tap on the photo; x and y are fractions (0 to 1) of the photo's width and height.
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A tap beside the photo.
         */
        void onOutsidePhotoTap();
    }

    private final PhotoView photoView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener tapListener;

    PhotoViewGestures(PhotoView view) {
        this.photoView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                photoView.setScale(photoView.getScale() * detector.getScaleFactor(), false);
                return true;
            }
        });
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                reportTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                photoView.setScale(photoView.getScale() > MIN_SCALE ? MIN_SCALE : MAX_SCALE / 2, true);
                return true;
            }
        });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    private void reportTap(float x, float y) {
        if (tapListener == null) {
            return;
        }
        Drawable drawable = photoView.getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            photoView.getImageMatrix().mapRect(rect);
            rect.offset(photoView.getPaddingLeft(), photoView.getPaddingTop());
            if (rect.contains(x, y)) {
                tapListener.onPhotoTap(photoView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        tapListener.onOutsidePhotoTap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pinch is measured in the parent's coordinates, which the view's own scale leaves as
        // they are.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(v.getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        parentEvent.recycle();
        tapDetector.onTouchEvent(event);
        return true;
    }
}
