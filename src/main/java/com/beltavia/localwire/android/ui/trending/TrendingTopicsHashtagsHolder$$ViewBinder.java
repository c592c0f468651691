/*
 * Fills a TrendingTopicsHashtagsHolder from its row view. bind finds the title text and the two
 * tag containers by id, failing if any is missing, and stores them in the holder's fields; unbind
 * sets all three fields back to null.
 */
package com.beltavia.localwire.android.ui.trending;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.beltavia.localwire.R;

public class TrendingTopicsHashtagsHolder$$ViewBinder<T extends TrendingTopicsHashtagsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tagsSubHashtags = finder.castView((View) finder.findRequiredView(source, R.id.tags_sub_hashtags, "field 'tagsSubHashtags'"), R.id.tags_sub_hashtags, "field 'tagsSubHashtags'");
    target.tagsSubTopics = finder.castView((View) finder.findRequiredView(source, R.id.tags_sub_topics, "field 'tagsSubTopics'"), R.id.tags_sub_topics, "field 'tagsSubTopics'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tagsSubHashtags = null;
    target.tagsSubTopics = null;
  }
}
