/*
 * Binds the three views of a LocationCheckActivity by resource id and casts each to its field's
 * declared custom view type. unbind sets the same three fields to null. No listeners are attached
 * here.
 */
package com.beltavia.localwire.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.utils.CustomImageView;

public class LocationCheckActivity$$ViewBinder<T extends LocationCheckActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description keeps the field's spelling 'customImageVIew', which matches both
        // the id and the field.
        view = (View) finder.findRequiredView(source, R.id.customImageVIew, "field 'customImageVIew'");
        target.customImageVIew = (CustomImageView) finder.castView(view, R.id.customImageVIew, "field 'customImageVIew'");
        view = (View) finder.findRequiredView(source, R.id.bounceMarker, "field 'bounceMarker'");
        target.bounceMarker = (CustomImageView) finder.castView(view, R.id.bounceMarker, "field 'bounceMarker'");
        view = (View) finder.findRequiredView(source, R.id.customFontTextView, "field 'customFontTextView'");
        target.customFontTextView = (CustomFontTextView) finder.castView(view, R.id.customFontTextView, "field 'customFontTextView'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields that bind assigns; a new @Bind field needs a line in both
        // methods.
        target.customImageVIew = null;
        target.bounceMarker = null;
        target.customFontTextView = null;
    }
}
