/*
 * Wires an EventsDialog to its inflated layout. bind looks up each required view by id, casts it
 * into the matching field of the target and attaches debouncing click listeners that all forward
 * to the dialog's single onClick. unbind clears the four view fields again.
 */
package com.beltavia.localwire.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class EventsDialog$$ViewBinder<T extends EventsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so the layout
        // must contain every id used here.
        view = finder.findRequiredView(source, R.id.deal_description, "field 'dealDescription'");
        target.dealDescription = finder.castView(view, R.id.deal_description, "field 'dealDescription'");
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // more_progress and register_here are bound only for clicks, so the dialog has no field
        // for them.
        view = finder.findRequiredView(source, R.id.more_progress, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.register_here, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared, and the click listeners stay attached to their views.
        target.dealDescription = null;
        target.cancelBtn = null;
        target.image = null;
        target.title = null;
    }
}
