/*
 * Binds the search fragment's text field, clear button and list to their layout views and fails if
 * any of the three is missing. Taps on the clear button go to clearVal through a debouncing
 * listener, and unbind nulls the same three fields.
 */
package com.beltavia.localwire.fragments.global_search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class SearchDealsFragment$$ViewBinder<T extends SearchDealsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The same view is found once, cast into the field and then given the click listener, so the
   * clear button needs only one lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clearVal();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  /**
   * ButterKnife.unbind in onDestroyView calls this, so the fragment stops holding views from the
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.clear = null;
    target.mList = null;
  }
}
