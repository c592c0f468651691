/*
 * ButterKnife binder for FollowFriendsActivity. It looks up four views (title, tabLayout, the
 * pager at id container, and backlayout), casts three of them and assigns them to the activity's
 * fields. unbind sets all four fields back to null.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class FollowFriendsActivity$$ViewBinder<T extends com.beltavia.localwire.activity.FollowFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the view is absent, naming the field in its message; the cast is
    // checked the same way.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTextview) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.container, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    // Kept as a plain View, so no cast is needed.
    target.backlayout = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.backlayout = null;
  }
}
