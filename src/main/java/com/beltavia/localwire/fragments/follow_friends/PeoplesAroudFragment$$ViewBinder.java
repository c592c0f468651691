/*
 * ButterKnife binder for the people-around screen. bind finds the required list (id list) and text
 * view (id tv) and casts them into the fragment's recyclerView and tv fields; unbind sets both
 * back to null. No click handlers are wired.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.superlistview.SuperListview;

public class PeoplesAroudFragment$$ViewBinder<T extends com.beltavia.localwire.fragments.follow_friends.PeoplesAroudFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tv = null;
  }
}
