/*
 * Connects the activity's fields to views from its inflated layout, and routes clicks on seven
 * views to the activity's viewsClick method. bind looks up each id through the supplied Finder in
 * the source, casts the view to the field's type, stores it on the target, and for the clickable
 * ids also attaches a debouncing listener. unbind sets the same fields back to null. bind can only
 * succeed once the layout containing every listed id is in place, because every lookup is a
 * required one.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

/**
 * Type-checked against CreatePostActivity, so every field and the viewsClick method named below
 * must exist on that class and be visible from this package.
 */
public class CreatePostActivity$$ViewBinder<T extends CreatePostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and reuses one local variable, so each listener registered
   * below attaches to the view returned by the lookup just before it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument is used only to describe the field in the error raised when the id is
    // absent or the view has the wrong type; it has no effect on a successful bind.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.backlayout2, "field 'backlayout2'");
    target.backlayout2 = finder.castView(view, R.id.backlayout2, "field 'backlayout2'");
    // The description names both the field and the method because this one view supplies the field
    // value and is also the source of the click binding attached next.
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout' and method 'viewsClick'");
    target.backlayout = finder.castView(view, R.id.backlayout, "field 'backlayout'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // handling has been re-enabled on the main thread, so a fast double tap on this view calls
    // viewsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    // The submit button uses the same listener type, which lets rapid taps on it produce only one
    // viewsClick call per debounce window.
    view = finder.findRequiredView(source, R.id.post_submit, "field 'postSubmit' and method 'viewsClick'");
    target.postSubmit = finder.castView(view, R.id.post_submit, "field 'postSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    // spaceTop is declared as a plain View, so the found view is assigned directly and no cast
    // call is needed.
    view = finder.findRequiredView(source, R.id.space_top, "field 'spaceTop'");
    target.spaceTop = view;
    view = finder.findRequiredView(source, R.id.imv_video_play, "field 'imvVideoPlay'");
    target.imvVideoPlay = finder.castView(view, R.id.imv_video_play, "field 'imvVideoPlay'");
    view = finder.findRequiredView(source, R.id.compose_header_layout, "field 'composeHeaderLayout'");
    target.composeHeaderLayout = finder.castView(view, R.id.compose_header_layout, "field 'composeHeaderLayout'");
    view = finder.findRequiredView(source, R.id.selectedlocation, "field 'selectedlocation'");
    target.selectedlocation = finder.castView(view, R.id.selectedlocation, "field 'selectedlocation'");
    view = finder.findRequiredView(source, R.id.postcontent, "field 'postcontent'");
    target.postcontent = finder.castView(view, R.id.postcontent, "field 'postcontent'");
    view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
    view = finder.findRequiredView(source, R.id.infotext, "field 'infotext'");
    target.infotext = finder.castView(view, R.id.infotext, "field 'infotext'");
    view = finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
    target.crotonSpace = finder.castView(view, R.id.croton_space, "field 'crotonSpace'");
    view = finder.findRequiredView(source, R.id.viewsLayout, "field 'viewsLayout'");
    target.viewsLayout = finder.castView(view, R.id.viewsLayout, "field 'viewsLayout'");
    view = finder.findRequiredView(source, R.id.rcvImages, "field 'rcvImages'");
    target.rcvImages = finder.castView(view, R.id.rcvImages, "field 'rcvImages'");
    view = finder.findRequiredView(source, R.id.frame_video, "field 'frameVideo'");
    target.frameVideo = finder.castView(view, R.id.frame_video, "field 'frameVideo'");
    view = finder.findRequiredView(source, R.id.imv_video, "field 'imvVideo'");
    target.imvVideo = finder.castView(view, R.id.imv_video, "field 'imvVideo'");
    view = finder.findRequiredView(source, R.id.frame_link_preview, "field 'frameLinkPreview'");
    target.frameLinkPreview = finder.castView(view, R.id.frame_link_preview, "field 'frameLinkPreview'");
    view = finder.findRequiredView(source, R.id.frame_card, "field 'frameCard'");
    target.frameCard = finder.castView(view, R.id.frame_card, "field 'frameCard'");
    view = finder.findRequiredView(source, R.id.image_post, "field 'imagePost'");
    target.imagePost = finder.castView(view, R.id.image_post, "field 'imagePost'");
    view = finder.findRequiredView(source, R.id.info_wrap, "field 'infoWrap'");
    target.infoWrap = finder.castView(view, R.id.info_wrap, "field 'infoWrap'");
    view = finder.findRequiredView(source, R.id.link_title, "field 'linkTitle'");
    target.linkTitle = finder.castView(view, R.id.link_title, "field 'linkTitle'");
    view = finder.findRequiredView(source, R.id.url, "field 'url'");
    target.url = finder.castView(view, R.id.url, "field 'url'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.imv_cross, "field 'imvCross'");
    target.imvCross = finder.castView(view, R.id.imv_cross, "field 'imvCross'");
    view = finder.findRequiredView(source, R.id.id_progress, "field 'idProgress'");
    target.idProgress = finder.castView(view, R.id.id_progress, "field 'idProgress'");
    // Each of the photo, video, topic, add-location and remove-location views gets its own
    // listener instance, but all of them delegate to the same viewsClick, which dispatches on the
    // view id.
    view = finder.findRequiredView(source, R.id.rl_photos, "field 'rlPhotos' and method 'viewsClick'");
    target.rlPhotos = finder.castView(view, R.id.rl_photos, "field 'rlPhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_videos, "field 'rlVideos' and method 'viewsClick'");
    target.rlVideos = finder.castView(view, R.id.rl_videos, "field 'rlVideos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_topics, "field 'rlTopics' and method 'viewsClick'");
    target.rlTopics = finder.castView(view, R.id.rl_topics, "field 'rlTopics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add_location, "field 'rlAddLocation' and method 'viewsClick'");
    target.rlAddLocation = finder.castView(view, R.id.rl_add_location, "field 'rlAddLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remove_location, "field 'tvRemoveLocation' and method 'viewsClick'");
    target.tvRemoveLocation = finder.castView(view, R.id.tv_remove_location, "field 'tvRemoveLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsClick(v);
      }
    });
    // Like spaceTop, the space field is a plain View and takes the found view without a cast.
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    target.space = view;
    view = finder.findRequiredView(source, R.id.txt_topics, "field 'txtTopics'");
    target.txtTopics = finder.castView(view, R.id.txt_topics, "field 'txtTopics'");
  }

  /**
   * Clears every field that bind set, in the same order. The click listeners attached in bind are
   * not removed here; only the target's references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.backlayout2 = null;
    target.backlayout = null;
    target.postSubmit = null;
    target.progress = null;
    target.spaceTop = null;
    target.imvVideoPlay = null;
    target.composeHeaderLayout = null;
    target.selectedlocation = null;
    target.postcontent = null;
    target.profilepic = null;
    target.infotext = null;
    target.crotonSpace = null;
    target.viewsLayout = null;
    target.rcvImages = null;
    target.frameVideo = null;
    target.imvVideo = null;
    target.frameLinkPreview = null;
    target.frameCard = null;
    target.imagePost = null;
    target.infoWrap = null;
    target.linkTitle = null;
    target.url = null;
    target.description = null;
    target.imvCross = null;
    target.idProgress = null;
    target.rlPhotos = null;
    target.rlVideos = null;
    target.rlTopics = null;
    target.rlAddLocation = null;
    target.tvRemoveLocation = null;
    target.space = null;
    target.txtTopics = null;
  }
}
