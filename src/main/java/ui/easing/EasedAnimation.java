package ui.easing;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * A basic class that wraps up the mechanics of applying an Interpolator
 * to a view animation.
 */
class EasedAnimation {
    /**
     * Starts true so update returns false until start is called.
     */
    private boolean finished = true;
    private int duration;
    private float inverseDuration;
    private long startTime;
    private Interpolator interpolator;
    private float startValue, endValue, delta;
    private float currentValue;

    public EasedAnimation(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean update() {
        if (finished) return false;

        int currentTime =
                (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        // Once elapsed time reaches duration the value snaps to endValue exactly rather than
        // relying on the interpolator reaching 1, so the final value never drifts by float
        // rounding.
        if (currentTime < duration) {
            float progress = currentTime * inverseDuration;
            float value = interpolator.getInterpolation(progress);
            currentValue = startValue + value * delta;
        } else {
            currentValue = endValue;
            finished = true;
        }
        // True even on the finishing call, so callers get one last update carrying endValue.
        return true;
    }

    /**
     * The value that the animation is currently at.
     */
    public final float getCurrentValue() {
        return currentValue;
    }

    /**
     * Returns whether or not the animation is finished.  A finished animation
     * just returns the value it finished at; it is useless to continue calling
     * update on a finished animation.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Start a new animation.
     */
    public void start(float initialValue, float delta, int duration) {
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startValue = initialValue;
        endValue = initialValue + delta;
        this.delta = delta;
        // Cached so update multiplies instead of divides; a zero duration gives infinity here, but
        // update then takes the finish branch at once because elapsed time is never below zero.
        inverseDuration = 1.0f / this.duration;
    }
}
