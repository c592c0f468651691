/*
 * Connects the annotated fields of CategorySearchActivity to views in its layout and wires the
 * clear button to clearVal. unbind sets those fields back to null. Every lookup uses
 * findRequiredView, so if the layout lacks any of the six ids, binding throws with the field name
 * in the message.
 */
package com.beltavia.localwire.android.ui.category;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class CategorySearchActivity$$ViewBinder<T extends com.beltavia.localwire.android.ui.category.CategorySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    // backlayout is declared as a plain View in the activity, so it needs no cast.
    target.backlayout = view;
    view = finder.findRequiredView(source, R.id.edt_search_posts, "field 'edtSearchPosts'");
    target.edtSearchPosts = finder.castView(view, R.id.edt_search_posts, "field 'edtSearchPosts'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    // The debouncing listener ignores a click that arrives before the previous one has finished,
    // so a double tap runs clearVal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.clearVal();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
    target.crotonSpace = finder.castView(view, R.id.croton_space, "field 'crotonSpace'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the bound views be released after unbinding. The click listener
    // set on clear is not removed here.
    target.title = null;
    target.backlayout = null;
    target.edtSearchPosts = null;
    target.clear = null;
    target.mList = null;
    target.crotonSpace = null;
  }
}
