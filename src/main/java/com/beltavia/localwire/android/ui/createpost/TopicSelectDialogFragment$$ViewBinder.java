/*
 * Binds the seven view fields of TopicSelectDialogFragment from its inflated layout and clears
 * them on unbind; the fragment's ButterKnife.bind call in onViewCreated runs it.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class TopicSelectDialogFragment$$ViewBinder<T extends TopicSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call looks up an id in the source view and, as ButterKnife defines it,
   * fails with the quoted field name when the view is absent. castView then casts the view to the
   * field's type, except for backlayout, which stays a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
    target.backlayout = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTextview) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = (EditText) finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = (ImageView) finder.castView(view, R.id.clear, "field 'clear'");
    view = finder.findRequiredView(source, R.id.list_topics, "field 'listTopics'");
    target.listTopics = (RecyclerView) finder.castView(view, R.id.list_topics, "field 'listTopics'");
    view = finder.findRequiredView(source, R.id.progressTopic, "field 'progressTopic'");
    target.progressTopic = (ProgressBar) finder.castView(view, R.id.progressTopic, "field 'progressTopic'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = (Button) finder.castView(view, R.id.btnNext, "field 'btnNext'");
  }

  /**
   * Sets every bound field back to null, so the fragment no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.backlayout = null;
    target.title = null;
    target.edtSearch = null;
    target.clear = null;
    target.listTopics = null;
    target.progressTopic = null;
    target.btnNext = null;
  }
}
