/*
 * Connects OrderConfirmationActivity's status text, status image, order id layout and submit
 * button to views found in the given source; unbind sets all four fields back to null. No click
 * handlers are attached.
 */
package com.beltavia.localwire.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class OrderConfirmationActivity$$ViewBinder<T extends OrderConfirmationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when an id is missing, so the
        // layout must contain all four ids, and castView requires each view to have the declared
        // type.
        view = finder.findRequiredView(source, R.id.tv_tran_status, "field 'tvTranStatus'");
        target.tvTranStatus = finder.<TextView>castView(view, R.id.tv_tran_status, "field 'tvTranStatus'");
        view = finder.findRequiredView(source, R.id.iv_tran_status, "field 'ivTranStatus'");
        target.ivTranStatus = finder.<ImageView>castView(view, R.id.iv_tran_status, "field 'ivTranStatus'");
        view = finder.findRequiredView(source, R.id.orderId_layout, "field 'orderIdLayout'");
        target.orderIdLayout = finder.<LinearLayout>castView(view, R.id.orderId_layout, "field 'orderIdLayout'");
        view = finder.findRequiredView(source, R.id.post_submit, "field 'submit'");
        target.submit = finder.<Button>castView(view, R.id.post_submit, "field 'submit'");
    }

    @Override
    public void unbind(T target) {
        target.tvTranStatus = null;
        target.ivTranStatus = null;
        target.orderIdLayout = null;
        target.submit = null;
    }
}
