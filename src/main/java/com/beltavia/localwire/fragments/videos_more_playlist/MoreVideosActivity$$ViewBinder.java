/*
 * Fills the activity's container field from the view with id list, cast to SuperRecyclerView, and
 * clears it on unbind. findRequiredView fails when the layout has no such view, so the layout must
 * include it.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class MoreVideosActivity$$ViewBinder<T extends MoreVideosActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list, "field 'container'");
        target.container = (SuperRecyclerView) finder.castView(view, R.id.list, "field 'container'");
    }

    @Override
    public void unbind(T target) {

        target.container = null;
    }
}
