/*
 * Binds the four view fields of ViewMoreFeedsDialogFragment by id and clears them again. bind
 * looks up title, backlayout, list and croton_space as required views, and casts each one except
 * backlayout to its field's type. unbind sets the same four fields to null, so the fragment no
 * longer refers to the views.
 */
package com.beltavia.localwire.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

import im.ene.toro.widget.Container;

public class ViewMoreFeedsDialogFragment$$ViewBinder<T extends com.beltavia.localwire.dialog.ViewMoreFeedsDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text passed to findRequiredView names the field, so a missing id reports which
        // binding failed.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.backlayout, "field 'backlayout'");
        // backlayout is declared as a plain View, so it is assigned without a cast.
        target.backlayout = view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.croton_space, "field 'crotonSpace'");
        target.crotonSpace = finder.castView(view, R.id.croton_space, "field 'crotonSpace'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.backlayout = null;
        target.mList = null;
        target.crotonSpace = null;
    }
}
