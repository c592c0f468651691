/*
 * Shows place-autocomplete suggestions in a dropdown. The filter sends the typed text to
 * MapsApi.autocompletePlaces and returns the prediction list. publishResults then swaps that list
 * into the adapter and notifies the widget. getCount, getItem and getView read only that
 * swapped-in list, not the ArrayAdapter's own storage. When the text is not blank but nothing
 * matches, a toast tells the user there are no results.
 */
package com.beltavia.localwire.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.profile.PlacePrediction;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

public class LocationSearchAdapter extends ArrayAdapter<PlacePrediction>
        implements Filterable {


    private final int layoutResource;
    Context context;
    private ArrayList<PlacePrediction> results;

    /**
     * results stays null until the first filter run; getCount reports zero until then.
     */
    public LocationSearchAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.context = context;
        this.layoutResource = layoutRes;

    }

    @Override
    public PlacePrediction getItem(int pos) {
        return results.get(pos);
    }

    @Override
    public int getCount() {
        // The count comes from the filtered list alone, so anything added through the ArrayAdapter
        // base methods is never counted.
        return results == null ? 0 : results.size();
    }


    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null constraint skips the lookup, leaving values null and count 0, so
                // publishResults takes its invalidate branch.
                if (constraint != null) {
                    ArrayList<PlacePrediction> found = MapsApi.autocompletePlaces(context, constraint.toString());
                    // Assign the data to the FilterResults
                    filterResults.values = found;
                    // A null list from the lookup also leaves count at 0, which publishResults
                    // treats the same as an empty match.
                    if (found != null) {
                        filterResults.count = found.size();
                    }
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Whatever values holds replaces the list, including null, and getCount then
                // reports zero. A null constraint keeps the previous list.
                if (constraint != null && results != null) {
                    LocationSearchAdapter.this.results = (ArrayList<PlacePrediction>) results.values;
                }

                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // The toast needs visible text, so "  " trims to empty and invalidates
                    // quietly, while "zzz" with no matches shows the toast.
                    if (constraint !=null && constraint.toString().trim().length() > 0 ) {
                        AppUtils.showToastTopLong(context,"No Results for your search");
                    }
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(layoutResource, parent, false);
        }

        PlacePrediction location = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        TextView text_sub = (TextView) convertView.findViewById(R.id.text_sub);


        if (location != null) {


            // Each text is set only when non-empty, so a blank main or secondary text leaves that
            // TextView as it was.
            if (!TextUtils.isEmpty(location.getMainText())) {
                text.setText(location.getMainText());
            }
            if (!TextUtils.isEmpty(location.getSecondaryText())) {
                text_sub.setText(location.getSecondaryText());
            }
        }


        return convertView;
    }
}
