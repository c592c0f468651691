/*
 * Fills the view fields of a VideoHolder from its item layout and clears them again. bind goes
 * through the resource ids one at a time. For each id it asks the Finder for the required view
 * inside source, casts it to the field's declared type and stores it on the target. unbind sets
 * the same thirty-five fields back to null. The holder's constructor reaches this class through
 * ButterKnife.bind, so every field is filled before any of the holder's binding code runs. A new
 * field needs an entry in both methods, with the same id as its @Bind annotation.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;

import com.beltavia.localwire.R;

/**
 * Generic on T, so the same binder serves VideoHolder and any subclass of it. ButterKnife finds
 * this class by the holder's class name plus the $$ViewBinder suffix.
 */
public class VideoHolder$$ViewBinder<T extends com.beltavia.localwire.adapters.home.VideoHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view to the cast in the
        // next statement.
        View view;
        view = finder.findRequiredView(source, R.id.thirdlayout, "field 'thirdLayout'");
        // castView casts to the field's type. If the layout element under this id has another
        // class, the cast fails with an error that quotes the same field description.
        target.thirdLayout = finder.castView(view,
                R.id.thirdlayout, "field 'thirdLayout'");
        view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
        target.ll1 = finder.castView(view,
                R.id.ll1, "field 'll1'");
        view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
        target.profilepic = finder.castView(view,
                R.id.profilepic, "field 'profilepic'");
        view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
        target.profileName = finder.castView(view,
                R.id.profile_name, "field 'profileName'");
        view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
        target.locationLayout = finder.castView(view,
                R.id.location_layout, "field 'locationLayout'");
        view = finder.findRequiredView(source, R.id.connect, "field 'connect'");
        target.connect = finder.castView(view,
                R.id.connect, "field 'connect'");
        view = finder.findRequiredView(source, R.id.kms, "field 'kms'");
        target.kms = finder.castView(view,
                R.id.kms, "field 'kms'");
        view = finder.findRequiredView(source, R.id.location, "field 'location'");
        target.location = finder.castView(view,
                R.id.location, "field 'location'");
        view = finder.findRequiredView(source, R.id.image_frame, "field 'imageFrame'");
        target.imageFrame = finder.castView(view,
                R.id.image_frame, "field 'imageFrame'");
        view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
        target.ll2 = finder.castView(view,
                R.id.ll2, "field 'll2'");
        view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.contentText = finder.castView(view,
                R.id.content_text, "field 'contentText'");
        view = finder.findRequiredView(source, R.id.like, "field 'like'");
        target.like = finder.castView(view,
                R.id.like, "field 'like'");
        view = finder.findRequiredView(source, R.id.likecount, "field 'likecount'");
        target.likecount = finder.castView(view,
                R.id.likecount, "field 'likecount'");
        view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = finder.castView(view,
                R.id.comment, "field 'comment'");
        view = finder.findRequiredView(source, R.id.commentcount, "field 'commentcount'");
        target.commentcount = finder.castView(view,
                R.id.commentcount, "field 'commentcount'");
        view = finder.findRequiredView(source, R.id.comment_click, "field 'commentClick'");
        target.commentClick = finder.castView(view,
                R.id.comment_click, "field 'commentClick'");
        view = finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
        target.llShare = finder.castView(view,
                R.id.llShare, "field 'llShare'");
        view = finder.findRequiredView(source, R.id.favorite, "field 'favorite'");
        target.favorite = finder.castView(view,
                R.id.favorite, "field 'favorite'");
        view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
        target.shareProgress = finder.castView(view,
                R.id.share_progress, "field 'shareProgress'");
        view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
        target.menu = finder.castView(view,
                R.id.menu, "field 'menu'");
        view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
        target.menuIcon = finder.castView(view,
                R.id.menu_icon, "field 'menuIcon'");
        view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tvOtherCount'");
        target.tvOtherCount = finder.castView(view,
                R.id.tv_other_count, "field 'tvOtherCount'");
        // Ids and field names need not match: frame_video fills aspectRatioFrameLayout. The
        // description string uses the field name, so an error points at the Java field rather than
        // the layout id.
        view = finder.findRequiredView(source, R.id.frame_video, "field 'aspectRatioFrameLayout'");
        target.aspectRatioFrameLayout = finder.castView(view,
                R.id.frame_video, "field 'aspectRatioFrameLayout'");
        view = finder.findRequiredView(source, R.id.contentImage, "field 'contentImage'");
        target.contentImage = finder.castView(view,
                R.id.contentImage, "field 'contentImage'");
        view = finder.findRequiredView(source, R.id.fb_video_player, "field 'fbVideoPlayer'");
        target.fbVideoPlayer = finder.castView(view,
                R.id.fb_video_player, "field 'fbVideoPlayer'");
        view = finder.findRequiredView(source, R.id.player_state, "field 'playerState'");
        target.playerState = finder.castView(view,
                R.id.player_state, "field 'playerState'");
        view = finder.findRequiredView(source, R.id.imgthumbnail, "field 'imgThumbnail'");
        target.imgThumbnail = finder.castView(view,
                R.id.imgthumbnail, "field 'imgThumbnail'");
        view = finder.findRequiredView(source, R.id.progress_video, "field 'progressBarVideo'");
        target.progressBarVideo = finder.castView(view,
                R.id.progress_video, "field 'progressBarVideo'");
        view = finder.findRequiredView(source, R.id.imv_mute, "field 'imvMute'");
        target.imvMute = finder.castView(view,
                R.id.imv_mute, "field 'imvMute'");
        view = finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
        target.llImages = finder.castView(view,
                R.id.ll_images, "field 'llImages'");
        view = finder.findRequiredView(source, R.id.frameLinkPreview, "field 'frameLinkPreview'");
        target.frameLinkPreview = finder.castView(view,
                R.id.frameLinkPreview, "field 'frameLinkPreview'");
        // The field keeps its underscore name tv_views, while its layout id is tvViews.
        view = finder.findRequiredView(source, R.id.tvViews, "field 'tv_views'");
        target.tv_views = finder.castView(view,
                R.id.tvViews, "field 'tv_views'");
        view = finder.findRequiredView(source, R.id.tvLikesCount, "field 'tvLikesCount'");
        target.tvLikesCount = finder.castView(view,
                R.id.tvLikesCount, "field 'tvLikesCount'");
        view = finder.findRequiredView(source, R.id.tvCommentsCount, "field 'tvCommentsCount'");
        target.tvCommentsCount = finder.castView(view,
                R.id.tvCommentsCount, "field 'tvCommentsCount'");
        view = finder.findRequiredView(source, R.id.tvShareCount, "field 'tvShareCount'");
        target.tvShareCount = finder.castView(view,
                R.id.tvShareCount, "field 'tvShareCount'");
    }

    @Override
    public void unbind(T target) {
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
        target.tvOtherCount = null;
        target.aspectRatioFrameLayout = null;
        target.contentImage = null;
        target.fbVideoPlayer = null;
        target.playerState = null;
        target.imgThumbnail = null;
        target.progressBarVideo = null;
        target.imvMute = null;
        target.llImages = null;
        target.frameLinkPreview = null;
        target.tv_views = null;
        target.tvLikesCount = null;
        target.tvCommentsCount = null;
        target.tvShareCount = null;
    }
}
