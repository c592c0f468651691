/*
 * Binds the animationView field of a ProfilePostsFragment from a source view tree, and clears it
 * again on unbind.
 */
package com.beltavia.localwire.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.R;

public class ProfilePostsFragment$$ViewBinder<T extends ProfilePostsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent, and
        // castView then types the view for the field.
        view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
        target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
    }

    @Override
    public void unbind(T target) {
        target.animationView = null;
    }
}
