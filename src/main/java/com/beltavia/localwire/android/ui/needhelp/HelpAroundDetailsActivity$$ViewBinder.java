/*
 * Connects HelpAroundDetailsActivity's @Bind fields to views in an inflated layout and later
 * clears them again. ButterKnife.bind(activity) reaches bind, which pairs each layout id with one
 * field: the Finder looks the view up in source, casts it to the field's declared type and stores
 * it on target. unbind sets the same fields back to null, so both methods must list the same
 * fields whenever a binding is added or removed. The binder can write the activity's
 * package-private fields directly because it sits in the same package.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class HelpAroundDetailsActivity$$ViewBinder<T extends HelpAroundDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The lookups run in field declaration order, so the first id missing from the layout stops
     * binding with an exception and leaves every later field unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each value is consumed by the next line before
        // it is overwritten.
        View view;
        // findRequiredView throws rather than returning null when the id is not in the layout, and
        // the quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.ll_main_help, "field 'llMainHelp'");
        // castView converts the found view to the field's type, LinearLayout here, and fails with
        // the same description if the layout has a different widget under that id.
        target.llMainHelp = finder.castView(view, R.id.ll_main_help, "field 'llMainHelp'");
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
        // No cast is needed because backlayout is declared as plain View, so any widget under this
        // id is accepted.
        target.backlayout = view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
        target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
        view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
        target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
        view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
        target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
        view = finder.findRequiredView(source, R.id.ll_need_help, "field 'llNeedHelp'");
        target.llNeedHelp = finder.castView(view, R.id.ll_need_help, "field 'llNeedHelp'");
        view = finder.findRequiredView(source, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
        target.btnNeedHrlp = finder.castView(view, R.id.btn_need_hrlp, "field 'btnNeedHrlp'");
        view = finder.findRequiredView(source, R.id.btn_complted, "field 'btnComplted'");
        target.btnComplted = finder.castView(view, R.id.btn_complted, "field 'btnComplted'");
        view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
        target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
        view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        // Each remaining pair follows the same pattern, and the field type on the activity decides
        // what castView checks, for example MyTextview here and ImageView for the share icons.
        target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
        view = finder.findRequiredView(source, R.id.tvPostDate, "field 'tvPostDate'");
        target.tvPostDate = finder.castView(view, R.id.tvPostDate, "field 'tvPostDate'");
        view = finder.findRequiredView(source, R.id.location, "field 'location'");
        target.location = finder.castView(view, R.id.location, "field 'location'");
        view = finder.findRequiredView(source, R.id.kms, "field 'kms'");
        target.kms = finder.castView(view, R.id.kms, "field 'kms'");
        view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall'");
        target.tvCall = finder.castView(view, R.id.tvCall, "field 'tvCall'");
        view = finder.findRequiredView(source, R.id.shareFb, "field 'shareFb'");
        target.shareFb = finder.castView(view, R.id.shareFb, "field 'shareFb'");
        view = finder.findRequiredView(source, R.id.shareWA, "field 'shareWA'");
        target.shareWA = finder.castView(view, R.id.shareWA, "field 'shareWA'");
        view = finder.findRequiredView(source, R.id.shareTwitter, "field 'shareTwitter'");
        target.shareTwitter = finder.castView(view, R.id.shareTwitter, "field 'shareTwitter'");
        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = finder.castView(view, R.id.share, "field 'share'");
        view = finder.findRequiredView(source, R.id.ll_count, "field 'llCount'");
        target.llCount = finder.castView(view, R.id.ll_count, "field 'llCount'");
        view = finder.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount'");
        target.tvShareCount = finder.castView(view, R.id.tv_share_count, "field 'tvShareCount'");
        view = finder.findRequiredView(source, R.id.ll_eye, "field 'llEye'");
        target.llEye = finder.castView(view, R.id.ll_eye, "field 'llEye'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
        target.menu = finder.castView(view, R.id.menu, "field 'menu'");
        view = finder.findRequiredView(source, R.id.tv_posts, "field 'tvPosts'");
        target.tvPosts = finder.castView(view, R.id.tv_posts, "field 'tvPosts'");
        view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tvOtherCount'");
        target.tvOtherCount = finder.castView(view, R.id.tv_other_count, "field 'tvOtherCount'");
        view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
        target.shareProgress = finder.castView(view, R.id.share_progress, "field 'shareProgress'");
        // The empty-state container and its icon and text are bound like the rest, and the
        // activity toggles this container's visibility while loading.
        view = finder.findRequiredView(source, R.id.mywmptyView, "field 'mywmptyView'");
        target.mywmptyView = finder.castView(view, R.id.mywmptyView, "field 'mywmptyView'");
        view = finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
        target.emptyIcon = finder.castView(view, R.id.empty_icon, "field 'emptyIcon'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    }

    /**
     * Clears every field that bind assigned so the activity stops referencing the views, and a
     * field left out here would keep its view alive after unbind.
     */
    @Override public void unbind(T target) {
        target.llMainHelp = null;
        target.topbar = null;
        target.backlayout = null;
        target.title = null;
        target.ll1 = null;
        target.profilepic = null;
        target.profileName = null;
        target.llNeedHelp = null;
        target.btnNeedHrlp = null;
        target.btnComplted = null;
        target.ll2 = null;
        target.contentText = null;
        target.tvPostDate = null;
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
        target.menu = null;
        target.tvPosts = null;
        target.tvOtherCount = null;
        target.shareProgress = null;
        target.mywmptyView = null;
        target.emptyIcon = null;
        target.emptyText = null;
    }
}
