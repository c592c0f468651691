/*
 * Overrides every AnimatorListenerAdapter callback, including pause and resume, with empty bodies.
 * Subclasses override only the events they care about; all other events are ignored.
 */
package com.solbeto.telegramgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class NoOpAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationResume(Animator animation) {

    }

    @Override
    public void onAnimationPause(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
