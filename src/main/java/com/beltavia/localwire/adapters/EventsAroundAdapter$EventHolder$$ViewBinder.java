/*
 * Connects each view of an event row to the matching field of an EventsAroundAdapter.EventHolder,
 * and later drops those links. bind runs from ButterKnife.bind in the holder's constructor. For
 * each of the thirteen fields it finds the view by id under source and casts it to the field's
 * type, and unbind sets the same thirteen fields back to null.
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

/**
 * T is bounded by EventHolder so the binder can write the holder's package-private view fields
 * directly.
 */
public class EventsAroundAdapter$EventHolder$$ViewBinder<T extends EventsAroundAdapter.EventHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the inflated
    // row, and the quoted text names the field in that failure. A layout without one of these ids
    // therefore breaks when the holder is created, not later in onBindViewHolder.
    view = (View) finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'");
    // castView checks the found view against the field's declared type, so a layout that uses
    // another widget class under this id fails here.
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
    view = (View) finder.findRequiredView(source, R.id.event_month, "field 'event_month'");
    target.event_month = (TextView) finder.castView(view, R.id.event_month, "field 'event_month'");
    view = (View) finder.findRequiredView(source, R.id.event_date, "field 'event_date'");
    target.event_date = (TextView) finder.castView(view, R.id.event_date, "field 'event_date'");
    view = (View) finder.findRequiredView(source, R.id.event_onwards, "field 'event_onwards'");
    target.event_onwards = (TextView) finder.castView(view, R.id.event_onwards, "field 'event_onwards'");
    view = (View) finder.findRequiredView(source, R.id.kms, "field 'kms'");
    target.kms = (TextView) finder.castView(view, R.id.kms, "field 'kms'");
    view = (View) finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (ImageView) finder.castView(view, R.id.location, "field 'location'");
    view = (View) finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = (LinearLayout) finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    // The holder constructor styles tagChips right after binding, so this lookup must succeed
    // before that styling can run.
    view = (View) finder.findRequiredView(source, R.id.tags_chips, "field 'tagChips'");
    target.tagChips = (TagContainerLayout) finder.castView(view, R.id.tags_chips, "field 'tagChips'");
  }

  /**
   * Undoes bind field by field, and the holder keeps no references to its row views until bind
   * runs again.
   */
  @Override
  public void unbind(T target) {
    target.profilepic = null;
    target.profileName = null;
    target.contentImage = null;
    target.dealTitle = null;
    target.contentText = null;
    target.location_name = null;
    target.event_month = null;
    target.event_date = null;
    target.event_onwards = null;
    target.kms = null;
    target.location = null;
    target.locationLayout = null;
    target.tagChips = null;
  }
}
