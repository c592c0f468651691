/*
 * Draws a two-state switch and keeps its state in one boolean. A click, wired in the constructor,
 * flips the state through setState and then hands the new value to the listener. toggleOn,
 * toggleOff, setToggleOn and setToggleOff also go through setState but skip the listener, so code
 * can set the view without echoing a change back. Every state change invalidates, and onDraw then
 * repaints the track colour and the knob position from that boolean.
 */
package com.beltavia.localwire.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings screens: a rounded track with a round knob. A tap flips it and
 * tells the listener; setting it from code (toggleOn, setToggleOn ...) does not.
 */
public class ToggleButton extends View {

    public interface ToggleListener {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = 0xFF4EBA6F;
    private static final int OFF_COLOR = 0xFFDADBDA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private ToggleListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onToggle receives the new value and
                // isToggleOn already agrees with it inside the callback.
                setState(!toggleOn);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(ToggleListener listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggleOn() {
        setState(true);
    }

    public void toggleOff() {
        setState(false);
    }

    public void setToggleOn() {
        setState(true);
    }

    public void setToggleOff() {
        setState(false);
    }

    /**
     * This is the only path that changes toggleOn; invalidate schedules the onDraw that moves the
     * knob, and without it the view would keep showing the old state.
     */
    private void setState(boolean on) {
        toggleOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp, which resolveSize lets the parent's measure spec cap or override;
        // at density 2 that is 100 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // With a height of 56 the radius is 28, so the knob centre sits at x 28 when off or at the
        // width minus 28 when on, and the knob radius of 26 leaves a 2-pixel rim of track around
        // it.
        float knobX = toggleOn ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }
}
