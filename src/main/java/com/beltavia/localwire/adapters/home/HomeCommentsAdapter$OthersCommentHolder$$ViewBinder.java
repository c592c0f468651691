/*
 * Wires the eight views of a comment row written by someone other than the current user into a
 * HomeCommentsAdapter.OthersCommentHolder. bind looks each view up by id as a required view and
 * casts it to the field's type. A layout missing any of them therefore fails at bind time with the
 * quoted field description. The "edited" id goes into the field edite and the "tick" id into
 * ivVerified, and unbind nulls all eight fields.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;

public class HomeCommentsAdapter$OthersCommentHolder$$ViewBinder<T extends HomeCommentsAdapter.OthersCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups does not matter, because each pair reuses the local view only until the
    // next assignment.
    view = finder.findRequiredView(source, R.id.commentee_name, "field 'commentee_name'");
    target.commentee_name = finder.castView(view, R.id.commentee_name, "field 'commentee_name'");
    view = finder.findRequiredView(source, R.id.loc_time, "field 'loc_time'");
    target.loc_time = finder.castView(view, R.id.loc_time, "field 'loc_time'");
    view = finder.findRequiredView(source, R.id.content_comment, "field 'content_comment'");
    target.content_comment = finder.castView(view, R.id.content_comment, "field 'content_comment'");
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userid = finder.castView(view, R.id.userid, "field 'userid'");
    // The "edited" id is stored in edite, which the adapter shows or hides according to the
    // comment's edited flag.
    view = finder.findRequiredView(source, R.id.edited, "field 'edite'");
    target.edite = finder.castView(view, R.id.edited, "field 'edite'");
    view = finder.findRequiredView(source, R.id.commenteeimage, "field 'commenteeimage'");
    target.commenteeimage = finder.castView(view, R.id.commenteeimage, "field 'commenteeimage'");
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
    target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
    // The "tick" id supplies ivVerified, which the adapter later fills with a badge icon.
    view = finder.findRequiredView(source, R.id.tick, "field 'ivVerified'");
    target.ivVerified = finder.castView(view, R.id.tick, "field 'ivVerified'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the references to the row's views, so the holder must be bound again before
    // its fields are used.
    target.commentee_name = null;
    target.loc_time = null;
    target.content_comment = null;
    target.userid = null;
    target.edite = null;
    target.commenteeimage = null;
    target.relativelayout = null;
    target.ivVerified = null;
  }
}
