/*
 * Shows a list of phone contacts as RecyclerView cards, each a third of the screen wide, with a
 * button that opens a WhatsApp invite to that contact's number. onCreateViewHolder measures the
 * screen and inflates a row, and onBindViewHolder fills it from the contact at that position. A
 * click hands the number to sendWhatsAppInvite.
 */
package com.beltavia.localwire.android.ui.connector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.profile.Contacts;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.PeoplesArroundView>{

    private final Context context;
    private final List<Contacts> items;
    /**
     * Pixel width of the display, written by onCreateViewHolder and read by onBindViewHolder; it
     * stays 0 until the first holder is created.
     */
    private int screenWidth;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public InviteFriendsAdapter(Context context, List<Contacts> items, ResultCallback callback) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PeoplesArroundView holder, int position) {
        // Sets each cell to a third of the screen, so a 1080 px wide display gives 360 px cells.
        holder.ll.getLayoutParams().width = screenWidth / 3;
        final Contacts pojo = items.get(position);
        if (pojo != null) {
            AppUtils.loadProfileImage(context, null, holder.profilePic);
            if (!TextUtils.isEmpty(pojo.getName()))
            {
                // Both branches set visibility because a recycled holder keeps the state of the
                // contact it showed last.
                holder.profileName.setVisibility(View.VISIBLE);
                holder.profileName.setText(pojo.getName());
            }
            else
                holder.profileName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pojo.getPhoneNumber()))
            {
                holder.userid.setVisibility(View.VISIBLE);
                holder.userid.setText(pojo.getPhoneNumber());
            }
            else
                holder.userid.setVisibility(View.GONE);

            // The listener is replaced on each bind, so a recycled row invites the contact it now
            // shows.
            holder.connect.setOnClickListener(view -> sendWhatsAppInvite(pojo.getPhoneNumber()));
        }
    }

    @NonNull
    @Override
    public PeoplesArroundView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The cast below needs the context to be an Activity; any other Context throws
        // ClassCastException here.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        return new PeoplesArroundView(LayoutInflater.from(context).inflate(R.layout.item_connector_invite_friends, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PeoplesArroundView extends RecyclerView.ViewHolder {

        @Bind(R.id.ll)
        LinearLayout ll;
        @Bind(R.id.profile_pic)
        CircularImageView profilePic;
        @Bind(R.id.profile_name)
        MyTextview profileName;
        @Bind(R.id.userid)
        MyTextview userid;
        @Bind(R.id.connect)
        MyButton connect;
        @Bind(R.id.tick)
        ImageView ivVerified;

        PeoplesArroundView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A null number opens nothing.
     */
    private void sendWhatsAppInvite(String no) {
        if (no == null) return;
        String phone = no;
        // Strips plus signs and spaces, so "+1 555 0100" becomes "15550100" for the phone
        // parameter.
        String contact = phone.replace("+", "");
        contact = contact.replace(" ", "");
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {

            i.setData(Uri.parse("http://api.whatsapp.com/send?phone="
                    + contact + "&text=" + "Hey, install Townbeat to know news, happenings, events, and deals in your locality. Try now.\n" + "townbeat.example/share"));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
