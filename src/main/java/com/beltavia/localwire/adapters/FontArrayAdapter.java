/*
 * Feeds a list of strings to an AdapterView such as a Spinner, drawing both the closed view and
 * the drop-down rows with the Roboto typeface from AppUtils. Both overrides go through
 * ArrayAdapter.getView, so the resource layout must have a TextView root or the cast fails.
 */
package com.beltavia.localwire.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class FontArrayAdapter extends ArrayAdapter<String> {
    Context context;

    public FontArrayAdapter(Context context, int resource, List<String> fonts) {
        super(context, resource, fonts);
        this.context=context;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(AppUtils.getRobotoTypeface(context));
        return view;
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(AppUtils.getRobotoTypeface(context));
        return view;
    }
}
