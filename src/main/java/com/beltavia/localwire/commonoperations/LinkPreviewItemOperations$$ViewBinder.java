/*
 * Connects a LinkPreviewItemOperations object to the views in its layout. bind finds each required
 * view by resource id and assigns it to the matching package-private field, and unbind clears the
 * same seven fields. ButterKnife.bind in the target's constructor is what calls bind, with the
 * container as source.
 */
package com.beltavia.localwire.commonoperations;

import android.view.View;

import com.beltavia.localwire.R;

public class LinkPreviewItemOperations$$ViewBinder<T extends com.beltavia.localwire.commonoperations.LinkPreviewItemOperations> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source layout, and the quoted field
        // name appears in that error. castView then converts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.link_image, "field 'linkImage'");
        target.linkImage = finder.castView(view, R.id.link_image, "field 'linkImage'");
        view = finder.findRequiredView(source, R.id.info_wrap, "field 'infoWrap'");
        target.infoWrap = finder.castView(view, R.id.info_wrap, "field 'infoWrap'");
        view = finder.findRequiredView(source, R.id.link_title, "field 'linkTitle'");
        target.linkTitle = finder.castView(view, R.id.link_title, "field 'linkTitle'");
        view = finder.findRequiredView(source, R.id.url, "field 'url'");
        target.url = finder.castView(view, R.id.url, "field 'url'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.ll_link_preview, "field 'llLinkPreview'");
        target.llLinkPreview = finder.castView(view, R.id.ll_link_preview, "field 'llLinkPreview'");
        view = finder.findRequiredView(source, R.id.id_progress, "field 'idProgress'");
        target.idProgress = finder.castView(view, R.id.id_progress, "field 'idProgress'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references lets the views be released while the target object lives on. The
        // target's view fields are unusable until bind runs again.
        target.linkImage = null;
        target.infoWrap = null;
        target.linkTitle = null;
        target.url = null;
        target.description = null;
        target.llLinkPreview = null;
        target.idProgress = null;
    }
}
