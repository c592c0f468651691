/*
 * Attaches a HashTagSearchActivity's views to its fields once its layout is set. bind looks up
 * each view by resource id, casts it to the field's type and assigns it, and also gives the clear
 * icon a click handler that calls clearVal. unbind sets the same six fields back to null, so the
 * two methods must list the same fields.
 */
package com.beltavia.localwire.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class HashTagSearchActivity$$ViewBinder<T extends HashTagSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field and is used in the error raised when the id is missing
        // from the layout or the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (MyTextview) finder.castView(view, R.id.title, "field 'title'");
        // backlayout is declared as a plain View, so no cast step is needed.
        target.backlayout = (View) finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
        view = (View) finder.findRequiredView(source, R.id.edt_search_posts, "field 'edtSearchPosts'");
        target.edtSearchPosts = (EditText) finder.castView(view, R.id.edt_search_posts, "field 'edtSearchPosts'");
        view = (View) finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearVal'");
        target.clear = (ImageView) finder.castView(view, R.id.clear, "field 'clear'");
        // The listener goes on the found view, which is the same object stored in clear; the
        // debouncing base class drops taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.clearVal();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (SuperRecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = (View) finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
        target.crotonSpace = (LinearLayout) finder.castView(view, R.id.croton_space, "field 'crotonSpace'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.title = null;
        target.backlayout = null;
        target.edtSearchPosts = null;
        target.clear = null;
        target.mList = null;
        target.crotonSpace = null;
    }
}
