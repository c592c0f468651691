/*
 * Binds the help screen's title, tab strip, pager and back area from the activity's content view
 * into its fields, and nulls all four on unbind.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class HelpAroundActivity$$ViewBinder<T extends HelpAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The viewPager field is filled from the view whose id is container.
    view = finder.findRequiredView(source, R.id.container, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.container, "field 'viewPager'");
    // backlayout needs no castView because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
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
