/*
 * Fills and clears the single tvUniq field of UniqueIdsAdapter.UniqueidsHolder; bind throws if the
 * row has no tv_uniq view or that view is not a MyTextview.
 */
package com.beltavia.localwire.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class UniqueIdsAdapter$UniqueidsHolder$$ViewBinder<T extends UniqueIdsAdapter.UniqueidsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvUniq = (MyTextview) finder.castView((View) finder.findRequiredView(source, R.id.tv_uniq, "field 'tvUniq'"), R.id.tv_uniq, "field 'tvUniq'");
    }

    @Override
    public void unbind(T target) {
        target.tvUniq = null;
    }
}
