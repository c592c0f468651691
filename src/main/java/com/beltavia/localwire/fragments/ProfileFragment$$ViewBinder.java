/*
 * Connects ProfileFragment to its inflated layout by looking up five share views, keeping only the
 * profile-share button as a field, and giving each view a click listener that forwards to the
 * target's onViewClicked. ButterKnife calls bind once the fragment's views exist. It calls unbind
 * when they are torn down, and unbind clears only the stored field, so the listeners stay on the
 * views.
 */
package com.beltavia.localwire.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error ButterKnife raises when
    // this ID is missing from the layout says which bindings needed it.
    view = finder.findRequiredView(source, R.id.btn_share_prfile, "field 'btnSharePrfile' and method 'onViewClicked'");
    target.btnSharePrfile = finder.castView(view, R.id.btn_share_prfile, "field 'btnSharePrfile'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The four remaining share views are needed only for their click handler, so no field is
    // assigned, and each must still exist in the layout or binding fails.
    view = finder.findRequiredView(source, R.id.shareFb, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.shareWA, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.shareTwitter, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnSharePrfile = null;
  }
}
