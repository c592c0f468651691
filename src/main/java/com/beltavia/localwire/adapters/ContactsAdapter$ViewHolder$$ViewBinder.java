/*
 * Fills a ContactsAdapter.ViewHolder's three row fields (name text, phone text and action button)
 * from a row view in bind, and sets them back to null in unbind. ContactsAdapter's ViewHolder
 * constructor reaches bind through ButterKnife.
 */
package com.beltavia.localwire.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;

public class ContactsAdapter$ViewHolder$$ViewBinder<T extends ContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing one of these ids fails here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.contach_name, "field 'contachName'");
    target.contachName = finder.castView(view, R.id.contach_name, "field 'contachName'");
    view = finder.findRequiredView(source, R.id.contact_PhoneNumber, "field 'contactPhoneNumber'");
    target.contactPhoneNumber = finder.castView(view, R.id.contact_PhoneNumber, "field 'contactPhoneNumber'");
    view = finder.findRequiredView(source, R.id.check_item, "field 'checkItem'");
    target.checkItem = finder.castView(view, R.id.check_item, "field 'checkItem'");
  }

  @Override public void unbind(T target) {
    target.contachName = null;
    target.contactPhoneNumber = null;
    target.checkItem = null;
  }
}
