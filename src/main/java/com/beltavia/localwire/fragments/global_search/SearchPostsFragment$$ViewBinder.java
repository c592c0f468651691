/*
 * Connects SearchPostsFragment's fields to views of its inflated layout by resource id, and sends
 * clicks on the clear button to clearVal; unbind sets the same four fields back to null.
 */
package com.beltavia.localwire.fragments.global_search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class SearchPostsFragment$$ViewBinder<T extends SearchPostsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.edtSearchPosts = (ChipsMultiAutoCompleteTextview) finder.castView((View) finder.findRequiredView(source, R.id.edt_search_posts, "field 'edtSearchPosts'"), R.id.edt_search_posts, "field 'edtSearchPosts'");
    // The clear view is looked up once and used for both its field and its click handler.
    // findRequiredView throws when the id is missing from the layout.
    View view = (View) finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
    target.clear = (ImageView) finder.castView(view, R.id.clear, "field 'clear'");
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap runs clearVal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearVal();
      }
    });
    target.mList = (SuperRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.crotonSpace = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'"), R.id.croton_space, "field 'crotonSpace'");
  }

  @Override public void unbind(T target) {
    target.edtSearchPosts = null;
    target.clear = null;
    target.mList = null;
    target.crotonSpace = null;
  }
}
