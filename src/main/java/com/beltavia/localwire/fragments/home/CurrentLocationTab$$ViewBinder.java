/*
 * Wires CurrentLocationTab's quick-scroll bar and animation view: bind finds each id in the source
 * view, failing when one is absent, and casts it into the matching field.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

// Generated code from Butter Knife. Do not modify!
public class CurrentLocationTab$$ViewBinder<T extends com.beltavia.localwire.fragments.home.CurrentLocationTab> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quickscrool, "field 'quickscrool'");
    target.quickscrool = finder.castView(view, R.id.quickscrool, "field 'quickscrool'");
    view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
  }

  /**
   * Drops the fragment's references to both bound views.
   */
  @Override public void unbind(T target) {
    target.quickscrool = null;
    target.animationView = null;
  }
}
