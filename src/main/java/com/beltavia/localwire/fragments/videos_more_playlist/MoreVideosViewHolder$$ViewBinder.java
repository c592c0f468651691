/*
 * Copies every view the holder needs out of its row layout into the holder's package-visible
 * fields, and clears them again. bind goes through the layout ids in a fixed sequence, looks each
 * view up and then casts it to the type of its field. unbind sets the same 35 fields to null.
 * MoreVideosViewHolder calls ButterKnife.bind in its constructor, and that call reaches this
 * binder, so the holder's fields are only usable after construction.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class MoreVideosViewHolder$$ViewBinder<T extends MoreVideosViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view passed in by the holder. Each lookup is a required one, so a
   * layout that lacks any of these ids fails here with an exception that quotes the description
   * string, for example "field 'thirdLayout'", and not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView checks that the id exists, then castView checks
    // the type, so a wrong widget class in the layout is reported against the same field name.
    view = (View) finder.findRequiredView(source, R.id.thirdlayout, "field 'thirdLayout'");
    target.thirdLayout = (LinearLayout) finder.castView(view, R.id.thirdlayout, "field 'thirdLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = (LinearLayout) finder.castView(view, R.id.ll1, "field 'll1'");
    view = (View) finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    target.profilepic = (CircularImageView) finder.castView(view, R.id.profilepic, "field 'profilepic'");
    view = (View) finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = (MyTextview) finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = (View) finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = (LinearLayout) finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    view = (View) finder.findRequiredView(source, R.id.connect, "field 'connect'");
    target.connect = (MyButton) finder.castView(view, R.id.connect, "field 'connect'");
    view = (View) finder.findRequiredView(source, R.id.kms, "field 'kms'");
    target.kms = (MyTextview) finder.castView(view, R.id.kms, "field 'kms'");
    view = (View) finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (ImageView) finder.castView(view, R.id.location, "field 'location'");
    view = (View) finder.findRequiredView(source, R.id.image_frame, "field 'imageFrame'");
    target.imageFrame = (CardView) finder.castView(view, R.id.image_frame, "field 'imageFrame'");
    view = (View) finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = (LinearLayout) finder.castView(view, R.id.ll2, "field 'll2'");
    view = (View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = (MyTextview) finder.castView(view, R.id.content_text, "field 'contentText'");
    view = (View) finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = (CheckBox) finder.castView(view, R.id.like, "field 'like'");
    view = (View) finder.findRequiredView(source, R.id.likecount, "field 'likecount'");
    target.likecount = (MyTextview) finder.castView(view, R.id.likecount, "field 'likecount'");
    view = (View) finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (ImageView) finder.castView(view, R.id.comment, "field 'comment'");
    view = (View) finder.findRequiredView(source, R.id.commentcount, "field 'commentcount'");
    target.commentcount = (MyTextview) finder.castView(view, R.id.commentcount, "field 'commentcount'");
    view = (View) finder.findRequiredView(source, R.id.comment_click, "field 'commentClick'");
    target.commentClick = (RelativeLayout) finder.castView(view, R.id.comment_click, "field 'commentClick'");
    view = (View) finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
    target.llShare = (LinearLayout) finder.castView(view, R.id.llShare, "field 'llShare'");
    view = (View) finder.findRequiredView(source, R.id.favorite, "field 'favorite'");
    target.favorite = (ImageView) finder.castView(view, R.id.favorite, "field 'favorite'");
    view = (View) finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
    target.shareProgress = (ProgressBar) finder.castView(view, R.id.share_progress, "field 'shareProgress'");
    view = (View) finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = (RelativeLayout) finder.castView(view, R.id.menu, "field 'menu'");
    view = (View) finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = (Button) finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    // The id and field names differ here: the tvViews id fills the tv_views field. Keep the
    // description string in step with the field name, not the id, because that string is what the
    // error message shows.
    view = (View) finder.findRequiredView(source, R.id.tvViews, "field 'tv_views'");
    target.tv_views = (MyTextview) finder.castView(view, R.id.tvViews, "field 'tv_views'");
    view = (View) finder.findRequiredView(source, R.id.tv_other_count, "field 'tvOtherCount'");
    target.tvOtherCount = (MyTextview) finder.castView(view, R.id.tv_other_count, "field 'tvOtherCount'");
    // The frame_video id fills the aspect-ratio frame, and the fb_video_player id fills the player
    // view used by the holder's playback methods.
    view = (View) finder.findRequiredView(source, R.id.frame_video, "field 'aspectRatioFrameLayout'");
    target.aspectRatioFrameLayout = (AspectRatioFrameLayout) finder.castView(view, R.id.frame_video, "field 'aspectRatioFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.contentImage, "field 'contentImage'");
    target.contentImage = (ImageView) finder.castView(view, R.id.contentImage, "field 'contentImage'");
    view = (View) finder.findRequiredView(source, R.id.fb_video_player, "field 'playerView'");
    target.playerView = (PlayerView) finder.castView(view, R.id.fb_video_player, "field 'playerView'");
    view = (View) finder.findRequiredView(source, R.id.player_state, "field 'playerState'");
    target.playerState = (TextView) finder.castView(view, R.id.player_state, "field 'playerState'");
    view = (View) finder.findRequiredView(source, R.id.imgthumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = (ImageView) finder.castView(view, R.id.imgthumbnail, "field 'imgThumbnail'");
    view = (View) finder.findRequiredView(source, R.id.progress_video, "field 'progressBarVideo'");
    target.progressBarVideo = (ProgressBar) finder.castView(view, R.id.progress_video, "field 'progressBarVideo'");
    view = (View) finder.findRequiredView(source, R.id.imv_mute, "field 'imvMute'");
    target.imvMute = (ImageView) finder.castView(view, R.id.imv_mute, "field 'imvMute'");
    view = (View) finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
    target.llImages = (LinearLayout) finder.castView(view, R.id.ll_images, "field 'llImages'");
    view = (View) finder.findRequiredView(source, R.id.frameLinkPreview, "field 'frameLinkPreview'");
    target.frameLinkPreview = (FrameLayout) finder.castView(view, R.id.frameLinkPreview, "field 'frameLinkPreview'");
    // overLay is declared as a plain View, so no cast step is needed and the found view is stored
    // directly. Any widget type in the layout is accepted for it.
    target.overLay = (View) finder.findRequiredView(source, R.id.over_lay, "field 'overLay'");
    view = (View) finder.findRequiredView(source, R.id.tvLikesCount, "field 'tvLikesCount'");
    target.tvLikesCount = (TextView) finder.castView(view, R.id.tvLikesCount, "field 'tvLikesCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_transaltor_title, "field 'tv_transaltor_title'");
    target.tv_transaltor_title = (TextView) finder.castView(view, R.id.tv_transaltor_title, "field 'tv_transaltor_title'");
  }

  /**
   * Nulls each field that bind set, in the same order. After this the holder must not touch its
   * views until bind runs again, or it gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.thirdLayout = null;
    target.ll1 = null;
    target.profilepic = null;
    target.profileName = null;
    target.locationLayout = null;
    target.connect = null;
    target.kms = null;
    target.location = null;
    target.imageFrame = null;
    target.ll2 = null;
    target.contentText = null;
    target.like = null;
    target.likecount = null;
    target.comment = null;
    target.commentcount = null;
    target.commentClick = null;
    target.llShare = null;
    target.favorite = null;
    target.shareProgress = null;
    target.menu = null;
    target.menuIcon = null;
    target.tv_views = null;
    target.tvOtherCount = null;
    target.aspectRatioFrameLayout = null;
    target.contentImage = null;
    target.playerView = null;
    target.playerState = null;
    target.imgThumbnail = null;
    target.progressBarVideo = null;
    target.imvMute = null;
    target.llImages = null;
    target.frameLinkPreview = null;
    target.overLay = null;
    target.tvLikesCount = null;
    target.tv_transaltor_title = null;
  }
}
