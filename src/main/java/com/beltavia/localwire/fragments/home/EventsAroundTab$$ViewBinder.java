/*
 * Wires the layout views of EventsAroundTab into the fragment: bind looks up the required search
 * field and casts it onto profilename_et, then hangs a debounced click handler on the clear view
 * that calls target.onClick(); unbind sets the field back to null.
 */
package com.beltavia.localwire.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavia.localwire.R;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;

public class EventsAroundTab$$ViewBinder<T extends EventsAroundTab> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_search, "field 'profilename_et'");
        target.profilename_et = (ChipsMultiAutoCompleteTextview) finder.castView(view, R.id.edt_search, "field 'profilename_et'");
        // The clear view is not stored; only its listener holds a reference to target, and unbind
        // leaves that listener on the view.
        view = finder.findRequiredView(source, R.id.clear, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.profilename_et = null;
    }
}
