/*
 * ButterKnife binder that fills TrendingWiresAdapter.ViewHolder's view fields from one inflated
 * item_trending_wires row and clears them again. ButterKnife.bind in the holder's constructor
 * drives bind, which looks up each view by its resource id and casts it to the field's type.
 * unbind drops those references once the holder no longer needs them.
 */
package com.beltavia.localwire.android.ui.trending;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

/**
 * The T bound lets the same binder serve ViewHolder and any subclass of it.
 */
public class TrendingWiresAdapter$ViewHolder$$ViewBinder<T extends TrendingWiresAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given "field 'rlMain'" description if the layout has no
        // view with this id, so a renamed id breaks at bind time rather than later in
        // onBindViewHolder.
        target.rlMain = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'"), R.id.rl_main, "field 'rlMain'");
        target.linearlayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearlayout, "field 'linearlayout'"), R.id.linearlayout, "field 'linearlayout'");
        target.frame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.frame, "field 'frame'"), R.id.frame, "field 'frame'");
        target.imvTrending = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imv_trending, "field 'imvTrending'"), R.id.imv_trending, "field 'imvTrending'");
        target.tvTrendingTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trending_title, "field 'tvTrendingTitle'"), R.id.tv_trending_title, "field 'tvTrendingTitle'");
        // Cast to the app's MyTextview; the layout view must be of that class or a subclass, or
        // the cast fails.
        target.tvTrendingTime = (MyTextview) finder.castView((View) finder.findRequiredView(source, R.id.tv_trending_time, "field 'tvTrendingTime'"), R.id.tv_trending_time, "field 'tvTrendingTime'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field releases the row's views; calling onBindViewHolder with this holder
        // after unbind would throw on the first field access.
        target.rlMain = null;
        target.linearlayout = null;
        target.frame = null;
        target.imvTrending = null;
        target.tvTrendingTitle = null;
        target.tvTrendingTime = null;
    }
}
