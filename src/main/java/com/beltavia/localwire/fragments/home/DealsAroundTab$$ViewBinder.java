/*
 * Connects a DealsAroundTab to its views: bind finds the required edt_search view into
 * profilename_et and makes taps on the clear view call target.onClick through a debouncing
 * listener; unbind clears that field.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;

public class DealsAroundTab$$ViewBinder<T extends DealsAroundTab> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.profilename_et = finder.castView((View) finder.findRequiredView(source, R.id.edt_search, "field 'profilename_et'"), R.id.edt_search, "field 'profilename_et'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.clear, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared here; the click listener set in bind stays on the view.
        target.profilename_et = null;
    }
}
