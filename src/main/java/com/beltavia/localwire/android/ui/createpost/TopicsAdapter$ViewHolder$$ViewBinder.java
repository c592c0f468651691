/*
 * Fills the three view fields of TopicsAdapter.ViewHolder from an inflated row and clears them
 * again. bind looks each view up by id as a required view, so a layout missing one fails at bind
 * time with the field named in the message. Each view is then cast to its field's type. unbind
 * sets all three fields back to null.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.beltavia.localwire.R;

public class TopicsAdapter$ViewHolder$$ViewBinder<T extends TopicsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_heading, "field 'tvHeading'");
    target.tvHeading = finder.castView(view, R.id.tv_heading, "field 'tvHeading'");
    view = finder.findRequiredView(source, R.id.tags_sub_topics, "field 'tagsSubTopics'");
    target.tagsSubTopics = finder.castView(view, R.id.tags_sub_topics, "field 'tagsSubTopics'");
    view = finder.findRequiredView(source, R.id.tv_add_tag, "field 'tvAddTag'");
    target.tvAddTag = finder.castView(view, R.id.tv_add_tag, "field 'tvAddTag'");
  }

  @Override
  public void unbind(T target) {
    target.tvHeading = null;
    target.tagsSubTopics = null;
    target.tvAddTag = null;
  }
}
