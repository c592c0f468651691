/*
 * Fills a DealsAroundAdapter.DealHolder's thirteen view fields from a deal row view in bind, and
 * sets all of them back to null in unbind. DealHolder's constructor calls ButterKnife.bind before
 * styling tagChips, so every field here is set by the time that code runs.
 */
package com.beltavia.localwire.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class DealsAroundAdapter$DealHolder$$ViewBinder<T extends DealsAroundAdapter.DealHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout lacking any of these ids makes binding fail
   * when the row is created, rather than later when onBindViewHolder touches a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView assigns each found view to the field's declared type, for example the profilepic
    // view to CircularImageView and tags_chips to TagContainerLayout; a layout whose view has a
    // different class fails on this assignment.
    view = finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    target.profilepic = finder.castView(view, R.id.profilepic, "field 'profilepic'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.content_image, "field 'contentImage'");
    target.contentImage = finder.castView(view, R.id.content_image, "field 'contentImage'");
    view = finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'");
    target.dealTitle = finder.castView(view, R.id.deal_title, "field 'dealTitle'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.location_name, "field 'location_name'");
    target.location_name = finder.castView(view, R.id.location_name, "field 'location_name'");
    view = finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'");
    target.actualPrice = finder.castView(view, R.id.actual_price, "field 'actualPrice'");
    view = finder.findRequiredView(source, R.id.deal_price, "field 'dealPrice'");
    target.dealPrice = finder.castView(view, R.id.deal_price, "field 'dealPrice'");
    view = finder.findRequiredView(source, R.id.kms, "field 'kms'");
    target.kms = finder.castView(view, R.id.kms, "field 'kms'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.llPriceLayout, "field 'llPriceLayout'");
    target.llPriceLayout = finder.castView(view, R.id.llPriceLayout, "field 'llPriceLayout'");
    // The string argument names the field in the error message raised when the lookup or cast
    // fails.
    view = finder.findRequiredView(source, R.id.tags_chips, "field 'tagChips'");
    target.tagChips = finder.castView(view, R.id.tags_chips, "field 'tagChips'");
  }

  /**
   * Nulling every field lets the holder drop its view references; the holder must be bound again
   * before it is used.
   */
  @Override public void unbind(T target) {
    target.profilepic = null;
    target.profileName = null;
    target.contentImage = null;
    target.dealTitle = null;
    target.contentText = null;
    target.location_name = null;
    target.actualPrice = null;
    target.dealPrice = null;
    target.kms = null;
    target.location = null;
    target.locationLayout = null;
    target.llPriceLayout = null;
    target.tagChips = null;
  }
}
