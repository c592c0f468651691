/*
 * Connects each field of a people-around row holder to its view in the inflated row. bind looks up
 * every id in the source, requires it to exist, casts it to the field's declared type and stores
 * it on the target, and unbind clears the same six fields. The holder's constructor calls
 * ButterKnife.bind, so these fields are set before the adapter touches them.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class HomePeoplesArroundAdapter$PeoplesArroundView$$ViewBinder<T extends HomePeoplesArroundAdapter.PeoplesArroundView> implements ButterKnife.ViewBinder<T> {
  public HomePeoplesArroundAdapter$PeoplesArroundView$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is what the failure message reports if the id is missing from the
    // layout or the view has another type.
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (LinearLayout) finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.profile_pic, "field 'profilePic'");
    target.profilePic = (CircularImageView) finder.castView(view, R.id.profile_pic, "field 'profilePic'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = (MyTextview) finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userid = (MyTextview) finder.castView(view, R.id.userid, "field 'userid'");
    view = finder.findRequiredView(source, R.id.connect, "field 'connect'");
    target.connect = (MyButton) finder.castView(view, R.id.connect, "field 'connect'");
    view = finder.findRequiredView(source, R.id.tick, "field 'ivVerified'");
    target.ivVerified = (ImageView) finder.castView(view, R.id.tick, "field 'ivVerified'");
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
