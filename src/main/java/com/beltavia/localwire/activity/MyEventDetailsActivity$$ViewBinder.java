/*
 * Wires the detail screen's layout views into the fields of MyEventDetailsActivity and routes
 * their taps to its handler methods. bind runs once after the layout is set. It looks up each id
 * in the source, casts it to the field's declared type and stores it on the target. Clickable
 * views also get a debouncing listener that calls one or more of the activity's public handlers.
 * unbind clears every field that bind set, so the views are not held after the screen is gone.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import com.beltavia.localwire.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it only touches
 * the package-visible fields and public handlers declared there.
 */
public class MyEventDetailsActivity$$ViewBinder<T extends com.beltavia.localwire.activity.MyEventDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error built from the quoted description
   * when an id is missing from the layout. The descriptions exist only for that message. The local
   * view variable is reused for every view that also needs a click listener, so each listener is
   * attached to the view found just before it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image view is both stored in a field and given a listener, so the found view is kept in
    // the local before the cast.
    view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onImageClick'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    // A debouncing listener drops a second tap that arrives before the first one has finished
    // being handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageClick();
        }
      });
    // The profile icon is bound to a field and to two handlers, so one tap triggers both of them.
    view = finder.findRequiredView(source, R.id.profile_icon, "field 'profileIcon', method 'onClick', and method 'onProfileClick'");
    target.profileIcon = finder.castView(view, R.id.profile_icon, "field 'profileIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The order matters: onClick(View) runs first with the tapped view, then onProfileClick
          // opens the profile screen. onClick has no case for this id, so only the second call has
          // an effect here.
          target.onClick(p0);
          target.onProfileClick();
        }
      });
    // Views without a listener are found and cast in a single expression because the found view is
    // not needed afterwards.
    target.dealDescription = finder.castView((View) finder.findRequiredView(source, R.id.deal_description, "field 'dealDescription'"), R.id.deal_description, "field 'dealDescription'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout' and method 'onClick'");
    target.backlayout = finder.castView(view, R.id.backlayout, "field 'backlayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The back area calls the no-argument onClick, which is also the path taken by the
          // system back button.
          target.onClick();
        }
      });
    target.tvCouponCode = finder.castView((View) finder.findRequiredView(source, R.id.tvCouponCode, "field 'tvCouponCode'"), R.id.tvCouponCode, "field 'tvCouponCode'");
    target.tvEndDate = finder.castView((View) finder.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate'"), R.id.tvEndDate, "field 'tvEndDate'");
    target.startDate = finder.castView((View) finder.findRequiredView(source, R.id.start_date, "field 'startDate'"), R.id.start_date, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.post_submit, "field 'postSubmit' and method 'onClick'");
    target.postSubmit = finder.castView(view, R.id.post_submit, "field 'postSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The submit button passes the tapped view so onClick(View) can switch on its id and
          // start the order token request.
          target.onClick(p0);
        }
      });
    target.profileName = finder.castView((View) finder.findRequiredView(source, R.id.profile_name, "field 'profileName'"), R.id.profile_name, "field 'profileName'");
    target.dealTitle = finder.castView((View) finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'"), R.id.deal_title, "field 'dealTitle'");
    target.trCouponCode = finder.castView((View) finder.findRequiredView(source, R.id.tr_coupon_code, "field 'trCouponCode'"), R.id.tr_coupon_code, "field 'trCouponCode'");
    // The space views are plain View fields, so they are stored without a cast.
    target.spaceCouponCode = finder.findRequiredView(source, R.id.space_coupon_code, "field 'spaceCouponCode'");
    target.trStartDate = finder.castView((View) finder.findRequiredView(source, R.id.tr_start_date, "field 'trStartDate'"), R.id.tr_start_date, "field 'trStartDate'");
    target.spaceStartDate = finder.findRequiredView(source, R.id.space_start_date, "field 'spaceStartDate'");
    target.trEndDate = finder.castView((View) finder.findRequiredView(source, R.id.tr_end_date, "field 'trEndDate'"), R.id.tr_end_date, "field 'trEndDate'");
    target.spaceContact = finder.findRequiredView(source, R.id.space_contact, "field 'spaceContact'");
    view = finder.findRequiredView(source, R.id.tvContact, "field 'tvContact' and method 'onContactClicked'");
    target.tvContact = finder.castView(view, R.id.tvContact, "field 'tvContact'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContactClicked();
        }
      });
    target.trContact = finder.castView((View) finder.findRequiredView(source, R.id.tr_contact, "field 'trContact'"), R.id.tr_contact, "field 'trContact'");
    target.spaceWebsite = finder.findRequiredView(source, R.id.space_website, "field 'spaceWebsite'");
    view = finder.findRequiredView(source, R.id.tvWebsite, "field 'tvWebsite' and method 'onWebClick'");
    target.tvWebsite = finder.castView(view, R.id.tvWebsite, "field 'tvWebsite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWebClick();
        }
      });
    target.trWebsite = finder.castView((View) finder.findRequiredView(source, R.id.tr_website, "field 'trWebsite'"), R.id.tr_website, "field 'trWebsite'");
    target.mywmptyView = finder.castView((View) finder.findRequiredView(source, R.id.mywmptyView, "field 'mywmptyView'"), R.id.mywmptyView, "field 'mywmptyView'");
    target.tvTerms = finder.castView((View) finder.findRequiredView(source, R.id.tvTerms, "field 'tvTerms'"), R.id.tvTerms, "field 'tvTerms'");
    target.cvTermsConditions = finder.castView((View) finder.findRequiredView(source, R.id.cvTermsConditions, "field 'cvTermsConditions'"), R.id.cvTermsConditions, "field 'cvTermsConditions'");
    target.actualPrice = finder.castView((View) finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'"), R.id.actual_price, "field 'actualPrice'");
    target.imgResult = finder.castView((View) finder.findRequiredView(source, R.id.img_result, "field 'imgResult'"), R.id.img_result, "field 'imgResult'");
    target.tvBroughtOn = finder.castView((View) finder.findRequiredView(source, R.id.tvBroughtOn, "field 'tvBroughtOn'"), R.id.tvBroughtOn, "field 'tvBroughtOn'");
    target.tvClaimStatus = finder.castView((View) finder.findRequiredView(source, R.id.tvClaimStatus, "field 'tvClaimStatus'"), R.id.tvClaimStatus, "field 'tvClaimStatus'");
    target.tvCBuyingPrice = finder.castView((View) finder.findRequiredView(source, R.id.tvCBuyingPrice, "field 'tvCBuyingPrice'"), R.id.tvCBuyingPrice, "field 'tvCBuyingPrice'");
    target.tvOrderId = finder.castView((View) finder.findRequiredView(source, R.id.tvOrderId, "field 'tvOrderId'"), R.id.tvOrderId, "field 'tvOrderId'");
    target.tvStoreLocation = finder.castView((View) finder.findRequiredView(source, R.id.tvStoreLocation, "field 'tvStoreLocation'"), R.id.tvStoreLocation, "field 'tvStoreLocation'");
    target.tvReservedDate = finder.castView((View) finder.findRequiredView(source, R.id.tvReservedDate, "field 'tvReservedDate'"), R.id.tvReservedDate, "field 'tvReservedDate'");
    target.tvNoOfTickets = finder.castView((View) finder.findRequiredView(source, R.id.tvNoOfTickets, "field 'tvNoOfTickets'"), R.id.tvNoOfTickets, "field 'tvNoOfTickets'");
    target.tvShowTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_show_time, "field 'tvShowTime'"), R.id.tv_show_time, "field 'tvShowTime'");
    target.tvCircle = finder.castView((View) finder.findRequiredView(source, R.id.tv_circle, "field 'tvCircle'"), R.id.tv_circle, "field 'tvCircle'");
    // The share view has no field on the activity, so it is only looked up to attach the
    // onShareClick listener and is not touched in unbind.
    view = finder.findRequiredView(source, R.id.shar_url, "method 'onShareClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
  }

  /**
   * Nulls every field bind assigned, in the same order. It does not remove the click listeners,
   * which still point at the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.profileIcon = null;
    target.dealDescription = null;
    target.backlayout = null;
    target.tvCouponCode = null;
    target.tvEndDate = null;
    target.startDate = null;
    target.postSubmit = null;
    target.profileName = null;
    target.dealTitle = null;
    target.trCouponCode = null;
    target.spaceCouponCode = null;
    target.trStartDate = null;
    target.spaceStartDate = null;
    target.trEndDate = null;
    target.spaceContact = null;
    target.tvContact = null;
    target.trContact = null;
    target.spaceWebsite = null;
    target.tvWebsite = null;
    target.trWebsite = null;
    target.mywmptyView = null;
    target.tvTerms = null;
    target.cvTermsConditions = null;
    target.actualPrice = null;
    target.imgResult = null;
    target.tvBroughtOn = null;
    target.tvClaimStatus = null;
    target.tvCBuyingPrice = null;
    target.tvOrderId = null;
    target.tvStoreLocation = null;
    target.tvReservedDate = null;
    target.tvNoOfTickets = null;
    target.tvShowTime = null;
    target.tvCircle = null;
  }
}
