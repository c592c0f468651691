/*
 * Binds the Lottie view with id animation_view into the fragment's animationView field when the
 * view is bound, failing if that view is absent, and sets the field back to null on unbind.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.R;

public class FollwingPosts$$ViewBinder<T extends FollwingPosts> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
  }

  @Override public void unbind(T target) {
    target.animationView = null;
  }
}
