/*
 * Binds sixteen views from the activity's layout to the matching fields of an AskHelpActivity and
 * later clears them. bind looks up each view by resource id in source, casts it to the field's
 * declared type and stores it on target. Five clickable views also get listeners that forward to
 * target.viewsClick. unbind sets every one of those fields back to null, so it must only run after
 * bind.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.ppltagging.MyAutoCompleteTextView;

public class AskHelpActivity$$ViewBinder<T extends AskHelpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails with the quoted
   * description when the id is missing from the layout, and castView fails the same way when the
   * view has the wrong type. The field is assigned before setOnClickListener is called on it, so
   * this order must be kept.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.topbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.backlayout2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.backlayout2, "field 'backlayout2'"), R.id.backlayout2, "field 'backlayout2'");
    // The field is typed as a plain View, so the result is stored without castView.
    target.backlayout = (View) finder.findRequiredView(source, R.id.backlayout, "field 'backlayout' and method 'viewsClick'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. doClick passes the clicked view, so viewsClick can switch on its id.
    target.backlayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsClick(p0);
      }
    });
    // The description names both the field and viewsClick, so a missing view reports both bindings
    // that depend on it.
    target.postSubmit = (MyButton) finder.castView((View) finder.findRequiredView(source, R.id.post_submit, "field 'postSubmit' and method 'viewsClick'"), R.id.post_submit, "field 'postSubmit'");
    target.postSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsClick(p0);
      }
    });
    target.spaceTop = (View) finder.findRequiredView(source, R.id.space_top, "field 'spaceTop'");
    target.composeHeaderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.compose_header_layout, "field 'composeHeaderLayout'"), R.id.compose_header_layout, "field 'composeHeaderLayout'");
    target.postcontent = (MyAutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.postcontent, "field 'postcontent'"), R.id.postcontent, "field 'postcontent'");
    target.infotext = (MyTextview) finder.castView((View) finder.findRequiredView(source, R.id.infotext, "field 'infotext'"), R.id.infotext, "field 'infotext'");
    target.etNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_num, "field 'etNum'"), R.id.et_num, "field 'etNum'");
    target.etOtp = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_otp, "field 'etOtp'"), R.id.et_otp, "field 'etOtp'");
    target.btnVerifyOtp = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_verify_otp, "field 'btnVerifyOtp' and method 'viewsClick'"), R.id.btn_verify_otp, "field 'btnVerifyOtp'");
    target.btnVerifyOtp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsClick(p0);
      }
    });
    target.notificationShowMobile = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.notification_show_mobile, "field 'notificationShowMobile'"), R.id.notification_show_mobile, "field 'notificationShowMobile'");
    // rlAddLocation is both clickable and read for its selected state, which the activity uses as
    // its location flag.
    target.rlAddLocation = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_add_location, "field 'rlAddLocation' and method 'viewsClick'"), R.id.rl_add_location, "field 'rlAddLocation'");
    target.rlAddLocation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsClick(p0);
      }
    });
    target.tvRemoveLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_remove_location, "field 'tvRemoveLocation' and method 'viewsClick'"), R.id.tv_remove_location, "field 'tvRemoveLocation'");
    target.tvRemoveLocation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsClick(p0);
      }
    });
    target.space = (View) finder.findRequiredView(source, R.id.space, "field 'space'");
    target.crotonSpace = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'"), R.id.croton_space, "field 'crotonSpace'");
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.backlayout2 = null;
    target.backlayout = null;
    target.postSubmit = null;
    target.spaceTop = null;
    target.composeHeaderLayout = null;
    target.postcontent = null;
    target.infotext = null;
    target.etNum = null;
    target.etOtp = null;
    target.btnVerifyOtp = null;
    target.notificationShowMobile = null;
    target.rlAddLocation = null;
    target.tvRemoveLocation = null;
    target.space = null;
    target.crotonSpace = null;
  }
}
