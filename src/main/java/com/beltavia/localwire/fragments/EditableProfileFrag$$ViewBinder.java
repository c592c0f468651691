/*
 * Binds the share button field and attaches a debouncing click listener to each of five views,
 * every one of which calls the target fragment's onViewClicked with the clicked view. Each lookup
 * uses findRequiredView, so binding fails if any of the five ids is absent from the source. unbind
 * only clears the field.
 */
package com.beltavia.localwire.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class EditableProfileFrag$$ViewBinder<T extends EditableProfileFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is the only one that is both stored in a field and given a click listener; the
    // description string appears only in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_share_prfile, "field 'btnSharePrfile' and method 'onViewClicked'");
    target.btnSharePrfile = finder.castView(view, R.id.btn_share_prfile, "field 'btnSharePrfile'");
    // The debouncing listener drops rapid repeat clicks, so one tap gives one onViewClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareFb, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareWA, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareTwitter, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only btnSharePrfile is cleared, because it is the only field this binder assigns; the click
    // listeners stay on their views.
    target.btnSharePrfile = null;
  }
}
