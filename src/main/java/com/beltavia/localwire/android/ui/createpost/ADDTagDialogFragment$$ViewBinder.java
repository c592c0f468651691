/*
 * Binds and releases the six view fields of ADDTagDialogFragment. bind finds each view by id in
 * the dialog layout and fails if one is missing, and unbind sets the fields back to null once the
 * view is gone.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class ADDTagDialogFragment$$ViewBinder<T extends ADDTagDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    // backlayout is declared as a plain View, so it is assigned without a cast.
    target.backlayout = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_main_categery, "field 'tvMainCategery'");
    target.tvMainCategery = finder.castView(view, R.id.tv_main_categery, "field 'tvMainCategery'");
    view = finder.findRequiredView(source, R.id.et_write_tag, "field 'etWriteTag'");
    target.etWriteTag = finder.castView(view, R.id.et_write_tag, "field 'etWriteTag'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view = finder.findRequiredView(source, R.id.btnAddTag, "field 'btnAddTag'");
    target.btnAddTag = finder.castView(view, R.id.btnAddTag, "field 'btnAddTag'");
  }

  /**
   * Must mirror bind field for field; a field left out here keeps its view alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.backlayout = null;
    target.title = null;
    target.tvMainCategery = null;
    target.etWriteTag = null;
    target.clear = null;
    target.btnAddTag = null;
  }
}
