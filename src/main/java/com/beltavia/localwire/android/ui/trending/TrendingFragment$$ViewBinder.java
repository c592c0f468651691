/*
 * Fills a TrendingFragment from its view. bind finds the list, animation view, share bar and two
 * share icons by id, failing if any is missing, and stores them in the fragment's fields. Both
 * icons get ButterKnife debouncing click listeners that pass the tapped view to onViewClicked.
 * unbind nulls every field but leaves the listeners on the views.
 */
package com.beltavia.localwire.android.ui.trending;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

public class TrendingFragment$$ViewBinder<T extends TrendingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.animationView = finder.castView((View) finder.findRequiredView(source, R.id.animation_view, "field 'animationView'"), R.id.animation_view, "field 'animationView'");
    target.llShare = finder.castView((View) finder.findRequiredView(source, R.id.ll_share, "field 'llShare'"), R.id.ll_share, "field 'llShare'");
    View view;
    // One lookup serves both the field and the listener, and the longer description names the
    // method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.shareWA, "field 'shareWA' and method 'onViewClicked'");
    target.shareWA = finder.castView(view, R.id.shareWA, "field 'shareWA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.animationView = null;
    target.llShare = null;
    target.shareWA = null;
    target.share = null;
  }
}
