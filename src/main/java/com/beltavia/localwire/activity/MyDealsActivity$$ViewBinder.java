/*
 * Binds MyDealsActivity's views once its layout is set. It stores the required list view in the
 * target's mList field and sends debounced clicks on the back layout to target.onBack. unbind
 * clears only mList and leaves the click listener on the view.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class MyDealsActivity$$ViewBinder<T extends com.beltavia.localwire.activity.MyDealsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.backlayout, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
  }
}
