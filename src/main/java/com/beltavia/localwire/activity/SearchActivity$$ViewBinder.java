/*
 * Binds SearchActivity's four view fields to views looked up by id in the source and clears them
 * again on unbind. Each required lookup fails when its id is missing rather than leaving the field
 * null, and the quoted field name is used only in that error message.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class SearchActivity$$ViewBinder<T extends com.beltavia.localwire.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The viewPager field is found under the container id, not under an id named after the field.
    view = finder.findRequiredView(source, R.id.container, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.container, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    // No cast is needed because the backlayout field is a plain View.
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
