/*
 * Connects the fourteen @Bind fields of PostHolder to views in a post row, and disconnects them on
 * unbind. The call to ButterKnife.bind in PostHolder's constructor runs this bind before the
 * constructor's own findViewById lookups fill the remaining fields. Each id is fetched with
 * findRequiredView, and castView then converts it to the field's declared type. The quoted field
 * name only labels the error raised when a view is absent or has the wrong type.
 */
package com.beltavia.localwire.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class SearchAroundAdapter$PostHolder$$ViewBinder<T extends SearchAroundAdapter.PostHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id below must exist in post_layout_new, the layout that onCreateViewHolder inflates
    // for each row; otherwise creating any row throws here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.tvViews, "field 'tv_views'");
    target.tv_views = finder.castView(view, R.id.tvViews, "field 'tv_views'");
    view = finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.llShare, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.connect, "field 'connect'");
    target.connect = finder.castView(view, R.id.connect, "field 'connect'");
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
    view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tv_other_count'");
    target.tv_other_count = finder.castView(view, R.id.tv_other_count, "field 'tv_other_count'");
    view = finder.findRequiredView(source, R.id.share_progress, "field 'shareProgress'");
    target.shareProgress = finder.castView(view, R.id.share_progress, "field 'shareProgress'");
    // The four translator views bound here are shown, hidden and filled by bindTranslation and
    // translatePost in the adapter, so removing one from the layout breaks those methods as well
    // as this lookup.
    view = finder.findRequiredView(source, R.id.ll_translator_title, "field 'llTranslatorTitle'");
    target.llTranslatorTitle = finder.castView(view, R.id.ll_translator_title, "field 'llTranslatorTitle'");
    view = finder.findRequiredView(source, R.id.tv_transaltor_title, "field 'tvTransaltorTitle'");
    target.tvTransaltorTitle = finder.castView(view, R.id.tv_transaltor_title, "field 'tvTransaltorTitle'");
    view = finder.findRequiredView(source, R.id.tv_transaltor_text, "field 'tvTransaltorText'");
    target.tvTransaltorText = finder.castView(view, R.id.tv_transaltor_text, "field 'tvTransaltorText'");
    view = finder.findRequiredView(source, R.id.ll_translator_tex, "field 'llTranslatorTex'");
    target.llTranslatorTex = finder.castView(view, R.id.ll_translator_tex, "field 'llTranslatorTex'");
    view = finder.findRequiredView(source, R.id.tvLikesCount, "field 'tvLikesCount'");
    target.tvLikesCount = finder.castView(view, R.id.tvLikesCount, "field 'tvLikesCount'");
    view = finder.findRequiredView(source, R.id.tvCommentsCount, "field 'tvCommentsCount'");
    target.tvCommentsCount = finder.castView(view, R.id.tvCommentsCount, "field 'tvCommentsCount'");
    view = finder.findRequiredView(source, R.id.tvShareCount, "field 'tvShareCount'");
    target.tvShareCount = finder.castView(view, R.id.tvShareCount, "field 'tvShareCount'");
  }

  /**
   * Nulls exactly the set of fields that bind assigned, so after unbind any code still touching
   * one of these fields gets null rather than a detached view.
   */
  @Override
  public void unbind(T target) {
    target.tv_views = null;
    target.llShare = null;
    target.connect = null;
    target.ll1 = null;
    target.ll2 = null;
    target.tv_other_count = null;
    target.shareProgress = null;
    target.llTranslatorTitle = null;
    target.tvTransaltorTitle = null;
    target.tvTransaltorText = null;
    target.llTranslatorTex = null;
    target.tvLikesCount = null;
    target.tvCommentsCount = null;
    target.tvShareCount = null;
  }
}
