/*
 * Looks up each view the filter dialog needs in the inflated layout by id and stores it in the
 * matching field of the dialog, then clears those fields again on unbind. bind must run after the
 * layout exists. unbind leaves every field null, so the dialog must not touch its views after
 * that.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class FiltersDialog$$ViewBinder<T extends FiltersDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout that
    // lacks any of these eight ids stops binding at that view. castView then converts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.layout_linear, "field 'layoutLinear'");
    target.layoutLinear = finder.castView(view, R.id.layout_linear, "field 'layoutLinear'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    target.backlayout = finder.castView(view, R.id.backlayout, "field 'backlayout'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rd_one, "field 'rdOne'");
    target.rdOne = finder.castView(view, R.id.rd_one, "field 'rdOne'");
    view = finder.findRequiredView(source, R.id.rd_two, "field 'rdTwo'");
    target.rdTwo = finder.castView(view, R.id.rd_two, "field 'rdTwo'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the view hierarchy be released while the dialog object itself
    // lives on.
    target.layoutLinear = null;
    target.topbar = null;
    target.backlayout = null;
    target.arrow = null;
    target.title = null;
    target.radioGroup = null;
    target.rdOne = null;
    target.rdTwo = null;
  }
}
