/*
 * Backs the mention suggestion dropdown with people. The list passed in is the adapter's live list
 * (items), which the filter clears and refills, while allItems keeps a separate copy of every
 * person to search. The filter offers people whose uId starts with the typed fragment and does not
 * already appear in the query text, and turns a chosen person into their uId. getView shows each
 * person's badge, name, uId and picture.
 */
package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.PeoplePojo;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

/**
 * An adapter that clones input list to have a method for adding
 * new items.
 */
public class PeopleSuggestionAdapter extends ArrayAdapter<PeoplePojo> {
    /**
     * The same list the ArrayAdapter displays, so clear() and add() on the adapter also change the
     * caller's list.
     */
    private ArrayList<PeoplePojo> items;
    /**
     * Shallow copy made at construction; the filter always searches this list, not items.
     */
    private ArrayList<PeoplePojo> allItems;
    private ArrayList<PeoplePojo> filteredItems;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Text the filter checks to hide people whose uId followed by a space already appears in it.
     */
    private String query = "";

    @SuppressWarnings("unchecked")
    public PeopleSuggestionAdapter(Context context, int textViewResourceId, ArrayList<PeoplePojo> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        allItems = (ArrayList<PeoplePojo>) items.clone();
        filteredItems = new ArrayList<PeoplePojo>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Add a new item unless one with the same user name exists
     *
     * @param newItem the person to add
     */
    public void addPerson(PeoplePojo newItem) {
        // The duplicate check runs over items, the list currently shown, comparing userName
        // ignoring case; on a match neither list changes.
        for (PeoplePojo item : items) {
            if (item.userName != null && item.userName.equalsIgnoreCase(newItem.userName))
                return;
        }
        items.add(newItem);
        allItems.add(newItem);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then reuse their ViewHolder from the view's tag; the tagline
        // is hidden in every row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_tag_item, null);
            viewHolder = new ViewHolder();
            viewHolder.picView = (CircularImageView) convertView.findViewById(R.id.profile_pic);
            viewHolder.tickView = (ImageView) convertView.findViewById(R.id.tick);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.profile_name);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.userid);
            convertView.findViewById(R.id.tagline).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PeoplePojo person = items.get(position);
        BadgeCacheManager.getInstance().setBadgeIcon(context, person.verifiedUser, viewHolder.tickView);
        viewHolder.nameView.setText(person.userName);
        viewHolder.idView.setText(person.uId);
        AppUtils.loadProfileImage(context, person.userImage, viewHolder.picView);

        return convertView;
    }

    /**
     * Custom filter for auto complete usernames
     */
    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            PeoplePojo person = (PeoplePojo) resultValue;
            // The uId is the text the auto-complete view inserts in place of the typed token.
            return person.uId;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {
                // The same filteredItems list is cleared, refilled and handed over as the results
                // on each call.
                filteredItems.clear();
                for (PeoplePojo item : allItems) {
                    // People without a uId, or whose uId plus a space already appears in query,
                    // are skipped; e.g. with query "hi @john " and constraint "jo", "john" is
                    // skipped and "joan" is kept.
                    if (item.uId == null || query.toLowerCase().contains(item.uId.toLowerCase() + " ")) {
                        continue;
                    }
                    if (item.uId.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults ();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null constraint yields empty results, which publishResults ignores.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            ArrayList<PeoplePojo> filteredList = (ArrayList<PeoplePojo>) results.values;
            // With zero matches the previous suggestions stay; otherwise the adapter's list, and
            // so items, is replaced by the matches.
            if (results.count > 0) {
                clear();
                try {

                    for (PeoplePojo c : filteredList) {
                        add(c);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        }
    };

    public  class ViewHolder {
        public TextView nameView;
        public TextView idView;
        ImageView tickView;
        CircularImageView picView;

    }
}
