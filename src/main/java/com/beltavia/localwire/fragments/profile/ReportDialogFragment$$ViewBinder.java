/*
 * Binds the spam, inappropriate and abuse rows from the inflated view to the fragment's three
 * fields. findRequiredView fails when an id is absent, and castView gives each view its field
 * type. unbind sets the same fields to null, so the views are not kept once the fragment lets them
 * go.
 */
package com.beltavia.localwire.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class ReportDialogFragment$$ViewBinder<T extends ReportDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_spam, "field 'rlSpam'");
    target.rlSpam = finder.castView(view, R.id.rl_spam, "field 'rlSpam'");
    view = finder.findRequiredView(source, R.id.rl_in_appropriate, "field 'rl_in_appropriate'");
    target.rl_in_appropriate = finder.castView(view, R.id.rl_in_appropriate, "field 'rl_in_appropriate'");
    view = finder.findRequiredView(source, R.id.rl_abuse, "field 'rl_abuse'");
    target.rl_abuse = finder.castView(view, R.id.rl_abuse, "field 'rl_abuse'");
  }

  @Override public void unbind(T target) {
    target.rlSpam = null;
    target.rl_in_appropriate = null;
    target.rl_abuse = null;
  }
}
