/*
 * Binds the event detail layout to an EventDetailActivity: bind looks up each view by id, stores
 * it in the matching field of the target and, for clickable views, attaches a listener that
 * forwards the tap to one of the target's handler methods. Some views get only a field, some only
 * a listener, and some both. unbind clears the stored fields. bind must run after the activity's
 * content view is set, because every lookup is required and fails when the id is absent.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

/**
 * T is bounded by EventDetailActivity, so the generated code can assign the activity's
 * package-private fields and call its handler methods directly. The ButterKnife Finder hides
 * whether source is an Activity or a View.
 */
public class EventDetailActivity$$ViewBinder<T extends com.beltavia.localwire.activity.EventDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup that also needs a listener, so each listener must be
    // attached before the next findRequiredView overwrites it.
    View view;
    // findRequiredView throws when the id is not in the inflated layout. The quoted description
    // names the field and methods that needed it, so the error points at the binding that broke.
    view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onImageClick'");
    // castView converts the found View to the field's declared type, here ImageView. A layout that
    // uses another widget class for this id fails at bind time instead of later.
    target.image = finder.castView(view, R.id.image, "field 'image'");
    // DebouncingOnClickListener drops a tap that arrives before an earlier debounced tap has been
    // handled and re-enabled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_icon, "field 'profileIcon', method 'onClick', and method 'onProfileClick'");
    target.profileIcon = finder.castView(view, R.id.profile_icon, "field 'profileIcon'");
    // The profile icon is bound to two handlers, and they run in this order: onClick(View) first,
    // then onProfileClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onProfileClick();
      }
    });
    // Views without a click handler are found and cast in one expression, with no listener and no
    // reuse of the view local.
    target.dealDescription = finder.castView(finder.findRequiredView(source, R.id.deal_description, "field 'dealDescription'"), R.id.deal_description, "field 'dealDescription'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout' and method 'onClick'");
    target.backlayout = finder.castView(view, R.id.backlayout, "field 'backlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back layout calls the no-argument onClick() overload, not the onClick(View) switch
        // used by post_submit and btn_call.
        target.onClick();
      }
    });
    target.tvEndDate = finder.castView(finder.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate'"), R.id.tvEndDate, "field 'tvEndDate'");
    target.startDate = finder.castView(finder.findRequiredView(source, R.id.start_date, "field 'startDate'"), R.id.start_date, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.post_submit, "field 'postSubmit' and method 'onClick'");
    target.postSubmit = finder.castView(view, R.id.post_submit, "field 'postSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
    target.btn_call = finder.castView(view, R.id.btn_call, "field 'btn_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.callCount = finder.castView(finder.findRequiredView(source, R.id.call_count, "field 'callCount'"), R.id.call_count, "field 'callCount'");
    // viewLine and the space fields are declared as plain View, so no castView step is needed.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.profileName = finder.castView(finder.findRequiredView(source, R.id.profile_name, "field 'profileName'"), R.id.profile_name, "field 'profileName'");
    target.dealTitle = finder.castView(finder.findRequiredView(source, R.id.deal_title, "field 'dealTitle'"), R.id.deal_title, "field 'dealTitle'");
    target.trStartDate = finder.castView(finder.findRequiredView(source, R.id.tr_start_date, "field 'trStartDate'"), R.id.tr_start_date, "field 'trStartDate'");
    target.spaceStartDate = finder.findRequiredView(source, R.id.space_start_date, "field 'spaceStartDate'");
    target.trEndDate = finder.castView(finder.findRequiredView(source, R.id.tr_end_date, "field 'trEndDate'"), R.id.tr_end_date, "field 'trEndDate'");
    target.spaceContact = finder.findRequiredView(source, R.id.space_contact, "field 'spaceContact'");
    view = finder.findRequiredView(source, R.id.tvContact, "field 'tvContact' and method 'onContactClicked'");
    target.tvContact = finder.castView(view, R.id.tvContact, "field 'tvContact'");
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebClick();
      }
    });
    target.trWebsite = finder.castView(finder.findRequiredView(source, R.id.tr_website, "field 'trWebsite'"), R.id.tr_website, "field 'trWebsite'");
    target.cvTermsConditions = finder.castView(finder.findRequiredView(source, R.id.cvTermsConditions, "field 'cvTermsConditions'"), R.id.cvTermsConditions, "field 'cvTermsConditions'");
    target.tvTerms = finder.castView(finder.findRequiredView(source, R.id.tvTerms, "field 'tvTerms'"), R.id.tvTerms, "field 'tvTerms'");
    target.actualPrice = finder.castView(finder.findRequiredView(source, R.id.actual_price, "field 'actualPrice'"), R.id.actual_price, "field 'actualPrice'");
    target.dealPrice = finder.castView(finder.findRequiredView(source, R.id.deal_price, "field 'dealPrice'"), R.id.deal_price, "field 'dealPrice'");
    target.tvStoreLocation = finder.castView(finder.findRequiredView(source, R.id.tvStoreLocation, "field 'tvStoreLocation'"), R.id.tvStoreLocation, "field 'tvStoreLocation'");
    target.tvImpNotes = finder.castView(finder.findRequiredView(source, R.id.tvImpNotes, "field 'tvImpNotes'"), R.id.tvImpNotes, "field 'tvImpNotes'");
    target.cvImpNotes = finder.castView(finder.findRequiredView(source, R.id.cvImpNotes, "field 'cvImpNotes'"), R.id.cvImpNotes, "field 'cvImpNotes'");
    target.emptyText = finder.castView(finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'"), R.id.empty_text, "field 'emptyText'");
    target.mywmptyView = finder.castView(finder.findRequiredView(source, R.id.mywmptyView, "field 'mywmptyView'"), R.id.mywmptyView, "field 'mywmptyView'");
    target.llEye = finder.castView(finder.findRequiredView(source, R.id.ll_eye, "field 'llEye'"), R.id.ll_eye, "field 'llEye'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    target.tvShareCount = finder.castView(finder.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount'"), R.id.tv_share_count, "field 'tvShareCount'");
    // shar_url has no field; its listener calls onShareClick, which sends the share text.
    view = finder.findRequiredView(source, R.id.shar_url, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // shareFb, shareWA, shareTwitter and share all forward to the same onViewClicked(View), which
    // tells them apart by the id of p0.
    view = finder.findRequiredView(source, R.id.shareFb, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareWA, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareTwitter, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map row gets only a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.tr_show_on_map, "method 'onAddressClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields assigned in bind are set to null here. Views bound purely for listeners have
    // no field, so nothing is cleared for them.
    target.image = null;
    target.profileIcon = null;
    target.dealDescription = null;
    target.backlayout = null;
    target.tvEndDate = null;
    target.startDate = null;
    target.postSubmit = null;
    target.btn_call = null;
    target.callCount = null;
    target.viewLine = null;
    target.profileName = null;
    target.dealTitle = null;
    target.trStartDate = null;
    target.spaceStartDate = null;
    target.trEndDate = null;
    target.spaceContact = null;
    target.tvContact = null;
    target.trContact = null;
    target.spaceWebsite = null;
    target.tvWebsite = null;
    target.trWebsite = null;
    target.cvTermsConditions = null;
    target.tvTerms = null;
    target.actualPrice = null;
    target.dealPrice = null;
    target.tvStoreLocation = null;
    target.tvImpNotes = null;
    target.cvImpNotes = null;
    target.emptyText = null;
    target.mywmptyView = null;
    target.llEye = null;
    target.tvCount = null;
    target.tvShareCount = null;
  }
}
