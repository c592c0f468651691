/*
 * Connects each field of the people section holder to its view. bind finds every id in the source,
 * requires it to exist, casts it to the field's type and stores it, while unbind clears the same
 * six fields.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class PeoplesHolder$$ViewBinder<T extends PeoplesHolder> implements ButterKnife.ViewBinder<T> {
  public PeoplesHolder$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The list field is bound to the deals id, so field names and ids differ in places. The quoted
    // name is what a failure message reports.
    view = finder.findRequiredView(source, R.id.deals, "field 'list'");
    target.list = (RecyclerView) finder.castView(view, R.id.deals, "field 'list'");
    view = finder.findRequiredView(source, R.id.llDeal, "field 'llDeal'");
    target.llDeal = (LinearLayout) finder.castView(view, R.id.llDeal, "field 'llDeal'");
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    // No cast is needed here because the space field is declared as a plain View.
    target.space = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll'");
    target.tvSeeAll = (TextView) finder.castView(view, R.id.tv_see_all, "field 'tvSeeAll'");
    view = finder.findRequiredView(source, R.id.followed_all, "field 'followedAll'");
    target.followedAll = (TextView) finder.castView(view, R.id.followed_all, "field 'followedAll'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
    target.llDeal = null;
    target.space = null;
    target.title = null;
    target.tvSeeAll = null;
    target.followedAll = null;
  }
}
