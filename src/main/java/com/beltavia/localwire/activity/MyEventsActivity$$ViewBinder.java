/*
 * Connects MyEventsActivity's list and title fields to views found in the given source and routes
 * taps on the back layout to onBack. unbind clears both fields again so the activity stops holding
 * those views.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class MyEventsActivity$$ViewBinder<T extends MyEventsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, so the
        // layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.<SuperRecyclerView>castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.<MyTextview>castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.backlayout, "method 'onBack'");
        // The debouncing listener ignores rapid repeated taps, so onBack runs once per burst of
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.title = null;
    }
}
