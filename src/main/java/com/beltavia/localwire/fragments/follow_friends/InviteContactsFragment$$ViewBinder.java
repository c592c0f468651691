/*
 * ButterKnife binder for the invite screen. bind looks up the search view and the contacts list by
 * id, failing if either is missing, and casts them into the fragment's fields. It also routes
 * debounced invite-button clicks to invite(). unbind nulls only the two fields; the button's click
 * listener stays on the view.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class InviteContactsFragment$$ViewBinder<T extends com.beltavia.localwire.fragments.follow_friends.InviteContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.contactsSerachList, "field 'contactsSerachList'");
    target.contactsSerachList = finder.castView(view, R.id.contactsSerachList, "field 'contactsSerachList'");
    // The button is required but not kept in a field; only its click is wired.
    view = finder.findRequiredView(source, R.id.btn_invite, "method 'invite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.searchView = null;
    target.contactsSerachList = null;
  }
}
