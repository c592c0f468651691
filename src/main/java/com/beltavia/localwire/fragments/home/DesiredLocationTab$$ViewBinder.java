/*
 * ButterKnife binder that finds the required animation_view in the given source, casts it to
 * LottieAnimationView and stores it in the fragment's animationView field; unbind sets that field
 * back to null.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.R;

@SuppressWarnings("ALL")
public class DesiredLocationTab$$ViewBinder<T extends com.beltavia.localwire.fragments.home.DesiredLocationTab> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
        target.animationView = (LottieAnimationView) finder.castView(view, R.id.animation_view, "field 'animationView'");
    }

    @Override
    public void unbind(T target) {
        target.animationView = null;
    }
}
