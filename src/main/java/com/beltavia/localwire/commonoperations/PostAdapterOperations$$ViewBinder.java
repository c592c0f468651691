/*
 * Generated ButterKnife binder that connects the view fields of PostAdapterOperations to the views
 * of an inflated post layout. bind looks up each id in the source, casts it to the field's
 * declared type and assigns it. unbind sets the same fields back to null. The
 * PostAdapterOperations constructor calls ButterKnife.bind(this, view), which reaches this binder,
 * so every view field is filled before any other member runs. The binder and the target share a
 * package, which is what lets it write the target's package-private fields directly.
 */
package com.beltavia.localwire.commonoperations;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class PostAdapterOperations$$ViewBinder<T extends PostAdapterOperations> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs each lookup in the order the fields are listed. If any id is missing from the source,
     * or any view has the wrong type, the call throws and the later fields are never assigned. The
     * target is then left partly bound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is held only between its find and its
        // cast.
        View view;
        // findRequiredView fails instead of returning null when the id is absent. The quoted text,
        // which is the field name, is what the failure message shows, so a crash names the field
        // rather than only the id.
        view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
        // castView checks the found view against the type of the field it is assigned to (here
        // TextView). A layout that uses another widget class for this id fails here, not at a
        // later cast.
        target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
        view = finder.findRequiredView(source, R.id.location_name, "field 'locationName'");
        target.locationName = finder.castView(view, R.id.location_name, "field 'locationName'");
        view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
        target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
        view = finder.findRequiredView(source, R.id.edited, "field 'edited'");
        target.edited = finder.castView(view, R.id.edited, "field 'edited'");
        view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
        // The tick id feeds the ivVerified field. The badge icon for verified users is set on it
        // in bindCounts.
        view = finder.findRequiredView(source, R.id.tick, "field 'ivVerified'");
        target.ivVerified = finder.castView(view, R.id.tick, "field 'ivVerified'");
        view = finder.findRequiredView(source, R.id.likecount, "field 'likecount'");
        target.likecount = finder.castView(view, R.id.likecount, "field 'likecount'");
        view = finder.findRequiredView(source, R.id.commentcount, "field 'commentcount'");
        target.commentcount = finder.castView(view, R.id.commentcount, "field 'commentcount'");
        view = finder.findRequiredView(source, R.id.kms, "field 'kms'");
        target.kms = finder.castView(view, R.id.kms, "field 'kms'");
        view = finder.findRequiredView(source, R.id.image_frame, "field 'image_frame'");
        target.image_frame = finder.castView(view, R.id.image_frame, "field 'image_frame'");
        view = finder.findRequiredView(source, R.id.ivPlayBtn, "field 'ivPlayBtn'");
        target.ivPlayBtn = finder.castView(view, R.id.ivPlayBtn, "field 'ivPlayBtn'");
        // The id tvViews and the field tv_views differ in spelling. The description string uses
        // the field name, so an error message for this line says tv_views.
        view = finder.findRequiredView(source, R.id.tvViews, "field 'tv_views'");
        target.tv_views = finder.castView(view, R.id.tvViews, "field 'tv_views'");
        view = finder.findRequiredView(source, R.id.content_image, "field 'content_image'");
        target.content_image = finder.castView(view, R.id.content_image, "field 'content_image'");
        // The llContentImages container is bound as a field, and bindImageGrid also looks up
        // content_image2, content_image3 and tvImgCount inside it by id. All three must therefore
        // be children of this container, not only present somewhere in the layout.
        view = finder.findRequiredView(source, R.id.llContentImages, "field 'layoutContentImages'");
        target.layoutContentImages = finder.castView(view, R.id.llContentImages, "field 'layoutContentImages'");
        view = finder.findRequiredView(source, R.id.content_image2, "field 'content_image2'");
        target.content_image2 = finder.castView(view, R.id.content_image2, "field 'content_image2'");
        view = finder.findRequiredView(source, R.id.content_image3, "field 'content_image3'");
        target.content_image3 = finder.castView(view, R.id.content_image3, "field 'content_image3'");
        view = finder.findRequiredView(source, R.id.tvImgCount, "field 'tvImgCount'");
        target.tvImgCount = finder.castView(view, R.id.tvImgCount, "field 'tvImgCount'");
        view = finder.findRequiredView(source, R.id.frameLinkPreview, "field 'frameLinkPreview'");
        target.frameLinkPreview = finder.castView(view, R.id.frameLinkPreview, "field 'frameLinkPreview'");
        view = finder.findRequiredView(source, R.id.tvPostDate, "field 'tvPostDate'");
        target.tvPostDate = finder.castView(view, R.id.tvPostDate, "field 'tvPostDate'");
        view = finder.findRequiredView(source, R.id.tvLikesCount, "field 'tvLikesCount'");
        target.tvLikesCount = finder.castView(view, R.id.tvLikesCount, "field 'tvLikesCount'");
        view = finder.findRequiredView(source, R.id.tvCommentsCount, "field 'tvCommentsCount'");
        target.tvCommentsCount = finder.castView(view, R.id.tvCommentsCount, "field 'tvCommentsCount'");
        view = finder.findRequiredView(source, R.id.tvShareCount, "field 'tvShareCount'");
        target.tvShareCount = finder.castView(view, R.id.tvShareCount, "field 'tvShareCount'");
        view = finder.findRequiredView(source, R.id.sharecount, "field 'sharecount'");
        target.sharecount = finder.castView(view, R.id.sharecount, "field 'sharecount'");
        view = finder.findRequiredView(source, R.id.tv_posts, "field 'tvPosts'");
        target.tvPosts = finder.castView(view, R.id.tv_posts, "field 'tvPosts'");
        view = finder.findRequiredView(source, R.id.txt_topics, "field 'txtTopics'");
        target.txtTopics = finder.castView(view, R.id.txt_topics, "field 'txtTopics'");
        view = finder.findRequiredView(source, R.id.ll_translator_title, "field 'llTranslatorTitle'");
        target.llTranslatorTitle = finder.castView(view, R.id.ll_translator_title, "field 'llTranslatorTitle'");
        view = finder.findRequiredView(source, R.id.tv_transaltor_title, "field 'tvTransaltorTitle'");
        target.tvTransaltorTitle = finder.castView(view, R.id.tv_transaltor_title, "field 'tvTransaltorTitle'");
        view = finder.findRequiredView(source, R.id.tv_transaltor_text, "field 'tvTransaltorText'");
        target.tvTransaltorText = finder.castView(view, R.id.tv_transaltor_text, "field 'tvTransaltorText'");
        view = finder.findRequiredView(source, R.id.ll_translator_tex, "field 'llTranslatorTex'");
        target.llTranslatorTex = finder.castView(view, R.id.ll_translator_tex, "field 'llTranslatorTex'");
        view = finder.findRequiredView(source, R.id.imv_download, "field 'imvDownLoad'");
        target.imvDownLoad = finder.castView(view, R.id.imv_download, "field 'imvDownLoad'");
        view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
        target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
        view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
        target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
        // The fr_comment_home id is bound to frCommentFragment as a LinearLayout. The
        // comment-preview code shows and hides it as a whole section.
        view = finder.findRequiredView(source, R.id.fr_comment_home, "field 'frCommentFragment'");
        target.frCommentFragment = finder.castView(view, R.id.fr_comment_home, "field 'frCommentFragment'");
        view = finder.findRequiredView(source, R.id.rcv_comments, "field 'rcvComments'");
        target.rcvComments = finder.castView(view, R.id.rcv_comments, "field 'rcvComments'");
        view = finder.findRequiredView(source, R.id.progress_comment, "field 'progressComment'");
        target.progressComment = finder.castView(view, R.id.progress_comment, "field 'progressComment'");
        view = finder.findRequiredView(source, R.id.imv_profile, "field 'imvProfile'");
        target.imvProfile = finder.castView(view, R.id.imv_profile, "field 'imvProfile'");
        view = finder.findRequiredView(source, R.id.ll_enter_comment, "field 'llEnterComment'");
        target.llEnterComment = finder.castView(view, R.id.ll_enter_comment, "field 'llEnterComment'");
    }

    /**
     * Clears every field that bind assigned, so the target no longer refers to the layout's views.
     * After this, any bind or click code on the target that touches a view field throws
     * NullPointerException.
     */
    @Override public void unbind(T target) {
        // The fields are nulled in the same order bind assigned them. Keeping both lists in step
        // means a field added to bind must also be added here, or it will keep its view after
        // unbinding.
        target.profileName = null;
        target.locationName = null;
        target.profilepic = null;
        target.edited = null;
        target.contentText = null;
        target.ivVerified = null;
        target.likecount = null;
        target.commentcount = null;
        target.kms = null;
        target.image_frame = null;
        target.ivPlayBtn = null;
        target.tv_views = null;
        target.content_image = null;
        target.layoutContentImages = null;
        target.content_image2 = null;
        target.content_image3 = null;
        target.tvImgCount = null;
        target.frameLinkPreview = null;
        target.tvPostDate = null;
        target.tvLikesCount = null;
        target.tvCommentsCount = null;
        target.tvShareCount = null;
        target.sharecount = null;
        target.tvPosts = null;
        target.txtTopics = null;
        target.llTranslatorTitle = null;
        target.tvTransaltorTitle = null;
        target.tvTransaltorText = null;
        target.llTranslatorTex = null;
        target.imvDownLoad = null;
        target.ll1 = null;
        target.ll2 = null;
        target.frCommentFragment = null;
        target.rcvComments = null;
        target.progressComment = null;
        target.imvProfile = null;
        target.llEnterComment = null;
    }
}
