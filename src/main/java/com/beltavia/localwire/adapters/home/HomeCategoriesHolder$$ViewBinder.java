/*
 * Copies the three views a category row needs from the inflated source into the
 * HomeCategoriesHolder fields in bind, and clears them in unbind. Each findRequiredView call fails
 * with its quoted field description when the id is absent, and castView converts the found view to
 * the field's declared type.
 */
package com.beltavia.localwire.adapters.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;

public class HomeCategoriesHolder$$ViewBinder<T extends HomeCategoriesHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rcv_category, "field 'rcvCategory'");
        target.rcvCategory = finder.castView(view, R.id.rcv_category, "field 'rcvCategory'");
        view = finder.findRequiredView(source, R.id.llCategories, "field 'llCategories'");
        target.llCategories = finder.castView(view, R.id.llCategories, "field 'llCategories'");
        view = finder.findRequiredView(source, R.id.progressCategory, "field 'progressBarCategory'");
        target.progressBarCategory = finder.castView(view, R.id.progressCategory, "field 'progressBarCategory'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views once it is unbound.
        target.rcvCategory = null;
        target.llCategories = null;
        target.progressBarCategory = null;
    }
}
