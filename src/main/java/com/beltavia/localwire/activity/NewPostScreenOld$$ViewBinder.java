/*
 * Binds six views of a NewPostScreenOld to its annotated fields by resource id, and clears those
 * fields again on unbind. bind must run before the activity reads any of these fields. The quoted
 * field names are used only in ButterKnife's error messages when a required view is missing or has
 * the wrong type.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class NewPostScreenOld$$ViewBinder<T extends NewPostScreenOld>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.imagesContainer,
				"field 'imagesContainer'");
		target.imagesContainer = finder.castView(view, R.id.imagesContainer,
				"field 'imagesContainer'");
		view = finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
		target.ivVideo = finder.castView(view, R.id.iv_video, "field 'ivVideo'");
		view = finder.findRequiredView(source, R.id.frame_video,
				"field 'frameVideo'");
		target.frameVideo = finder.castView(view, R.id.frame_video,
				"field 'frameVideo'");
		view = finder.findRequiredView(source, R.id.imv_video,
				"field 'imvVideo'");
		target.imvVideo = finder
				.castView(view, R.id.imv_video, "field 'imvVideo'");
		view = finder.findRequiredView(source, R.id.imv_video_play,
				"field 'imvVideoPlay'");
		target.imvVideoPlay = finder.castView(view, R.id.imv_video_play,
				"field 'imvVideoPlay'");
		view = finder.findRequiredView(source, R.id.frame_link_preview,
				"field 'frameLinkPreview'");
		target.frameLinkPreview = finder.castView(view,
				R.id.frame_link_preview, "field 'frameLinkPreview'");
	}

	@Override
	public void unbind(T target) {
		target.imagesContainer = null;
		target.ivVideo = null;
		target.frameVideo = null;
		target.imvVideo = null;
		target.imvVideoPlay = null;
		target.frameLinkPreview = null;
	}
}
