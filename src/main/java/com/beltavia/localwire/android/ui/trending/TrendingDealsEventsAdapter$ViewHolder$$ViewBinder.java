/*
 * Fills a TrendingDealsEventsAdapter.ViewHolder from its row view. bind finds the image and title
 * views by id in source, failing if either is missing, and stores them in the holder's fields;
 * unbind sets both fields back to null.
 */
package com.beltavia.localwire.android.ui.trending;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class TrendingDealsEventsAdapter$ViewHolder$$ViewBinder<T extends TrendingDealsEventsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.imvTrending = finder.castView((View) finder.findRequiredView(source, R.id.imv_trending, "field 'imvTrending'"), R.id.imv_trending, "field 'imvTrending'");
    target.tvTrendingTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_trending_title, "field 'tvTrendingTitle'"), R.id.tv_trending_title, "field 'tvTrendingTitle'");
  }

  @Override public void unbind(T target) {
    target.imvTrending = null;
    target.tvTrendingTitle = null;
  }
}
