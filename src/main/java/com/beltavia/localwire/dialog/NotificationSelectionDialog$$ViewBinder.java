/*
 * Fills the four ToggleButton fields of a NotificationSelectionDialog from its inflated layout,
 * and sets them back to null on unbind. A missing id fails at bind time with the quoted field
 * description. The dialog unbinds in onDestroyView, and its server callback reads a null
 * toggleAllNoti as a closed view.
 */
package com.beltavia.localwire.dialog;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class NotificationSelectionDialog$$ViewBinder<T extends NotificationSelectionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toggleAllNoti = finder.castView(finder.findRequiredView(source, R.id.toggle_all_noti, "field 'toggleAllNoti'"), R.id.toggle_all_noti, "field 'toggleAllNoti'");
    target.toggleLike = finder.castView(finder.findRequiredView(source, R.id.toggle_like, "field 'toggleLike'"), R.id.toggle_like, "field 'toggleLike'");
    target.toggleFollowing = finder.castView(finder.findRequiredView(source, R.id.toggle_following, "field 'toggleFollowing'"), R.id.toggle_following, "field 'toggleFollowing'");
    target.toggleFollowers = finder.castView(finder.findRequiredView(source, R.id.toggle_followers, "field 'toggleFollowers'"), R.id.toggle_followers, "field 'toggleFollowers'");
  }

  @Override public void unbind(T target) {
    target.toggleAllNoti = null;
    target.toggleLike = null;
    target.toggleFollowing = null;
    target.toggleFollowers = null;
  }
}
