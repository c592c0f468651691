/*
 * Attaches a LinkPreviewOperations object to its layout. bind looks up eight required views by id
 * and stores each in the target's field, and unbind sets those fields back to null. The target's
 * constructor reaches bind through ButterKnife.bind, with its frame layout as source.
 */
package com.beltavia.localwire.commonoperations;

import android.view.View;

import com.beltavia.localwire.R;

public class LinkPreviewOperations$$ViewBinder<T extends com.beltavia.localwire.commonoperations.LinkPreviewOperations> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frame_card, "field 'frameCard'");
        target.frameCard = finder.castView(view, R.id.frame_card, "field 'frameCard'");
        view = finder.findRequiredView(source, R.id.image_post, "field 'imagePost'");
        target.imagePost = finder.castView(view, R.id.image_post, "field 'imagePost'");
        view = finder.findRequiredView(source, R.id.info_wrap, "field 'infoWrap'");
        target.infoWrap = finder.castView(view, R.id.info_wrap, "field 'infoWrap'");
        // The link_title id is stored in the field named title, not linkTitle. The quoted string
        // only labels that field in the error findRequiredView throws when the id is missing.
        view = finder.findRequiredView(source, R.id.link_title, "field 'title'");
        target.title = finder.castView(view, R.id.link_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.url, "field 'url'");
        target.url = finder.castView(view, R.id.url, "field 'url'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.imv_cross, "field 'imvCross'");
        target.imvCross = finder.castView(view, R.id.imv_cross, "field 'imvCross'");
        view = finder.findRequiredView(source, R.id.id_progress, "field 'idProgress'");
        target.idProgress = finder.castView(view, R.id.id_progress, "field 'idProgress'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every view field is null, so a later target call that touches a view, such
        // as reset or hideProgress, throws a NullPointerException until bind runs again.
        target.frameCard = null;
        target.imagePost = null;
        target.infoWrap = null;
        target.title = null;
        target.url = null;
        target.description = null;
        target.imvCross = null;
        target.idProgress = null;
    }
}
