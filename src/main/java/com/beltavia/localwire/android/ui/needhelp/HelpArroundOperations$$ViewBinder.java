/*
 * ButterKnife binder for HelpArroundOperations. bind finds each card view by resource id inside
 * the source layout, casts it to the type of the matching field and stores it; unbind sets the
 * same fields back to null. HelpArroundOperations calls ButterKnife.bind in its constructor before
 * populateViews, so every field is set by the time it is read there. The ids in bind, the fields
 * in unbind and the @Bind annotations must all stay in step.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class HelpArroundOperations$$ViewBinder<T extends HelpArroundOperations> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source and puts the quoted field
   * description in the message. A layout missing any of these views therefore fails at bind time
   * rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Header views: the outer container, which is also passed to the share helper, then the
    // profile picture and name.
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.ll_need_help, "field 'llNeedHelp'");
    target.llNeedHelp = finder.castView(view, R.id.ll_need_help, "field 'llNeedHelp'");
    // Only one of these two buttons is visible at a time, chosen by the post status.
    view = finder.findRequiredView(source, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
    target.btnNeedHrlp = finder.castView(view, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
    view = finder.findRequiredView(source, R.id.btn_complted, "field 'btnComplted'");
    target.btnComplted = finder.castView(view, R.id.btn_complted, "field 'btnComplted'");
    // ll2 goes to the share helper together with ll1. The content text gets its web addresses
    // linked after it is filled.
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.tvPostDate, "field 'tvPostDate'");
    target.tvPostDate = finder.castView(view, R.id.tvPostDate, "field 'tvPostDate'");
    // The location row opens the map, and kms shows either the distance or the location-off
    // message.
    view = finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
    target.llLocation = finder.castView(view, R.id.ll_location, "field 'llLocation'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.kms, "field 'kms'");
    target.kms = finder.castView(view, R.id.kms, "field 'kms'");
    // Shown only for open posts that allow contact; tapping it opens the dialer.
    view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tvCall, "field 'tvCall'");
    // Share buttons. The Facebook and Twitter ones must carry a view tag, which is passed on as
    // the share target.
    view = finder.findRequiredView(source, R.id.shareFb, "field 'shareFb'");
    target.shareFb = finder.castView(view, R.id.shareFb, "field 'shareFb'");
    view = finder.findRequiredView(source, R.id.shareWA, "field 'shareWA'");
    target.shareWA = finder.castView(view, R.id.shareWA, "field 'shareWA'");
    view = finder.findRequiredView(source, R.id.shareTwitter, "field 'shareTwitter'");
    target.shareTwitter = finder.castView(view, R.id.shareTwitter, "field 'shareTwitter'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    // Counter views; llEye and tvCount show the reach count and are hidden below 10.
    view = finder.findRequiredView(source, R.id.ll_count, "field 'llCount'");
    target.llCount = finder.castView(view, R.id.ll_count, "field 'llCount'");
    view = finder.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount'");
    target.tvShareCount = finder.castView(view, R.id.tv_share_count, "field 'tvShareCount'");
    view = finder.findRequiredView(source, R.id.ll_eye, "field 'llEye'");
    target.llEye = finder.castView(view, R.id.ll_eye, "field 'llEye'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_posts, "field 'tvPosts'");
    target.tvPosts = finder.castView(view, R.id.tv_posts, "field 'tvPosts'");
    view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tvOtherCount'");
    target.tvOtherCount = finder.castView(view, R.id.tv_other_count, "field 'tvOtherCount'");
    // Progress bar handed to the share helper while a share is prepared.
    view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
    target.shareProgress = finder.castView(view, R.id.share_progress, "field 'shareProgress'");
  }

  /**
   * Clearing the fields drops the references to the views, so any later use of them throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ll1 = null;
    target.profilepic = null;
    target.profileName = null;
    target.llNeedHelp = null;
    target.btnNeedHrlp = null;
    target.btnComplted = null;
    target.ll2 = null;
    target.contentText = null;
    target.tvPostDate = null;
    target.llLocation = null;
    target.location = null;
    target.kms = null;
    target.tvCall = null;
    target.shareFb = null;
    target.shareWA = null;
    target.shareTwitter = null;
    target.share = null;
    target.llCount = null;
    target.tvShareCount = null;
    target.llEye = null;
    target.tvCount = null;
    target.tvPosts = null;
    target.tvOtherCount = null;
    target.shareProgress = null;
  }
}
