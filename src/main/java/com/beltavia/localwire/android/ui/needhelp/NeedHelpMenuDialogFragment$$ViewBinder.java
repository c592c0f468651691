/*
 * ButterKnife binder that looks up the completed and delete_post rows in the menu sheet's view and
 * assigns them to the fragment. It fails if either is absent, and unbind clears both fields.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class NeedHelpMenuDialogFragment$$ViewBinder<T extends NeedHelpMenuDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed, "field 'completed'");
    target.completed = finder.castView(view, R.id.completed, "field 'completed'");
    view = finder.findRequiredView(source, R.id.delete_post, "field 'deletePost'");
    target.deletePost = finder.castView(view, R.id.delete_post, "field 'deletePost'");
  }

  @Override public void unbind(T target) {
    target.completed = null;
    target.deletePost = null;
  }
}
