/*
 * ButterKnife binder that fills TrendingWiresHolder's title, nested RecyclerView and "view more"
 * fields from an inflated section row, and clears them on unbind. findRequiredView fails if the
 * layout lacks any of these ids.
 */
package com.beltavia.localwire.android.ui.trending;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class TrendingWiresHolder$$ViewBinder<T extends TrendingWiresHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        // The resource id rcvTrending is camel case, unlike the other ids, and must match the
        // layout exactly.
        target.rcvTrending = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rcvTrending, "field 'rcvTrending'"), R.id.rcvTrending, "field 'rcvTrending'");
        target.tvViewMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_view_more, "field 'tvViewMore'"), R.id.tv_view_more, "field 'tvViewMore'");
    }

    /**
     * After this, bindModel would throw on tvTitle before doing anything else.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.rcvTrending = null;
        target.tvViewMore = null;
    }
}
