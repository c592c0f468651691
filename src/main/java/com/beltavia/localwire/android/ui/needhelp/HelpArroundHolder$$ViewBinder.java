/*
 * Copies four views of one help-request row into the holder's fields. bind needs the row's
 * inflated view, and unbind sets the same four fields back to null.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class HelpArroundHolder$$ViewBinder<T extends com.beltavia.localwire.android.ui.needhelp.HelpArroundHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the row layout, and castView converts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ll_main_help, "field 'llMainHelp'");
    target.llMainHelp = finder.castView(view, R.id.ll_main_help, "field 'llMainHelp'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
    target.btnNeedHrlp = finder.castView(view, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
    view = finder.findRequiredView(source, R.id.btn_complted, "field 'btnComplted'");
    target.btnComplted = finder.castView(view, R.id.btn_complted, "field 'btnComplted'");
  }

  @Override public void unbind(T target) {
    target.llMainHelp = null;
    target.menu = null;
    target.btnNeedHrlp = null;
    target.btnComplted = null;
  }
}
