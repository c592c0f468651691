/*
 * Connects the eight views of a deal row to a MyDealsAdapter.DealHolder and releases them. bind
 * looks up each id under source and casts it to the field's declared type, and unbind nulls the
 * same eight fields.
 */
package com.beltavia.localwire.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class MyDealsAdapter$DealHolder$$ViewBinder<T extends com.beltavia.localwire.adapters.MyDealsAdapter.DealHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field name in the message, so the failure comes at
    // holder creation rather than on first use.
    view = (View) finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    // The cast is checked against the field's type, so a layout that uses another widget class for
    // this id fails at binding.
    target.profilepic = (com.beltavia.localwire.libs.circleimageview.CircularImageView) finder.castView(view, R.id.profilepic, "field 'profilepic'");
    view = (View) finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = (TextView) finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = (View) finder.findRequiredView(source, R.id.content_image, "field 'contentImage'");
    target.contentImage = (ImageView) finder.castView(view, R.id.content_image, "field 'contentImage'");
    view = (View) finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'");
    target.dealTitle = (TextView) finder.castView(view, R.id.deal_title, "field 'dealTitle'");
    view = (View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = (EllipsizeTextView) finder.castView(view, R.id.content_text, "field 'contentText'");
    view = (View) finder.findRequiredView(source, R.id.location_name, "field 'location_name'");
    target.location_name = (MyTextview) finder.castView(view, R.id.location_name, "field 'location_name'");
    // The two price fields belong only to deal rows; the six before them use the same ids and
    // types as the event row binder.
    view = (View) finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'");
    target.actualPrice = (TextView) finder.castView(view, R.id.actual_price, "field 'actualPrice'");
    view = (View) finder.findRequiredView(source, R.id.deal_price, "field 'dealPrice'");
    target.dealPrice = (TextView) finder.castView(view, R.id.deal_price, "field 'dealPrice'");
  }

  /**
   * Clears every field that bind set, leaving the holder without references to its views until
   * bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.profilepic = null;
    target.profileName = null;
    target.contentImage = null;
    target.dealTitle = null;
    target.contentText = null;
    target.location_name = null;
    target.actualPrice = null;
    target.dealPrice = null;
  }
}
