/*
 * Shows a searchable list of phone contacts, one row per contact, where each row's button opens a
 * WhatsApp chat link that invites that number to the app. getView recycles rows through a
 * ViewHolder kept in the view tag and hands each contact to bindContact. The filter always
 * searches originalContacts. It publishes its result by swapping the contacts list that getCount,
 * getItem and getView read, then redrawing.
 */
package com.beltavia.localwire.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.profile.Contacts;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown; it starts as the constructor's list and is replaced by each
     * published filter result.
     */
    private ArrayList<Contacts> contacts = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Full unfiltered list. The constructor points it at the same list object as contacts, so
     * edits to the caller's list show in both until a filter swaps contacts.
     */
    private ArrayList<Contacts> originalContacts;
    private ContactFilter filter;

    public ContactsAdapter(ArrayList<Contacts> contacts, Context context) {
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
        originalContacts = contacts;
    }

    /**
     * A null or empty name or number hides that view instead of showing a blank line. The matching
     * VISIBLE call is needed because a recycled row may have been hidden for an earlier contact.
     */
    private void bindContact(final Contacts contact, ViewHolder holder) {
        if (!TextUtils.isEmpty(contact.getName())) {
            holder.contachName.setVisibility(View.VISIBLE);
            holder.contachName.setText(contact.getName());
        } else {
            holder.contachName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contact.getPhoneNumber())) {
            holder.contactPhoneNumber.setVisibility(View.VISIBLE);
            holder.contactPhoneNumber.setText(contact.getPhoneNumber());
        } else
            holder.contactPhoneNumber.setVisibility(View.GONE);

        // A new listener is set on every bind, so the button of a recycled row opens the number of
        // the contact now shown, not the one the row first held.
        holder.checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp(contact.getPhoneNumber());
            }
        });
    }

    /**
     * Builds a link with the number stripped of "+" and spaces, e.g. "+91 98 76" becomes "919876".
     * A null number opens nothing.
     */
    private void openWhatsApp(String phoneNumberWithCountryCode) {
        if (phoneNumberWithCountryCode == null) {
            return;
        }
        String phoneNumberWithCountryCode1 = phoneNumberWithCountryCode.replace("+", "");
        phoneNumberWithCountryCode1 = phoneNumberWithCountryCode1.replace(" ", "");
        // startActivity throws ActivityNotFoundException when no app handles the link; the catch
        // only prints it, so the tap does nothing.
        try {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://api.whatsapp.com/send?phone="
                    + phoneNumberWithCountryCode1
                    + "&text=Hey, install Nearbyfeed to know news, happenings, events, and deals in your locality. Try now.\nnearbyfeed.example/share"));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Contacts getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated searches share one Filter.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    private class ContactFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            // A null or empty query restores the full list; otherwise matches are copied into a
            // new list. For example, "an" keeps "Anna" and "Dan", since both names upper-case to
            // contain "AN".
            if (constraint != null && constraint.length() > 0) {

                ArrayList<Contacts> filteredList = new ArrayList<>();
                // Searching originalContacts rather than contacts means each query starts from the
                // full list, so deleting characters widens the results again.
                for (int i = 0; i < originalContacts.size(); i++) {
                    // Case-insensitive substring match on the name only; a contact with a null
                    // name never matches.
                    if (originalContacts.get(i).getName() != null
                            && originalContacts.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filteredList.add(originalContacts.get(i));
                }
                oReturn.count = filteredList.size();
                oReturn.values = filteredList;
            } else {
                oReturn.count = originalContacts.size();
                oReturn.values = originalContacts;
            }
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            contacts = (ArrayList<Contacts>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflate only when no recycled view is offered; the holder is stored in the tag so later
        // calls reuse its bound views.
        if (view == null) {
            view = inflater.inflate(R.layout.contact_item, null);
            view.setTag(new ViewHolder(view));
        }

        //hold the view objects
        ViewHolder holder = (ViewHolder) view.getTag();
        bindContact(getItem(i), holder);
        return view;

    }

    //holds the references to the views of one row
    class ViewHolder {
        @Bind(R.id.contach_name)
        TextView contachName;

        @Bind(R.id.contact_PhoneNumber)
        MyTextview contactPhoneNumber;

        @Bind(R.id.check_item)
        MyButton checkItem;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);//Resolve the view objects using ButterKnife library

        }
    }
}
