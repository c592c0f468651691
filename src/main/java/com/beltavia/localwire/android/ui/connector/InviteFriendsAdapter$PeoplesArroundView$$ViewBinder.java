/*
 * Binds and releases the six view fields of an InviteFriendsAdapter row holder. bind looks up each
 * view by its layout id and casts it to the field's type, and unbind clears the same fields so the
 * holder stops referencing the views.
 */
package com.beltavia.localwire.android.ui.connector;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class InviteFriendsAdapter$PeoplesArroundView$$ViewBinder<T extends InviteFriendsAdapter.PeoplesArroundView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the row layout, so the layout and the holder fields must change together.
        view = finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = finder.castView(view, R.id.ll, "field 'll'");
        view = finder.findRequiredView(source, R.id.profile_pic, "field 'profilePic'");
        target.profilePic = finder.castView(view, R.id.profile_pic, "field 'profilePic'");
        view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
        target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
        view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
        target.userid = finder.castView(view, R.id.userid, "field 'userid'");
        view = finder.findRequiredView(source, R.id.connect, "field 'connect'");
        target.connect = finder.castView(view, R.id.connect, "field 'connect'");
        // The tick id fills the ivVerified field.
        view = finder.findRequiredView(source, R.id.tick, "field 'ivVerified'");
        target.ivVerified = finder.castView(view, R.id.tick, "field 'ivVerified'");
    }

    @Override
    public void unbind(T target) {
        target.ll = null;
        target.profilePic = null;
        target.profileName = null;
        target.userid = null;
        target.connect = null;
        target.ivVerified = null;
    }
}
