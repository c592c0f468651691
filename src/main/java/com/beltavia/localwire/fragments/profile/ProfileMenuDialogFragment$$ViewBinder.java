/*
 * Binds the block row, its label and the report row from the inflated view to the fragment's
 * fields. findRequiredView fails when an id is absent, and castView gives each view its field
 * type. unbind sets the same three fields to null, so the views are not held after the fragment
 * releases them.
 */
package com.beltavia.localwire.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class ProfileMenuDialogFragment$$ViewBinder<T extends ProfileMenuDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_block, "field 'rlBlock'");
    target.rlBlock = finder.castView(view, R.id.rl_block, "field 'rlBlock'");
    view = finder.findRequiredView(source, R.id.tv_block, "field 'tvBlock'");
    target.tvBlock = finder.castView(view, R.id.tv_block, "field 'tvBlock'");
    view = finder.findRequiredView(source, R.id.rl_report, "field 'rlReport'");
    target.rlReport = finder.castView(view, R.id.rl_report, "field 'rlReport'");
  }

  @Override public void unbind(T target) {
    target.rlBlock = null;
    target.tvBlock = null;
    target.rlReport = null;
  }
}
