/*
 * Looks up each of the edit-profile dialog's views by resource id and assigns it to the matching
 * package-visible field of the dialog; unbind later clears those fields again. ButterKnife drives
 * it: ButterKnife.bind(this, view) in EditProfileDialog.onViewCreated reaches bind with a Finder
 * and the inflated root as source. Every lookup is required, so the layout must contain all 23 ids
 * before the dialog's code can use any field. unbind nulls the same 23 fields and touches no
 * views.
 */
package com.beltavia.localwire.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class EditProfileDialog$$ViewBinder<T extends EditProfileDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error. castView then casts to the field's declared type, so a layout view of another class
    // fails here at bind time, not at first use.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    // backlayout is declared as a plain View, so the found view is stored directly with no
    // castView step.
    target.backlayout = view;
    view = finder.findRequiredView(source, R.id.frame_edit_done, "field 'frameEditDone'");
    target.frameEditDone = finder.castView(view, R.id.frame_edit_done, "field 'frameEditDone'");
    view = finder.findRequiredView(source, R.id.profilename, "field 'profilename'");
    target.profilename = finder.castView(view, R.id.profilename, "field 'profilename'");
    view = finder.findRequiredView(source, R.id.input_full_name, "field 'inputFullName'");
    target.inputFullName = finder.castView(view, R.id.input_full_name, "field 'inputFullName'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'etFullname'");
    target.etFullname = finder.castView(view, R.id.et_fullname, "field 'etFullname'");
    view = finder.findRequiredView(source, R.id.input_tagline, "field 'inputTagline'");
    target.inputTagline = finder.castView(view, R.id.input_tagline, "field 'inputTagline'");
    view = finder.findRequiredView(source, R.id.et_tagline, "field 'etTagline'");
    target.etTagline = finder.castView(view, R.id.et_tagline, "field 'etTagline'");
    view = finder.findRequiredView(source, R.id.input_username, "field 'inputUsername'");
    target.inputUsername = finder.castView(view, R.id.input_username, "field 'inputUsername'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.unique_id_progress, "field 'uniqueIdProgress'");
    target.uniqueIdProgress = finder.castView(view, R.id.unique_id_progress, "field 'uniqueIdProgress'");
    view = finder.findRequiredView(source, R.id.input_from, "field 'inputFrom'");
    target.inputFrom = finder.castView(view, R.id.input_from, "field 'inputFrom'");
    view = finder.findRequiredView(source, R.id.et_from, "field 'etFrom'");
    target.etFrom = finder.castView(view, R.id.et_from, "field 'etFrom'");
    view = finder.findRequiredView(source, R.id.input_contact, "field 'inputContact'");
    target.inputContact = finder.castView(view, R.id.input_contact, "field 'inputContact'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
    view = finder.findRequiredView(source, R.id.input_website, "field 'inputWebsite'");
    target.inputWebsite = finder.castView(view, R.id.input_website, "field 'inputWebsite'");
    view = finder.findRequiredView(source, R.id.et_website, "field 'etWebsite'");
    target.etWebsite = finder.castView(view, R.id.et_website, "field 'etWebsite'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.ll_edit_about, "field 'llEditAbout'");
    target.llEditAbout = finder.castView(view, R.id.ll_edit_about, "field 'llEditAbout'");
    view = finder.findRequiredView(source, R.id.ed_about, "field 'edAbout'");
    target.edAbout = finder.castView(view, R.id.ed_about, "field 'edAbout'");
    view = finder.findRequiredView(source, R.id.ll_edit_intrest, "field 'llEditIntrest'");
    target.llEditIntrest = finder.castView(view, R.id.ll_edit_intrest, "field 'llEditIntrest'");
    view = finder.findRequiredView(source, R.id.ed_intrest, "field 'edIntrest'");
    target.edIntrest = finder.castView(view, R.id.ed_intrest, "field 'edIntrest'");
  }

  /**
   * Nulls every field that bind set, so the dialog keeps no references to its views afterwards.
   * The views themselves are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.backlayout = null;
    target.frameEditDone = null;
    target.profilename = null;
    target.inputFullName = null;
    target.etFullname = null;
    target.inputTagline = null;
    target.etTagline = null;
    target.inputUsername = null;
    target.etUsername = null;
    target.uniqueIdProgress = null;
    target.inputFrom = null;
    target.etFrom = null;
    target.inputContact = null;
    target.etContact = null;
    target.inputWebsite = null;
    target.etWebsite = null;
    target.inputEmail = null;
    target.etEmail = null;
    target.llEditAbout = null;
    target.edAbout = null;
    target.llEditIntrest = null;
    target.edIntrest = null;
  }
}
