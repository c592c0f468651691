/*
 * Binds the profile layout's views to the fragment's fields and sends their clicks to one handler,
 * then clears those fields on unbind. bind looks up each id in the given source, casts the view to
 * the field's type and stores it on the target. For nine ids it also installs a debouncing
 * listener that passes the clicked view to target.viewsClicks, which then switches on the view id.
 * unbind nulls every field that bind set, so the fragment must not use those fields after unbind.
 */
package com.beltavia.localwire.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

/**
 * T is bounded by the fragment type so the binder can write its package-private fields directly
 * from the same package.
 */
public class AllUserProfileFragment$$ViewBinder<T extends AllUserProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener captures target, not view, so
        // reassigning view afterwards does not change who handles earlier clicks.
        View view;
        view = finder.findRequiredView(source, R.id.mywmptyView, "field 'mywmptyView'");
        // castView converts the found View to the declared field type and reports the description
        // when the cast fails, so the layout's widget class must match the field.
        target.mywmptyView = finder.castView(view, R.id.mywmptyView, "field 'mywmptyView'");
        view = finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
        target.emptyIcon = finder.castView(view, R.id.empty_icon, "field 'emptyIcon'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
        // The description names both field and method because this view fills a field and also
        // reports clicks.
        view = finder.findRequiredView(source, R.id.coverpic, "field 'coverpic' and method 'viewsClicks'");
        target.coverpic = finder.castView(view, R.id.coverpic, "field 'coverpic'");
        // The debouncing listener drops rapid repeat clicks and then calls doClick, so one tap
        // cannot start two pickers or two follow requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler decides what to do from clickedView.getId(), so every listener here
                // forwards to the same method.
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic' and method 'viewsClicks'");
        target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_first_username, "field 'tvFirstUsername'");
        target.tvFirstUsername = finder.castView(view, R.id.tv_first_username, "field 'tvFirstUsername'");
        view = finder.findRequiredView(source, R.id.tick, "field 'tick'");
        target.tick = finder.castView(view, R.id.tick, "field 'tick'");
        view = finder.findRequiredView(source, R.id.tv_uniq_id, "field 'tvUniqId'");
        target.tvUniqId = finder.castView(view, R.id.tv_uniq_id, "field 'tvUniqId'");
        view = finder.findRequiredView(source, R.id.tv_tagline, "field 'tvTagline'");
        target.tvTagline = finder.castView(view, R.id.tv_tagline, "field 'tvTagline'");
        view = finder.findRequiredView(source, R.id.followers, "field 'followers'");
        target.followers = finder.castView(view, R.id.followers, "field 'followers'");
        view = finder.findRequiredView(source, R.id.following, "field 'following'");
        target.following = finder.castView(view, R.id.following, "field 'following'");
        // The follow/edit button's meaning is decided at click time from the target's followState,
        // not here.
        view = finder.findRequiredView(source, R.id.follow_edit_btn, "field 'followEditBtn' and method 'viewsClicks'");
        target.followEditBtn = finder.castView(view, R.id.follow_edit_btn, "field 'followEditBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_map, "field 'tvUserMap'");
        target.tvUserMap = finder.castView(view, R.id.tv_user_map, "field 'tvUserMap'");
        view = finder.findRequiredView(source, R.id.tv_user_contact, "field 'tvUserContact'");
        target.tvUserContact = finder.castView(view, R.id.tv_user_contact, "field 'tvUserContact'");
        view = finder.findRequiredView(source, R.id.tv_store_contact, "field 'tvStoreContact'");
        target.tvStoreContact = finder.castView(view, R.id.tv_store_contact, "field 'tvStoreContact'");
        view = finder.findRequiredView(source, R.id.tv_store_email, "field 'tvStoreEmail'");
        target.tvStoreEmail = finder.castView(view, R.id.tv_store_email, "field 'tvStoreEmail'");
        view = finder.findRequiredView(source, R.id.tv_store_website, "field 'tvStoreWebsite'");
        target.tvStoreWebsite = finder.castView(view, R.id.tv_store_website, "field 'tvStoreWebsite'");
        view = finder.findRequiredView(source, R.id.tv_store_location, "field 'tvStoreLocation'");
        target.tvStoreLocation = finder.castView(view, R.id.tv_store_location, "field 'tvStoreLocation'");
        // Only this view's listener opens the map; the surrounding store text fields are bound
        // without clicks.
        view = finder.findRequiredView(source, R.id.tv_store_view_on_map, "field 'tvStoreViewOnMap' and method 'viewsClicks'");
        target.tvStoreViewOnMap = finder.castView(view, R.id.tv_store_view_on_map, "field 'tvStoreViewOnMap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_postcount, "field 'tvPostCout'");
        target.tvPostCout = finder.castView(view, R.id.tv_postcount, "field 'tvPostCout'");
        view = finder.findRequiredView(source, R.id.tv_post_count_name, "field 'tvPostCountName'");
        target.tvPostCountName = finder.castView(view, R.id.tv_post_count_name, "field 'tvPostCountName'");
        view = finder.findRequiredView(source, R.id.ll_intrest, "field 'llIntrest'");
        target.llIntrest = finder.castView(view, R.id.ll_intrest, "field 'llIntrest'");
        view = finder.findRequiredView(source, R.id.tv_intrest_desc, "field 'tvIntrestDesc'");
        target.tvIntrestDesc = finder.castView(view, R.id.tv_intrest_desc, "field 'tvIntrestDesc'");
        view = finder.findRequiredView(source, R.id.ll_about, "field 'llAbout'");
        target.llAbout = finder.castView(view, R.id.ll_about, "field 'llAbout'");
        view = finder.findRequiredView(source, R.id.tv_about_desc, "field 'tvAboutDesc'");
        target.tvAboutDesc = finder.castView(view, R.id.tv_about_desc, "field 'tvAboutDesc'");
        view = finder.findRequiredView(source, R.id.btn_share_prfile, "field 'btnSharePrfile' and method 'viewsClicks'");
        target.btnSharePrfile = finder.castView(view, R.id.btn_share_prfile, "field 'btnSharePrfile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.imv_notification, "field 'imvNotification' and method 'viewsClicks'");
        target.imvNotification = finder.castView(view, R.id.imv_notification, "field 'imvNotification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        // rl_block and report_text are bound for display only and get no click listener.
        view = finder.findRequiredView(source, R.id.rl_block, "field 'rl_block'");
        target.rl_block = finder.castView(view, R.id.rl_block, "field 'rl_block'");
        view = finder.findRequiredView(source, R.id.report_text, "field 'report_text'");
        target.report_text = finder.castView(view, R.id.report_text, "field 'report_text'");
        // followers_layout, following_layout and postcount_layout get no field, only a click
        // listener, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.followers_layout, "method 'viewsClicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.following_layout, "method 'viewsClicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.postcount_layout, "method 'viewsClicks'");
        // Last listener installed; the handler's switch has a case for each of the nine ids wired
        // in this method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewsClicks(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Same order and set of fields as bind, so adding a bound field means adding a line both
        // there and here.
        target.mywmptyView = null;
        target.emptyIcon = null;
        target.emptyText = null;
        target.coverpic = null;
        target.profilepic = null;
        target.tvFirstUsername = null;
        target.tick = null;
        target.tvUniqId = null;
        target.tvTagline = null;
        target.followers = null;
        target.following = null;
        target.followEditBtn = null;
        target.tvUserMap = null;
        target.tvUserContact = null;
        target.tvStoreContact = null;
        target.tvStoreEmail = null;
        target.tvStoreWebsite = null;
        target.tvStoreLocation = null;
        target.tvStoreViewOnMap = null;
        target.tvPostCout = null;
        target.tvPostCountName = null;
        target.llIntrest = null;
        target.tvIntrestDesc = null;
        target.llAbout = null;
        target.tvAboutDesc = null;
        target.btnSharePrfile = null;
        target.imvNotification = null;
        target.rl_block = null;
        target.report_text = null;
    }
}
