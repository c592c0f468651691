/*
 * Binds eleven view fields of FeedAroundAdapterCopy$PostHolder to the views with their ids in the
 * source. unbind sets the same eleven to null, so the holder stops referring to the old views.
 * Each findRequiredView fails when its id is missing and puts the field name in the message.
 * castView returns the view as the field's declared type.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class FeedAroundAdapterCopy$PostHolder$$ViewBinder<T extends FeedAroundAdapterCopy$PostHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Some ids differ from the field names, so the message string carries the field name: tvViews
    // fills tv_views, and share_progress fills shareProgress.
    view = finder.findRequiredView(source, R.id.tvViews, "field 'tv_views'");
    target.tv_views = finder.castView(view, R.id.tvViews, "field 'tv_views'");
    view = finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.llShare, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.connect, "field 'connect'");
    target.connect = finder.castView(view, R.id.connect, "field 'connect'");
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
    view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tv_other_count'");
    target.tv_other_count = finder.castView(view, R.id.tv_other_count, "field 'tv_other_count'");
    view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
    target.shareProgress = finder.castView(view, R.id.share_progress, "field 'shareProgress'");
    view = finder.findRequiredView(source, R.id.contentImage, "field 'contentImage'");
    target.contentImage = finder.castView(view, R.id.contentImage, "field 'contentImage'");
    // This is the view PostHolder.b() returns.
    view = finder.findRequiredView(source, R.id.fb_video_player, "field 'fbVideoPlayer'");
    target.fbVideoPlayer = finder.castView(view, R.id.fb_video_player, "field 'fbVideoPlayer'");
    view = finder.findRequiredView(source, R.id.player_state, "field 'playerState'");
    target.playerState = finder.castView(view, R.id.player_state, "field 'playerState'");
    view = finder.findRequiredView(source, R.id.imgthumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = finder.castView(view, R.id.imgthumbnail, "field 'imgThumbnail'");
  }

  /**
   * Must clear every field that bind sets, so the two lists stay in step.
   */
  @Override public void unbind(T target) {
    target.tv_views = null;
    target.llShare = null;
    target.connect = null;
    target.ll1 = null;
    target.ll2 = null;
    target.tv_other_count = null;
    target.shareProgress = null;
    target.contentImage = null;
    target.fbVideoPlayer = null;
    target.playerState = null;
    target.imgThumbnail = null;
  }
}
