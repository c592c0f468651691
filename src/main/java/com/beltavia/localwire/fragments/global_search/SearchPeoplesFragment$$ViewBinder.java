/*
 * Wires SearchPeoplesFragment's annotated fields to the views in its layout. bind looks up the
 * search box, the clear icon, the results list, a LinearLayout and a second list by id, casts each
 * one to its field type, and sends clicks on the clear icon to clearVal. unbind sets all five
 * fields back to null. Every lookup is required, so a layout that lacks one of these ids makes
 * bind fail with the quoted description.
 */
package com.beltavia.localwire.fragments.global_search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyEdittext;
import com.beltavia.localwire.superlistview.SuperListview;

public class SearchPeoplesFragment$$ViewBinder<T extends SearchPeoplesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search_people, "field 'edtSearchPeople'");
    target.edtSearchPeople = finder.<MyEdittext>castView(view, R.id.edt_search_people, "field 'edtSearchPeople'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
    target.clear = finder.<ImageView>castView(view, R.id.clear, "field 'clear'");
    // The debounced click listener goes on the same view that was just cast into clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearVal();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<SuperListview>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
    target.crotonSpace = finder.<LinearLayout>castView(view, R.id.croton_space, "field 'crotonSpace'");
    view = finder.findRequiredView(source, R.id.list_peoples_around, "field 'listPeoplesAround'");
    target.listPeoplesAround = finder.<SuperListview>castView(view, R.id.list_peoples_around, "field 'listPeoplesAround'");
  }

  @Override public void unbind(T target) {
    target.edtSearchPeople = null;
    target.clear = null;
    target.mList = null;
    target.crotonSpace = null;
    target.listPeoplesAround = null;
  }
}
