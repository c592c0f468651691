/*
 * Looks up the radio group and its two radio buttons by id and stores them in the target
 * activity's fields. unbind clears the same three fields so the activity no longer holds the
 * views.
 */
package com.beltavia.localwire.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class RegistrationActivityFB$$ViewBinder<T extends RegistrationActivityFB> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.radioGrp, "field 'radioGrp'");
    target.radioGrp = finder.castView(view, R.id.radioGrp, "field 'radioGrp'");
    view = finder.findRequiredView(source, R.id.radioM, "field 'radioM'");
    target.radioM = finder.castView(view, R.id.radioM, "field 'radioM'");
    view = finder.findRequiredView(source, R.id.radioF, "field 'radioF'");
    target.radioF = finder.castView(view, R.id.radioF, "field 'radioF'");
  }

  @Override
  public void unbind(T target) {
    target.radioGrp = null;
    target.radioM = null;
    target.radioF = null;
  }
}
