/*
 * Looks up each view the deal-details layout needs by id, stores it in the matching field of a
 * MyDealDetailsActivity, and attaches click listeners that pass taps on to that activity's handler
 * methods. The activity calls ButterKnife.bind right after setContentView, so every id is already
 * in the view tree when bind runs. The binder keeps no state of its own. All results live on the
 * target, and unbind only clears the view fields that bind filled.
 */
package com.beltavia.localwire.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

/**
 * ButterKnife finds this class by the activity's class name plus the $$ViewBinder suffix. It then
 * calls bind with the activity as both target and source.
 */
public class MyDealDetailsActivity$$ViewBinder<T extends MyDealDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view that needs both a field and a listener. This way the
        // listener is set on the same instance that was stored in the field.
        View view;
        // findRequiredView throws if the id is not in the source, and its error message includes
        // the quoted description naming the field and methods. castView does the same when the
        // found view has a different type.
        view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onImageClick'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        // A DebouncingOnClickListener ignores a repeat tap that comes before the main thread has
        // finished with the previous one. This keeps a double tap from, for example, opening two
        // screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick();
            }
        });
        view = finder.findRequiredView(source, R.id.profile_icon, "field 'profileIcon', method 'onClick', and method 'onProfileClick'");
        target.profileIcon = finder.castView(view, R.id.profile_icon, "field 'profileIcon'");
        // Two handlers share this view. onClick(View) runs first and has no case for this id, so
        // it does nothing, and then onProfileClick opens the profile page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
                target.onProfileClick();
            }
        });
        // Views with no listener are found and cast in a single expression and are never held in
        // the shared local.
        target.dealDescription = finder.castView(finder.findRequiredView(source, R.id.deal_description, "field 'dealDescription'"), R.id.deal_description, "field 'dealDescription'");
        view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout' and method 'onClick'");
        target.backlayout = finder.castView(view, R.id.backlayout, "field 'backlayout'");
        // This calls the no-argument onClick, the same method that back presses reach. A tap here
        // can therefore open the dashboard before the page finishes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvCouponCode = finder.castView(finder.findRequiredView(source, R.id.tvCouponCode, "field 'tvCouponCode'"), R.id.tvCouponCode, "field 'tvCouponCode'");
        target.tvEndDate = finder.castView(finder.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate'"), R.id.tvEndDate, "field 'tvEndDate'");
        target.startDate = finder.castView(finder.findRequiredView(source, R.id.start_date, "field 'startDate'"), R.id.start_date, "field 'startDate'");
        view = finder.findRequiredView(source, R.id.post_submit, "field 'postSubmit' and method 'onClick'");
        target.postSubmit = finder.castView(view, R.id.post_submit, "field 'postSubmit'");
        // This calls the View overload of onClick, and for this button's id that starts the
        // order-token request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.profileName = finder.castView(finder.findRequiredView(source, R.id.profile_name, "field 'profileName'"), R.id.profile_name, "field 'profileName'");
        target.dealTitle = finder.castView(finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'"), R.id.deal_title, "field 'dealTitle'");
        target.trCouponCode = finder.castView(finder.findRequiredView(source, R.id.tr_coupon_code, "field 'trCouponCode'"), R.id.tr_coupon_code, "field 'trCouponCode'");
        // Spacer views are stored as plain View, so they need no castView call.
        target.spaceCouponCode = finder.findRequiredView(source, R.id.space_coupon_code, "field 'spaceCouponCode'");
        target.trStartDate = finder.castView(finder.findRequiredView(source, R.id.tr_start_date, "field 'trStartDate'"), R.id.tr_start_date, "field 'trStartDate'");
        target.spaceStartDate = finder.findRequiredView(source, R.id.space_start_date, "field 'spaceStartDate'");
        target.trEndDate = finder.castView(finder.findRequiredView(source, R.id.tr_end_date, "field 'trEndDate'"), R.id.tr_end_date, "field 'trEndDate'");
        target.spaceContact = finder.findRequiredView(source, R.id.space_contact, "field 'spaceContact'");
        view = finder.findRequiredView(source, R.id.tvContact, "field 'tvContact' and method 'onContactClicked'");
        target.tvContact = finder.castView(view, R.id.tvContact, "field 'tvContact'");
        // Tapping the contact text dials the deal's contact number, read from the deal rather than
        // from the text view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClicked();
            }
        });
        target.trContact = finder.castView(finder.findRequiredView(source, R.id.tr_contact, "field 'trContact'"), R.id.tr_contact, "field 'trContact'");
        target.spaceWebsite = finder.findRequiredView(source, R.id.space_website, "field 'spaceWebsite'");
        view = finder.findRequiredView(source, R.id.tvWebsite, "field 'tvWebsite' and method 'onWebClick'");
        target.tvWebsite = finder.castView(view, R.id.tvWebsite, "field 'tvWebsite'");
        // Tapping the website text opens whatever text the view currently shows, which
        // populateViews sets from the deal.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWebClick();
            }
        });
        target.trWebsite = finder.castView(finder.findRequiredView(source, R.id.tr_website, "field 'trWebsite'"), R.id.tr_website, "field 'trWebsite'");
        target.mywmptyView = finder.castView(finder.findRequiredView(source, R.id.mywmptyView, "field 'mywmptyView'"), R.id.mywmptyView, "field 'mywmptyView'");
        target.tvTerms = finder.castView(finder.findRequiredView(source, R.id.tvTerms, "field 'tvTerms'"), R.id.tvTerms, "field 'tvTerms'");
        target.cvTermsConditions = finder.castView(finder.findRequiredView(source, R.id.cvTermsConditions, "field 'cvTermsConditions'"), R.id.cvTermsConditions, "field 'cvTermsConditions'");
        target.actualPrice = finder.castView(finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'"), R.id.actual_price, "field 'actualPrice'");
        target.dealPrice = finder.castView(finder.findRequiredView(source, R.id.deal_price, "field 'dealPrice'"), R.id.deal_price, "field 'dealPrice'");
        target.imgResult = finder.castView(finder.findRequiredView(source, R.id.img_result, "field 'imgResult'"), R.id.img_result, "field 'imgResult'");
        target.tvBroughtOn = finder.castView(finder.findRequiredView(source, R.id.tvBroughtOn, "field 'tvBroughtOn'"), R.id.tvBroughtOn, "field 'tvBroughtOn'");
        target.tvClaimStatus = finder.castView(finder.findRequiredView(source, R.id.tvClaimStatus, "field 'tvClaimStatus'"), R.id.tvClaimStatus, "field 'tvClaimStatus'");
        target.tvCBuyingPrice = finder.castView(finder.findRequiredView(source, R.id.tvCBuyingPrice, "field 'tvCBuyingPrice'"), R.id.tvCBuyingPrice, "field 'tvCBuyingPrice'");
        target.tvOrderId = finder.castView(finder.findRequiredView(source, R.id.tvOrderId, "field 'tvOrderId'"), R.id.tvOrderId, "field 'tvOrderId'");
        target.tvStoreLocation = finder.castView(finder.findRequiredView(source, R.id.tvStoreLocation, "field 'tvStoreLocation'"), R.id.tvStoreLocation, "field 'tvStoreLocation'");
        target.llPriceLayout = finder.castView(finder.findRequiredView(source, R.id.llPriceLayout, "field 'llPriceLayout'"), R.id.llPriceLayout, "field 'llPriceLayout'");
        // Only a listener is attached to the share view. No field receives it, which is why unbind
        // has no line for it.
        view = finder.findRequiredView(source, R.id.shar_url, "method 'onShareClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    /**
     * Sets every field that bind wrote back to null so the activity no longer refers to its views.
     * Calling it twice just writes null again.
     */
    @Override
    public void unbind(T target) {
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
        target.dealPrice = null;
        target.imgResult = null;
        target.tvBroughtOn = null;
        target.tvClaimStatus = null;
        target.tvCBuyingPrice = null;
        target.tvOrderId = null;
        target.tvStoreLocation = null;
        target.llPriceLayout = null;
    }
}
