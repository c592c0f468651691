/*
 * Fills a HomeCategoryAdapter.CategoryViewHolder from its item view in bind: the row container,
 * the round category image and the title text, in that order. Each is looked up by id as a
 * required view and cast to the field's type. unbind sets the same three fields back to null, so
 * the holder no longer points at those views.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class HomeCategoryAdapter$CategoryViewHolder$$ViewBinder<T extends HomeCategoryAdapter.CategoryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = finder.castView(view, R.id.ll, "field 'll'");
        view = finder.findRequiredView(source, R.id.profile_pic, "field 'profilePic'");
        target.profilePic = finder.castView(view, R.id.profile_pic, "field 'profilePic'");
        view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
        target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    }

    @Override
    public void unbind(T target) {
        target.ll = null;
        target.profilePic = null;
        target.profileName = null;
    }
}
