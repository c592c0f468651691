/*
 * Lists notification rows and mixes banner-ad rows into them. The constructor inserts placeholder
 * ad entries into the caller's list. getView uses a NotificationHolder to switch one recycled
 * layout between an ad section and a notification section. Ad rows are marked by the state "Ads".
 * For a notification row, a tap opens a screen chosen by the numeric code held in the item's city
 * field.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.model.DetailsPojo;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<DetailsPojo> {

    private LayoutInflater inflater = null;
    private Activity activity = null;
    ArrayList<DetailsPojo> items;

    /**
     * The caller's list is changed in place, and the same placeholder object may appear twice. A
     * null or empty list gets no ads.
     */
    public NotificationAdapter(Activity a, ArrayList<DetailsPojo> items) {
        super(a, R.layout.notf_list_item, items);
        inflater = LayoutInflater.from(a);
        activity = a;
        this.items = items;
        if (items != null && items.size() > 0) {
            final DetailsPojo ads = new DetailsPojo();
            ads.setState("Ads");
            items.add(0, ads);
            // The check runs after the first insert. With 3 notifications the list holds 4 items,
            // so there is no second ad. With 4 notifications it holds 5 items, and the second ad
            // goes at index 5, the end, for 6 items in all.
            if (items.size() >= 5) {
                items.add(5, ads);
            }

        }

    }


    @Override
    public DetailsPojo getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        NotificationHolder holder = null;
        if (view == null) {
            holder = new NotificationHolder();
            view = inflater.inflate(R.layout.notf_list_item, null);
            holder.profileName = ((TextView) view.findViewById(R.id.profile_name));
            holder.profilePic = ((ImageView) view.findViewById(R.id.profile_pic));
            holder.frame = (FrameLayout) view.findViewById(R.id.frame);
            holder.postContent = ((MyTextview) view.findViewById(R.id.post_content));
            holder.commentText = ((MyTextview) view.findViewById(R.id.comment_text));
            holder.linearLayout = view.findViewById(R.id.linearlayout);

            holder.rlMain = (RelativeLayout) view.findViewById(R.id.rl_main);
            holder.rlAds = (RelativeLayout) view.findViewById(R.id.rl_ads);
            holder.imageFrame = (CardView) view.findViewById(R.id.image_frame);
            holder.bannerSpace = (RelativeLayout) view.findViewById(R.id.bannerspace);
            holder.banner = (FrameLayout) view.findViewById(R.id.banner);
            holder.bannerSpace1 = (RelativeLayout) view.findViewById(R.id.bannerspace1);

            view.setTag(holder);
        } else
            holder = (NotificationHolder) view.getTag();

        final DetailsPojo item = getItem(position);

        if (item != null) {
            // Any item whose state equals "Ads", ignoring case, is drawn as an ad row, not only
            // the placeholders added in the constructor.
            if (!TextUtils.isEmpty(item.getState()) &&
                    (item.getState().equalsIgnoreCase("Ads"))) {
                holder.rlMain.setVisibility(View.GONE);
                holder.rlAds.setVisibility(View.VISIBLE);

                // Sizes are given in dp and converted with the screen density, then truncated to
                // int. At density 2.0, 5dp gives 10px, and the 50x320dp frame becomes 100x640px,
                // matching the 320x50dp BANNER size.
                holder.bannerSpace.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
                holder.bannerSpace1.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
                holder.imageFrame.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
                holder.imageFrame.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());

                // An AdView and ad request are made only when the banner frame holds none yet; a
                // recycled row keeps the AdView it already has.
                if (holder.banner.getChildCount() == 0) {
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                    AdRequest.Builder adRequest = new AdRequest.Builder();

                    adView.loadAd(adRequest.build());

                    // Add the AdView to the view hierarchy.
                    holder.banner.addView(adView);
                }


            } else {

                // The item is stored on the clickable view so the listener reads it from the view
                // at click time, not from a captured position.
                holder.linearLayout.setTag(item);

                holder.rlMain.setVisibility(View.VISIBLE);
                holder.rlAds.setVisibility(View.GONE);
                holder.profileName.setText(item.getUserName());

                // Descriptions longer than 100 characters are cut to their first 100. Shorter or
                // null values are passed as they are.
                if (item.getDescription() != null && item.getDescription().length() > 100)
                    holder.postContent.setText(item.getDescription().substring(0, 100));
                else
                    holder.postContent.setText(item.getDescription());

                String text = item.getComment();
                // The comment is hidden when it is null, empty, or contains "null" anywhere. For
                // example, "annulled" is hidden too. Visible comments are also cut to 100
                // characters.
                if (text != null && text.length() > 0 && !text.contains("null")) {
                    if (text.length() > 100)
                        text = text.substring(0, 100);
                    holder.commentText.setText(text);
                    holder.commentText.setVisibility(View.VISIBLE);
                } else {
                    holder.commentText.setVisibility(View.GONE);
                }

                // A non-empty address is loaded as an image into profilePic and its frame is
                // shown. Otherwise the frame is hidden.
                if (item.getAddress().length() > 0) {
                    holder.frame.setVisibility(View.VISIBLE);
                    holder.profilePic.setScaleType(ImageView.ScaleType.FIT_XY);
                    AppUtils.loadImage(activity, item.getAddress(), holder.profilePic);
                } else {
                    holder.frame.setVisibility(View.GONE);
                }


                // Each bind sets a new listener, replacing the one a recycled view carried.
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetailsPojo profilePojo = (DetailsPojo) v.getTag();
                        Intent i = null;
                        if (profilePojo.getCity() != null) {
                            try {
                                // The city text is parsed as a type code. Codes 1 and 4 open the
                                // post with islike true, 2 with islike false, and 3 opens the
                                // signed-in user's connections. The post id is read from the image
                                // field. Any other number leaves the intent null and nothing
                                // starts. Non-numeric text throws NumberFormatException, which is
                                // caught and printed.
                                switch (Integer.parseInt(profilePojo.getCity())) {

                                    case 1:
                                        i = new Intent(activity, DetailedPostActivity.class);
                                        i.putExtra("post_id", profilePojo.getImage());
                                        i.putExtra("from", 100).putExtra("islike", true);
                                        break;
                                    case 2:
                                        i = new Intent(activity, DetailedPostActivity.class);
                                        i.putExtra("post_id", profilePojo.getImage());
                                        i.putExtra("from", 100).putExtra("islike", false);
                                        break;
                                    case 3:
                                        i = new Intent(activity, ProfileConnectionsActivity.class);
                                        i.putExtra("UserId", PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "")).putExtra("from", 101);
                                        break;
                                    case 4:
                                        i = new Intent(activity, DetailedPostActivity.class);
                                        i.putExtra("post_id", profilePojo.getImage());
                                        i.putExtra("from", 100).putExtra("islike", true);
                                        break;
                                }
                                if (i != null) {
                                    activity.startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


            }
        }

        return view;
    }

    /**
     * Caches the row's views in the view tag, so recycled rows skip findViewById. Both the ad
     * section and the notification section live in every row.
     */
    class NotificationHolder {
        TextView profileName;
        MyTextview postContent, commentText;
        ImageView profilePic;
        FrameLayout frame;
        View linearLayout;
        private RelativeLayout rlMain;
        private RelativeLayout rlAds;
        private CardView imageFrame;
        private RelativeLayout bannerSpace;
        private FrameLayout banner;
        private RelativeLayout bannerSpace1;


    }
}
