/*
 * Binds DealsHolder's four view fields to the views with their ids in the source, and unbind sets
 * all four back to null. findRequiredView fails when an id is missing, naming the field in its
 * message, and castView returns the view as the field's type.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class DealsHolder$$ViewBinder<T extends DealsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deals, "field 'list'");
    target.list = finder.castView(view, R.id.deals, "field 'list'");
    view = finder.findRequiredView(source, R.id.llDeal, "field 'llDeal'");
    target.llDeal = finder.castView(view, R.id.llDeal, "field 'llDeal'");
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    // space is a plain View, so no cast is needed.
    target.space = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.llDeal = null;
    target.space = null;
    target.title = null;
  }
}
