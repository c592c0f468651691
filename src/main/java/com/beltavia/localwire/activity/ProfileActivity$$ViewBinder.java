/*
 * Makes a click on the view with id shar_url call the target's onViewClicked, through a listener
 * that ignores rapid repeat clicks. Unbinding releases nothing.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no shar_url view, and the text names the method in
    // that error.
    view = finder.findRequiredView(source, R.id.shar_url, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
