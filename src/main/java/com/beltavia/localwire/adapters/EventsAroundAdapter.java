/*
 * Feeds a RecyclerView with event cards built from EventModel rows. onBindViewHolder fills each
 * row's text and turns the start date into a month, a day and a weekday-or-onwards badge. When the
 * event has coordinates it shows the distance from the saved position; it also loads the two
 * images and builds tag chips whose clicks pass the tag text to the ResultCallback. The
 * description is restyled by a MentionHighlighter built from the current query, which setQuery
 * replaces and clearEvents resets along with the rows.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EventDetailActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.ppltagging.MentionHighlighter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsAroundAdapter extends RecyclerView.Adapter<EventsAroundAdapter.EventHolder> {
    /**
     * setEvents swaps in the caller's own list object, and addEvents and clearEvents then change
     * whichever list is current.
     */
    private List<EventModel> events;
    /**
     * Rebuilt from the query by setQuery, reset to an empty query by clearEvents, and used to
     * style the description in every bind.
     */
    private MentionHighlighter highlighter;
    private String query;
    Activity activity;
    private ResultCallback listener;


    public EventsAroundAdapter(Activity activity, ResultCallback listener) {
        this.activity = activity;
        events = new ArrayList<>();
        highlighter = new MentionHighlighter("");
        this.listener=listener;
    }

    /**
     * Replaces the view's text with the highlighter's styled version of str as a spannable buffer.
     * The size argument is the userIdTextsize dimension in pixels, truncated from float to int by
     * the cast.
     */
    private void setHighlightedText(TextView tv, int i, String str) {
        tv.setText(highlighter.highlightNames(str, i, (int) activity.getResources().getDimension(R.dimen.userIdTextsize)), TextView.BufferType.SPANNABLE);
    }

    public void addEvents(List<EventModel> deals1) {
        events.addAll(deals1);
        notifyDataSetChanged();
    }
    /**
     * Resets the query and highlighter together with the rows, so highlighting from an earlier
     * search does not carry over to the next load.
     */
    public void clearEvents(){
        events.clear();
        query = "";
        highlighter = new MentionHighlighter("");
        notifyDataSetChanged();
    }
    public int getEventCount(){
        return events.size();
    }

    @Override
    public void onBindViewHolder(EventHolder eventHolder, int i) {
        final EventModel event = events.get(i);
        if (event != null) {
            Date startDate = DateUtils.parseDateTime(event.getStartDate());
            Date endDate = DateUtils.parseDateTime(event.getEndDate());
            eventHolder.dealTitle.setText(event.getTitle());
            // Plain text first; it is replaced by the highlighted version near the end of this
            // method.
            eventHolder.contentText.setText(event.getDescription());
            eventHolder.profileName.setText(event.getDisplayName());
            eventHolder.location_name.setText("@"+event.getUniqueId());

            // Set the onclick to open event details
            eventHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the event captured at bind time. Because the listener is set again on
                    // every bind, a recycled row never opens an earlier row's event.
                    Intent intent=new Intent(activity,EventDetailActivity.class);
                    intent.putExtra("event",event);
                    activity.startActivity(intent);
                }
            });

            eventHolder.event_month.setText(DateUtils.getDatePart(startDate,DateUtils.DateField.MONTH_STRING));
            eventHolder.event_date.setText(DateUtils.getDatePart(startDate,DateUtils.DateField.DAY_OF_MONTH));
            // Chooses the badge. When the reported hour span exceeds 1 (say 3 hours), the row
            // shows the onwards string at 10sp. Otherwise (1, or 0 when start and end match) it
            // shows the start weekday in capitals at 13sp. Both branches set text and size because
            // recycled rows keep the previous values.
            long eventDuration = DateUtils.getHoursBetween(startDate, endDate);
            if (eventDuration > 1) {
                eventHolder.event_onwards.setText(R.string.onwards);
                eventHolder.event_onwards.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            }
            else {
                eventHolder.event_onwards.setText(DateUtils.getDatePart(startDate,DateUtils.DateField.DAY_OF_WEEK).toUpperCase());
                eventHolder.event_onwards.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            }

            // A zero latitude or a zero longitude counts as no location, so such events get the
            // grey icon and the no-map text instead of a distance.
            if(event.getLat()!=0 && event.getLongitude()!=0){
                // The saved position is a comma-separated pair that defaults to 0,0. For a stored
                // 12.97, 77.59 the two pieces are 12.97 and 77.59, the second after trimming its
                // leading space.
                String my_lat=PrefUtils.getString(activity.getString(R.string.PREF_LAT_LNG),"0,0");
                double my_lat2= AppUtils.parseDoubleSafe(my_lat.split(",")[0]);
                double my_lng= AppUtils.parseDoubleSafe(my_lat.split(",")[1].trim());
                eventHolder.location.setBackgroundResource(R.drawable.ic_location_big);
                eventHolder.kms.setTextColor(ContextCompat.getColor(activity,R.color.app_bg_color));

                eventHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity, ShowPostOnMap.class);
                        intent.putExtra("lat_long",event.getLat()+","+event.getLongitude());
                        intent.putExtra("title","Post Location");
                        activity.startActivity(intent);
                    }
                });
                eventHolder.kms.setText(AppUtils.formatDistance(AppUtils.distanceKm(my_lat2, my_lng, event.getLat(), event.getLongitude()),activity));

            }else{
                eventHolder.location.setBackgroundResource(R.drawable.ic_location_big_unselected);
                eventHolder.kms.setTextColor(ContextCompat.getColor(activity,R.color.lightGray));
                eventHolder.kms.setText(R.string.txt_no_map);
                // Cleared because a recycled row may still hold the map click of a previous event.
                eventHolder.locationLayout.setOnClickListener(null);

            }
            AppUtils.loadImage(activity,event.getImagePath(),eventHolder.contentImage);
            AppUtils.loadProfileImage(activity,event.getProfilePic(),eventHolder.profilepic);
            setHighlightedText(eventHolder.contentText, 0, event.getDescription());

            // Tags arrive as one comma-separated string, and each piece becomes a chip.
            if(!TextUtils.isEmpty(event.getTags())){
                String[] tagLists=event.getTags().split(",");
                // split drops trailing empty pieces, so a value such as a lone comma yields zero
                // tags and the chips are hidden.
                if(tagLists.length>0){
                    eventHolder.tagChips.setVisibility(View.VISIBLE);
                    eventHolder.tagChips.setTags(tagLists);
                    eventHolder.tagChips.setOnTagClickListener(new TagView.OnTagClickListener() {
                        @Override
                        public void c(int position, String text) {
                            // Hands the tag back trimmed and with one trailing space; a chip '
                            // music' from 'jazz, music' is passed as 'music '.
                            listener.onResult(text.trim()+" ",true);
                        }

                        @Override
                        public void a(int position, String text) {

                        }

                        @Override
                        public void b(int position) {

                        }

                        @Override
                        public void d(int position, String text) {

                        }
                    });
                }else{
                    eventHolder.tagChips.setVisibility(View.GONE);
                }
            }else{
                eventHolder.tagChips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the row's layout parameters resolve against it.
        return new EventHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adap_event_layout, viewGroup, false));
    }

    public void setEvents(List<EventModel> events1) {
        this.events = events1;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the highlighter, so rows already on screen keep their old styling until they are
     * bound again.
     */
    public void setQuery(String query2) {
        this.query = query2;
        this.highlighter = new MentionHighlighter(this.query);
    }

    @Override
    public int getItemCount() {
        // A list set to null through setEvents reports zero rows here.
        List<EventModel> list = this.events;
        return list != null ? list.size() : 0;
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
        @Bind(R.id.event_month)
        TextView event_month;
        @Bind(R.id.event_date)
        TextView event_date;
        @Bind(R.id.event_onwards)
        TextView event_onwards;
        @Bind(R.id.kms)
        TextView kms;
        @Bind(R.id.location)
        ImageView location;
        @Bind(R.id.location_layout)
        LinearLayout locationLayout;
        @Bind(R.id.tags_chips)
        TagContainerLayout tagChips;


        public EventHolder(View view) {
            super(view);
            // Must run before tagChips is touched, since the annotated fields stay null until
            // binding fills them.
            ButterKnife.bind(this, view);
            tagChips.setTheme(-1);
            tagChips.setTagBackgroundColor(Color.TRANSPARENT);
        }
    }
}
