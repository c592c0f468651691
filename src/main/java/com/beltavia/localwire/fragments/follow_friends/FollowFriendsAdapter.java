/*
 * A list adapter that shows CircleAroundUser entries either as banner-ad rows or as user rows with
 * picture, name, badge, tagline, @uid and a follow button. The constructor can insert ad
 * placeholder entries straight into the list it is given, so the caller's list and this adapter
 * share the same rows. Tapping a user row opens ProfileActivity. The follow button calls
 * toggleFollow, which posts a follow or unfollow request with this adapter and the row position as
 * its listener. onUserUpdated marks that row connected when it gets a position and a reply
 * containing "Connected".
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.app.Activity;
import android.content.Context;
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
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.android.ui.connector.CircleAroundUser;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

public class FollowFriendsAdapter extends ArrayAdapter<CircleAroundUser> implements UserEventListener {
    /**
     * Same list object the caller passed in, also held by the ArrayAdapter superclass, so any
     * insertion here changes the caller's list too.
     */
    ArrayList<CircleAroundUser> items;
    private LayoutInflater inflater = null;
    private Context context = null;
    private boolean hideAds;

    /**
     * Order must match the paramValues array built in toggleFollow: own user id, session token,
     * target user id, then the follow option.
     */
    String[] paramKeys = new String[]{"user_id", "session_id", "follow_user_id", "option"};


    /**
     * When delayAds is false and the list is not empty, one shared "Ads" placeholder is inserted
     * at index 0 and, if there is room, again at index 5. With 4 users, the first insert gives 5
     * entries, so a second ad goes to index 5 and there are 6 rows. With 3 users, the first insert
     * gives only 4, so there is a single ad at the top.
     */
    public FollowFriendsAdapter(Context context, ArrayList<CircleAroundUser> aroundCircleUsers, boolean delayAds) {
        super(context, R.layout.post_layout,
                aroundCircleUsers);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.hideAds = hideAds;
        // set the entire list items
        this.items = aroundCircleUsers;
        // add ad placeholder entries to the list
        if (!delayAds && (items.size() > 0)) {
            CircleAroundUser circleAroundUser = new CircleAroundUser();
            circleAroundUser.setType("Ads");
            items.add(0, circleAroundUser);
            if ((items.size() >= 5)) {
                items.add(5, circleAroundUser);
            }
        }
    }

    @Override
    public CircleAroundUser getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * The option is taken from the button's current label: "1" (follow) if it reads the follow
     * string, otherwise "0". The label is switched to a progress text until a reply arrives. The
     * context must be an Activity, because it is cast for the request call.
     */
    public void toggleFollow(final MyButton connectButton, int pos) {

        CircleAroundUser user = items.get(pos);

        if (user != null) {
            String option="";
            if (connectButton.getText().toString().equalsIgnoreCase(context.getString(R.string.follow))) {
                connectButton.setText(context.getString(R.string.progress_follw));
                option="1";
            } else {
                connectButton.setText(context.getString(R.string.progress_unfollw));
                option="0";
            }

            String userId = PrefUtils.getPref(context.getResources().getString(R.string.PREF_USER_ID), "");
            String sessionId = PrefUtils.getPref(context.getResources().getString(R.string.PREF_SESSION_TOKEN), "");

            // Values line up one-for-one with paramKeys. pos is passed through so the reply can be
            // matched to its row.
            String[] paramValues = new String[]{userId, sessionId, user.getUserId(),option};
            new ApiRequestHelper().postRequest((Activity) context, "https://api.example/service/api/followUnfollow?", paramKeys, paramValues, this, pos);

        }

    }

    @Override
    public void onUserSelected(String userId) {
    }

    @Override
    public void onUserUpdated(String addres, int param1) {
        if (param1 > -1) {
            if (addres.contains("Connected")) {
                items.get(param1).setExistingconn(1);
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View vi, ViewGroup viewGroup) {

        View rowView = vi;
        final ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.profile_search_list_item, null);
            holder.profileImage = (CircularImageView) rowView
                    .findViewById(R.id.profile_pic);
            holder.nameView = (TextView) rowView.findViewById(R.id.profile_name);
            holder.tickIcon = (ImageView) rowView
                    .findViewById(R.id.tick);
            holder.taglineView = (MyTextview) rowView
                    .findViewById(R.id.tagline);
            holder.userIdView = (MyTextview) rowView.findViewById(R.id.userid);
            holder.connectButton = (MyButton) rowView.findViewById(R.id.connect);
            holder.mainLayout = (RelativeLayout) rowView.findViewById(R.id.rl_main);

            /* Ad banner views */
            holder.adsLayout = (RelativeLayout) rowView.findViewById(R.id.rl_ads);
            holder.imageFrame = (CardView) rowView.findViewById(R.id.image_frame);
            holder.bannerSpace = (RelativeLayout) rowView.findViewById(R.id.bannerspace);
            holder.bannerContainer = (FrameLayout) rowView.findViewById(R.id.banner);
            holder.bannerSpace1 = (RelativeLayout) rowView.findViewById(R.id.bannerspace1);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final CircleAroundUser user = items.get(position);
        if (user != null) {
            // check for Ads
            if (!hideAds && !TextUtils.isEmpty(user.getType()) && user.getType().equalsIgnoreCase("Ads")) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.adsLayout.setVisibility(View.VISIBLE);

                // Sizes are given in dp and converted to pixels for the current screen density. At
                // density 2.0, the 5dp spacers become 10px and the 50x320dp frame becomes
                // 100x640px.
                holder.bannerSpace.getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

                holder.bannerSpace1.getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

                holder.imageFrame.getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

                holder.imageFrame.getLayoutParams().width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());

                // An AdView is created and added only when the row has no banner yet. A recycled
                // ad row keeps its existing banner.
                if (holder.bannerContainer.getChildCount() == 0) {
                    AdView mAdView = new AdView(context);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    holder.bannerContainer.addView(mAdView);
                }
            } else {
                // A recycled row may have been an ad row before, so visibility of both layouts is
                // set explicitly here.
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.adsLayout.setVisibility(View.GONE);
                holder.nameView.setText(user.getUserName());
                AppUtils.loadProfileImage(context, user.getProfilepic(), holder.profileImage);

                BadgeCacheManager.getInstance().setBadgeIcon(context, user.getVerifiedUser(), holder.tickIcon);

                if (user.getTagLine().length() > 0) {
                    holder.taglineView.setText(user.getTagLine());
                } else {
                    holder.taglineView.setText("");
                }

                // The follow button is shown only when there is no existing connection and the row
                // is not the signed-in user. It is then hidden again if the user is already
                // followed. INVISIBLE keeps the button's space in the layout, while GONE removes
                // it.
                if (user.getExistingconn() == 0 && !user.getUid().equalsIgnoreCase(PrefUtils.getPref(context.getResources().getString(R.string.PREF_USER_ID), ""))) {
                    holder.connectButton.setText(R.string.follow);
                    holder.connectButton.setVisibility(View.VISIBLE);

                    if (user.getIsfollowing() == 1) {
                        holder.connectButton.setVisibility(View.GONE);

                    } else {
                        holder.connectButton.setVisibility(View.VISIBLE);

                    }
                } else {
                    holder.connectButton.setVisibility(View.INVISIBLE);
                }
                if (user.getUid().length() > 0) {
                    holder.userIdView.setText("@" + user.getUid());
                } else {
                    holder.userIdView.setText("");
                }
                // The listener is attached on every bind so that a recycled row opens the profile
                // of the user now shown, not of an earlier one.
                rowView.setOnClickListener(view -> {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("ProfileName", user.getUserName());
                    intent.putExtra("UserId", user.getUserId());
                    intent.putExtra("ProfilePicUrl", user.getProfilepic());
                    // Stores the selected user id in a shared static field before the profile
                    // screen starts.
                    ServiceConstants.cachedValue = user.getUserId();
                    intent.putExtra("isBusinessUser", user.getUserType());
                    intent.putExtra("isFromDashboard", true);
                    context.startActivity(intent);

                });

                // position is captured here so that toggleFollow updates the entry drawn in this
                // row.
                holder.connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFollow((MyButton) v, position);
                    }
                });

            }

        }
        return rowView;
    }

    /*
     * Inner class for holding the Views to recycle
     */
    class ViewHolder {
        /**
         * Views for the user layout. The fields below belong to the banner layout, which is
         * switched with it through visibility.
         */
        CircularImageView profileImage;
        TextView nameView;
        ImageView tickIcon;
        MyTextview taglineView;
        MyTextview userIdView;
        MyButton connectButton;

        /* Image Ads */
        private RelativeLayout mainLayout;
        private RelativeLayout adsLayout;
        private CardView imageFrame;
        private RelativeLayout bannerSpace;
        private FrameLayout bannerContainer;
        private RelativeLayout bannerSpace1;

    }
}
