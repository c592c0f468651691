/*
 * Lists events with title, owner, ticket price, a month/day badge and a description whose mentions
 * are highlighted. Callers either append events with addEvents or swap in a whole list with
 * setEvents; both refresh every row. Tapping a row opens MyEventDetailsActivity with the event,
 * and tapping the picture, the name or the @id opens ProfileActivity through openProfile.
 * EventHolder's view fields are filled by ButterKnife.
 */
package com.beltavia.localwire.adapters;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.MyEventDetailsActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.ppltagging.MentionHighlighter;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyEventsAdapter extends RecyclerView.Adapter<MyEventsAdapter.EventHolder>{
    Activity activity;
    private List<EventModel> events;
    /**
     * Built once with an empty string and reused by setSpannedText for every row.
     */
    private MentionHighlighter mentionSpanner;

    public MyEventsAdapter(Activity activity) {
        this.activity = activity;
        this.events = new ArrayList<>();
        mentionSpanner = new MentionHighlighter("");
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates it (14.7 becomes 14). tileId
     * is passed straight to highlightNames.
     */
    private void setSpannedText(TextView postText, int tileId, String text) {
        int textSize = (int) activity.getResources().getDimension(R.dimen.userIdTextsize);
        CharSequence highlightedName = mentionSpanner.highlightNames(text, tileId, textSize);
        postText.setText(highlightedName, TextView.BufferType.SPANNABLE);
    }

    /**
     * Appends to the held list; after setEvents that list is the caller's own object, so the
     * caller sees the additions too.
     */
    public void addEvents(List<EventModel> events) {
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {


        final EventModel event = events.get(position);
        if (event != null) {
            Date startDate = DateUtils.parseDateTime(event.getStartDate());
            Date endDate = DateUtils.parseDateTime(event.getEndDate());
            holder.dealTitle.setText(event.getTitle());
            // Temporary plain text; setSpannedText at the end of this block replaces it with the
            // highlighted version.
            holder.contentText.setText(event.getDescription());
            holder.profileName.setText(event.getDisplayName());
            holder.location_name.setText("@" + event.getUniqueId());
            holder.actualPrice.setText(event.getTicketPrice());
            holder.event_month.setText(DateUtils.getDatePart(startDate, DateUtils.DateField.MONTH_STRING));
            holder.event_date.setText(DateUtils.getDatePart(startDate, DateUtils.DateField.DAY_OF_MONTH));

            // An event longer than one hour gets the onwards string at 10dip; otherwise the badge
            // shows the weekday at 13dip. For example, a result of 3 hours shows onwards, while 1
            // or 0 shows the weekday. The text size is set in both branches because holders are
            // recycled.
            long hours = DateUtils.getHoursBetween(startDate, endDate);
            if (hours > 1L) {
                holder.event_onwards.setText(R.string.onwards);
                holder.event_onwards.setTextSize(COMPLEX_UNIT_DIP, 10);
            } else {
                // toUpperCase uses the default locale.
                holder.event_onwards.setText(DateUtils.getDatePart(startDate, DateUtils.DateField.DAY_OF_WEEK).toUpperCase());
                holder.event_onwards.setTextSize(COMPLEX_UNIT_DIP, 13);
            }

            AppUtils.loadImage(activity, event.getImagePath(), holder.contentImage);
            AppUtils.loadProfileImage(activity, event.getProfilePic(), holder.profilepic);
            // The final event is captured, so a tap opens the event bound at bind time. Listeners
            // are replaced on every bind, so a recycled row never keeps an older event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myEventDetail = new Intent(activity, MyEventDetailsActivity.class);
                    myEventDetail.putExtra("event", event);
                    activity.startActivity(myEventDetail);
                }
            });
            holder.profilepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(event);
                }
            });
            holder.profileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(event);
                }
            });
            holder.location_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(event);
                }
            });
            // Sets the text as SPANNABLE so the highlight spans from MentionHighlighter are kept.
            setSpannedText(holder.contentText, 0, event.getDescription());
        }
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adap_myevent_layout, parent, false);
        return new EventHolder(view);
    }

    /**
     * These extra keys must match what ProfileActivity reads; isFromDashboard is always false
     * here.
     */
    public void openProfile(EventModel event) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("ProfileName", event.getDisplayName());
        intent.putExtra("UserId", event.getUserId());
        intent.putExtra("ProfilePicUrl", event.getProfilePic());
        intent.putExtra("isBusinessUser", event.getUserType());
        intent.putExtra("isFromDashboard", false);
        activity.startActivity(intent);
    }

    /**
     * Holds the caller's list by reference without copying it; null is allowed and counts as zero
     * items.
     */
    public void setEvents(List<EventModel> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    class EventHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.profilepic)
        CircularImageView profilepic;
        @Bind(R.id.profile_name)
        TextView profileName;
        @Bind(R.id.content_image)
        ImageView contentImage;
        @Bind(R.id.deal_title)
        TextView dealTitle;
        @Bind(R.id.content_text)
        EllipsizeTextView contentText;
        @Bind(R.id.location_name)
        MyTextview location_name;
        @Bind(R.id.actual_price)
        TextView actualPrice;
        @Bind(R.id.event_month)
        TextView event_month;
        @Bind(R.id.event_date)
        TextView event_date;
        @Bind(R.id.event_onwards)
        TextView event_onwards;

        EventHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
