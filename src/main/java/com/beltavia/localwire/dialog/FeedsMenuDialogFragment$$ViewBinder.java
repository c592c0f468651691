/*
 * Fills the ten view fields of a FeedsMenuDialogFragment from its inflated menu layout, and clears
 * them again. bind looks up each view in source by its resource id and casts it to the field's
 * type. unbind sets the same ten fields back to null, so both methods must list the same fields.
 */
package com.beltavia.localwire.dialog;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class FeedsMenuDialogFragment$$ViewBinder<T extends FeedsMenuDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so ButterKnife fails with an error quoting the
   * given field description when the layout lacks that id. castView then casts to the declared
   * type: tvDownloadImage to MyTextview, every other field to RelativeLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.sharePostData = finder.castView(finder.findRequiredView(source, R.id.sharePostData, "field 'sharePostData'"), R.id.sharePostData, "field 'sharePostData'");
    target.sharUrl = finder.castView(finder.findRequiredView(source, R.id.shar_url, "field 'sharUrl'"), R.id.shar_url, "field 'sharUrl'");
    target.unsave = finder.castView(finder.findRequiredView(source, R.id.unsave, "field 'unsave'"), R.id.unsave, "field 'unsave'");
    target.edit = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
    target.reportOnPost = finder.castView(finder.findRequiredView(source, R.id.report_on_post, "field 'reportOnPost'"), R.id.report_on_post, "field 'reportOnPost'");
    target.deletePost = finder.castView(finder.findRequiredView(source, R.id.delete_post, "field 'deletePost'"), R.id.delete_post, "field 'deletePost'");
    target.downloadPic = finder.castView(finder.findRequiredView(source, R.id.download_pic, "field 'downloadPic'"), R.id.download_pic, "field 'downloadPic'");
    target.tvDownloadImage = finder.castView(finder.findRequiredView(source, R.id.tv_download_image, "field 'tvDownloadImage'"), R.id.tv_download_image, "field 'tvDownloadImage'");
    target.downloadVideo = finder.castView(finder.findRequiredView(source, R.id.download_video, "field 'downloadVideo'"), R.id.download_video, "field 'downloadVideo'");
    target.rlCopyUrl = finder.castView(finder.findRequiredView(source, R.id.rl_copy_url, "field 'rlCopyUrl'"), R.id.rl_copy_url, "field 'rlCopyUrl'");
  }

  /**
   * Nulls every field bind set, in the same order, so the fragment no longer holds references to
   * the layout's views.
   */
  @Override public void unbind(T target) {
    target.sharePostData = null;
    target.sharUrl = null;
    target.unsave = null;
    target.edit = null;
    target.reportOnPost = null;
    target.deletePost = null;
    target.downloadPic = null;
    target.tvDownloadImage = null;
    target.downloadVideo = null;
    target.rlCopyUrl = null;
  }
}
