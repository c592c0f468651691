/*
 * Attaches SupportActivity's backlayout view to its field and sends clicks on it to the activity's
 * onClick; unbind clears the field again.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SupportActivity$$ViewBinder<T extends SupportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with this description if the layout has no backlayout view.
    view = finder.findRequiredView(source, com.beltavia.localwire.R.id.backlayout, "field 'backlayout' and method 'onClick'");
    target.backlayout = finder.castView(view, com.beltavia.localwire.R.id.backlayout, "field 'backlayout'");
    // The debouncing listener drops repeat clicks that come in quick succession, so finish runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.backlayout = null;
  }
}
