/*
 * Feeds a RecyclerView with deal cards built from DealModel items, each showing the owner, title,
 * highlighted description, prices, distance from the user and tag chips. Callers fill the list
 * with setDeals, addDeals and clearDeals, each of which redraws the whole list, and may change the
 * highlight through setHighlightText. onBindViewHolder fills a DealHolder on every bind and sets
 * all its click listeners there. Those listeners open the deal detail, the owner's profile through
 * openProfile, or the map, and tapping a tag reports the tag text to the ResultCallback.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.beltavia.localwire.activity.DealDetailActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.ppltagging.MentionHighlighter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DealsAroundAdapter extends RecyclerView.Adapter<DealsAroundAdapter.DealHolder> {
    Activity activity;
    /**
     * Starts as an empty list that addDeals appends to. After setDeals it is the caller's own
     * list, so addDeals and clearDeals then change that list.
     */
    private List<DealModel> deals;
    private ResultCallback resultCallback;
    /**
     * setHighlightText does not call notifyDataSetChanged, so a new highlight shows only on rows
     * bound afterwards.
     */
    private MentionHighlighter highlighter;
    private String highlightText;
    /**
     * Overwritten from the saved preference on each bind of a located deal and read right after
     * for the distance, so they carry nothing between rows.
     */
    private double userLat, userLng;

    public DealsAroundAdapter(Activity activity, ResultCallback resultCallback) {
        this.activity = activity;
        this.deals = new ArrayList<>();
        this.highlighter = new MentionHighlighter("");

        PrefUtils.getString(activity.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        this.resultCallback = resultCallback;

    }

    /**
     * Passes the user id and the userIdTextsize dimension, truncated to an int pixel size, to the
     * highlighter, and sets the result as spannable text.
     */
    private void highlightView(TextView textView, int userId, String message) {
        textView.setText(highlighter.highlightNames(message, userId, (int) (activity.getResources().getDimension(R.dimen.userIdTextsize))), TextView.BufferType.SPANNABLE);
    }

    public void addDeals(List<DealModel> deals) {
        this.deals.addAll(deals);
        notifyDataSetChanged();
    }


    public void clearDeals() {
        this.deals.clear();
        highlightText = "";
        highlighter = new MentionHighlighter("");
        notifyDataSetChanged();
    }

    public int getDealCount() {
        return deals.size();
    }

    @Override
    public void onBindViewHolder(final DealHolder holder, int position) {

        final DealModel deal = deals.get(position);

        if (deal != null) {

            holder.dealTitle.setText(deal.getTitle());

            holder.contentText.setText(deal.getDesc());

            holder.profileName.setText(deal.getDisplayName());

            holder.location_name.setText(String.format("@%s", deal.getUniqueId()));

            // Check if actual price and deal price makes any sense
            if (AppUtils.parseDoubleSafe(deal.getActualPrice()) == 0 && AppUtils.parseDoubleSafe(deal.getDealPrice()) == 0) {
                holder.llPriceLayout.setVisibility(View.GONE);
            } else {
                holder.llPriceLayout.setVisibility(View.VISIBLE);
                holder.actualPrice.setText(deal.getActualPrice());
                // OR-ing the flag keeps the text view's other paint flags.
                holder.actualPrice.setPaintFlags(holder.actualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.dealPrice.setText(deal.getDealPrice());
            }

            AppUtils.loadImage(activity, deal.getImagePath(), holder.contentImage);
            AppUtils.loadProfileImage(activity, deal.getProfilePic(), holder.profilepic);


            // Listeners are set on every bind because holders are recycled; each one captures the
            // final deal, so taps act on the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DealDetailActivity.class);
                    intent.putExtra("deal", deal);
                    activity.startActivity(intent);
                }
            });

            holder.profilepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });


            holder.profileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });

            holder.location_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });

            // A deal counts as located only when both coordinates are nonzero, so a point with
            // either coordinate exactly 0 is shown as having no map.
            if (deal.getLat() != 0 && deal.getLongitude() != 0) {
                String pref_lat_lng = PrefUtils.getString(activity.getString(R.string.PREF_LAT_LNG), "0,0");
                // The preference holds "lat,lng". For example, "12.9, 77.6" splits into "12.9" and
                // " 77.6", and trim drops that leading space. The "0,0" default yields the strings
                // "0" and "0".
                userLat = AppUtils.parseDoubleSafe(pref_lat_lng.split(",")[0]);
                userLng = AppUtils.parseDoubleSafe(pref_lat_lng.split(",")[1].trim());

                // drawable for a post that has a map location
                holder.location.setBackgroundResource(R.drawable.ic_location_big);
                holder.kms.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));

                holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ShowPostOnMap.class);
                        intent.putExtra("lat_long", deal.getLat() + "," + deal.getLongitude());
                        intent.putExtra("title", "Post Location");
                        activity.startActivity(intent);
                    }
                });
                // Distance from the user's saved position to the deal, formatted for display by
                // AppUtils.
                holder.kms.setText(AppUtils.formatDistance(AppUtils.distanceKm(userLat, userLng, deal.getLat(), deal.getLongitude()), activity));
            } else {
                // drawable for a post without a map location
                holder.location.setBackgroundResource(R.drawable.ic_location_big_unselected);
                holder.kms.setTextColor(ContextCompat.getColor(activity, R.color.lightGray));
                holder.kms.setText(R.string.txt_no_map);
                // Clearing the listener stops a recycled holder from opening the map of a deal
                // bound to it earlier.
                holder.locationLayout.setOnClickListener(null);
            }

            // Replaces the plain description set above with the highlighted spannable version,
            // using 0 as the user id.
            highlightView(holder.contentText, 0, deal.getDesc());

            if (!TextUtils.isEmpty(deal.getTags())) {
                // Tags are comma-separated and split without trimming, so "food, music" gives
                // "food" and " music"; the click handler trims them.
                String[] tagsArray = deal.getTags().split(",");
                if (tagsArray.length > 0) {
                    holder.tagChips.setVisibility(View.VISIBLE);
                    holder.tagChips.setTags(tagsArray);
                    holder.tagChips.setOnTagClickListener(new TagView.OnTagClickListener() {
                        @Override
                        public void c(int i, final String text) {
                            // Sends the trimmed tag with one trailing space, so " music" becomes
                            // "music ", together with true.
                            resultCallback.onResult(text.trim() + " ", true);
                        }

                        @Override
                        public void a(int i, String text) {

                        }

                        @Override
                        public void b(int i) {

                        }

                        @Override
                        public void d(int i, String text) {

                        }
                    });
                } else {
                    holder.tagChips.setVisibility(View.GONE);
                }

            } else {
                holder.tagChips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public DealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // parameters while leaving attachment to RecyclerView.
        return new DealHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adap_deal_layout, parent, false));
    }

    /**
     * Passes the deal owner's name, id, picture URL and user type to ProfileActivity, with
     * isFromDashboard set to false.
     */
    public void openProfile(DealModel deal) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("ProfileName", deal.getDisplayName());
        intent.putExtra("UserId", deal.getDealOwner());
        intent.putExtra("ProfilePicUrl", deal.getProfilePic());
        intent.putExtra("isBusinessUser", deal.getUserType());
        intent.putExtra("isFromDashboard", false);
        activity.startActivity(intent);
    }


    /**
     * Keeps the given list itself rather than a copy; a null list shows as empty through
     * getItemCount.
     */
    public void setDeals(List<DealModel> deals) {
        this.deals = deals;
        notifyDataSetChanged();
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
        this.highlighter = new MentionHighlighter(highlightText);
    }

    @Override
    public int getItemCount() {
        return deals != null ? deals.size() : 0;
    }

    class DealHolder extends RecyclerView.ViewHolder {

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

        @Bind(R.id.deal_price)
        TextView dealPrice;

        @Bind(R.id.kms)
        TextView kms;

        @Bind(R.id.location)
        ImageView location;

        @Bind(R.id.location_layout)
        LinearLayout locationLayout;

        @Bind(R.id.llPriceLayout)
        LinearLayout llPriceLayout;

        @Bind(R.id.tags_chips)
        TagContainerLayout tagChips;

        /**
         * tagChips must be bound by ButterKnife before the theme and transparent background can be
         * applied to it.
         */
        public DealHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tagChips.setTheme(Color.WHITE);
            tagChips.setTagBackgroundColor(Color.TRANSPARENT);

        }
    }
}
