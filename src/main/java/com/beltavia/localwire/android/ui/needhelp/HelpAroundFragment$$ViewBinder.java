/*
 * Copies the fragment's layout views into its fields and hooks the need-help row to its click
 * method. bind runs against an inflated layout and fills four fields plus one listener. unbind
 * clears only the four fields, so the click listener stays on the view until the view itself goes
 * away.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class HelpAroundFragment$$ViewBinder<T extends com.beltavia.localwire.android.ui.needhelp.HelpAroundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
    target.crotonSpace = finder.castView(view, R.id.croton_space, "field 'crotonSpace'");
    view = finder.findRequiredView(source, R.id.headder, "field 'header'");
    // header is typed as a plain View, so no cast step is needed.
    target.header = view;
    view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
    view = finder.findRequiredView(source, R.id.ll_need_help, "method 'onClickView'");
    // The debouncing listener drops repeat taps that arrive in quick succession and forwards a
    // single one to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickView(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.crotonSpace = null;
    target.header = null;
    target.animationView = null;
  }
}
