/*
 * Fills and clears the ten view fields of MyEventsAdapter.EventHolder by resource id. ButterKnife
 * looks this binder up by its class name when EventHolder's constructor calls ButterKnife.bind.
 * bind finds each view with findRequiredView, then casts it to the field's type with castView; the
 * quoted field names appear in the errors thrown when a view is missing or has the wrong type.
 * unbind nulls the same ten fields so the holder drops its view references.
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

public class MyEventsAdapter$EventHolder$$ViewBinder<T extends MyEventsAdapter.EventHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every id is required: if it is absent from the inflated layout, bind throws instead of
        // leaving the field null.
        target.profilepic = (CircularImageView) finder.castView((View) finder.findRequiredView(source, R.id.profilepic, "field 'profilepic'"), R.id.profilepic, "field 'profilepic'");
        target.profileName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_name, "field 'profileName'"), R.id.profile_name, "field 'profileName'");
        target.contentImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.content_image, "field 'contentImage'"), R.id.content_image, "field 'contentImage'");
        target.dealTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'"), R.id.deal_title, "field 'dealTitle'");
        target.contentText = (EllipsizeTextView) finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'"), R.id.content_text, "field 'contentText'");
        // The view with id location_name must actually be a MyTextview, or castView fails.
        target.location_name = (MyTextview) finder.castView((View) finder.findRequiredView(source, R.id.location_name, "field 'location_name'"), R.id.location_name, "field 'location_name'");
        target.actualPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'"), R.id.actual_price, "field 'actualPrice'");
        target.event_month = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_month, "field 'event_month'"), R.id.event_month, "field 'event_month'");
        target.event_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_date, "field 'event_date'"), R.id.event_date, "field 'event_date'");
        target.event_onwards = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_onwards, "field 'event_onwards'"), R.id.event_onwards, "field 'event_onwards'");
    }

    /**
     * Must null exactly the fields that bind sets; a field handled by only one of the two methods
     * would keep a stale view.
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
        target.event_month = null;
        target.event_date = null;
        target.event_onwards = null;
    }
}
