/*
 * Binds and releases the fragment's Lottie animation view: bind looks up R.id.animation_view under
 * the source and stores it in the target's field, and unbind sets that field back to null.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class BusinessLocationTab$$ViewBinder<T extends com.beltavia.localwire.fragments.home.BusinessLocationTab> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
  }

  @Override
  public void unbind(T target) {
    target.animationView = null;
  }
}
