/*
 * Wires SearchEventsFragment's annotated fields to the views in its layout. bind looks up the
 * search box, the clear icon and the list by id, casts each one to its field type, and sends
 * clicks on the clear icon to clearVal. unbind sets the same three fields back to null. bind must
 * run before the fragment touches any of these fields.
 */
package com.beltavia.localwire.fragments.global_search;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class SearchEventsFragment$$ViewBinder<T extends SearchEventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so if source lacks this id, findRequiredView fails with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.<ChipsMultiAutoCompleteTextview>castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
    target.clear = finder.<ImageView>castView(view, R.id.clear, "field 'clear'");
    // The debouncing listener is attached to the same view that was just cast into clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearVal();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<SuperRecyclerView>castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.clear = null;
    target.mList = null;
  }
}
