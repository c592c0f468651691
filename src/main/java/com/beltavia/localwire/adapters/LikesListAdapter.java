/*
 * Fills a ListView of users from a LikeData list and draws each entry as a user row with a follow
 * button or, for placeholders of type "Ads", as a banner ad row. setAdapterType records the mode
 * and, for "like_adapter", puts placeholders into the list that getItem and getCount read. It must
 * run before getView, which calls equalsIgnoreCase on adapterType. A follow tap goes through
 * toggleFollow, which sends a follow or unfollow request; when the reply says the users are
 * connected, it marks the entry and redraws the list, which hides the button.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.LikeData;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikesListAdapter extends ArrayAdapter<LikeData> {
    /**
     * The caller's list, held by reference; setAdapterType changes it and getView, getItem and
     * getCount read it directly.
     */
    ArrayList<LikeData> users;
    private LayoutInflater inflater = null;
    private Activity activity = null;
    private String adapterType;

    public LikesListAdapter(Activity context, ArrayList<LikeData> users) {
        super(context, R.layout.likes_list_item, users);
        DecimalFormat.getInstance();
        inflater = LayoutInflater.from(context);
        activity = context;
        this.users = users;
    }

    @Override
    public LikeData getItem(int position) {
        return users.get(position);
    }

    /**
     * For "like_adapter" with a non-empty list, puts one placeholder of type "Ads" at index 0 and,
     * once the list then has at least five entries, the same object again at index 5. Example:
     * four users become five entries after the first insert, so the second ad goes at the end,
     * index 5. Each call adds more placeholders, and no change notification is sent.
     */
    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
        if (adapterType.equalsIgnoreCase("like_adapter")) {

            if (users != null && users.size() > 0) {
                LikeData likeData = new LikeData();
                likeData.setType("Ads");
                users.add(0, likeData);
                if (users.size() >= 5) {
                    users.add(5, likeData);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * Cached in the row view's tag so a reused convertView skips findViewById; user rows and ad
     * rows share one layout, and getView switches between mainLayout and adsLayout.
     */
    class LikesViewHolder {
        ImageView tick;
        TextView name;
        LinearLayout container;
        MyButton connectButton;
        private RelativeLayout adsLayout, mainLayout;
        private CardView imageFrame;
        CircularImageView profilePic;
        private RelativeLayout bannerSpace, secondBannerSpace;
        private FrameLayout bannerContainer;
    }


    /**
     * In the default mode the button's current text decides the request: the follow label sends
     * option "1", any other text sends "0", and the text switches to a progress label before
     * sending. In "small_like_adapter" mode it always sends "1" and hides the button. The request
     * carries the stored user id, the session token and the target's user id.
     */
    private void toggleFollow(MyButton button, final int position) {
        final LikeData mData = users.get(position);

        if (mData != null) {
            String option;
            if (TextUtils.isEmpty(adapterType) || !adapterType.equalsIgnoreCase("small_like_adapter")) {
                if (button.getText().toString().equalsIgnoreCase(activity.getString(R.string.follow))) {
                    button.setText(activity.getString(R.string.progress_follw));
                    option = "1";
                } else {
                    button.setText(activity.getString(R.string.progress_unfollw));
                    option = "0";
                }

            } else {
                option = "1";
                button.setVisibility(View.GONE);
            }

            HashMap<String, Object> map = new HashMap();
            map.put("user_id", PrefUtils.getString(
                    activity.getResources().getString(R.string.PREF_USER_ID), ""));
            map.put("session_id", PrefUtils.getString(
                    activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            map.put("follow_user_id", mData.getUserId());
            map.put("option", option);

            // Only a successful result whose JSON messageString contains "Connected" changes
            // anything: the entry is marked connected and the list redrawn, which hides the
            // button. In every other case, failure included, the button keeps its progress label.
            // position is the index captured when the row was bound and is read again when the
            // reply arrives.
            ServerRequests.getInstance().requestWithLog(activity, map, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean isSuccess) {
                    if (isSuccess) {
                        String response = (String) result;
                        try {

                            JSONObject obj = new JSONObject(response);
                            if (obj.has("messageString") && obj.getString("messageString").contains("Connected")) {
                                LikeData d = users.get(position);
                                d.setExistingConn(1);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

    }

    /**
     * Reuses convertView and its tagged holder when one is given, then binds it as an ad row or a
     * user row. Each branch sets the visibility of both layouts, because a reused view may have
     * shown the other kind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LikesViewHolder holder;

        if (convertView == null) {

            holder = new LikesViewHolder();

            convertView = inflater.inflate(R.layout.likes_list_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.profile_name);
            holder.profilePic = (CircularImageView) convertView.findViewById(R.id.profile_pic);
            holder.tick = (ImageView) convertView.findViewById(R.id.tick);
            holder.container = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            holder.connectButton = (MyButton) convertView.findViewById(R.id.connect);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.adsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ads);
            holder.imageFrame = (CardView) convertView.findViewById(R.id.image_frame);
            holder.bannerSpace = (RelativeLayout) convertView.findViewById(R.id.bannerspace);
            holder.bannerContainer = (FrameLayout) convertView.findViewById(R.id.banner);
            holder.secondBannerSpace = (RelativeLayout) convertView.findViewById(R.id.bannerspace1);
            convertView.setTag(holder);

        } else {
            holder = (LikesViewHolder) convertView.getTag();
        }
        // Margins are set in pixels and only for position 0, so a view reused after showing the
        // first row keeps them.
        if (position == 0) {
            RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
            marginLayoutParams.setMargins(10, 10, 0, 0);
        }

        final LikeData d = getItem(position);
        if (d != null) {

            // Ad rows appear only in "like_adapter" mode; an entry of type "Ads" in any other mode
            // is drawn as a user row.
            if (adapterType.equalsIgnoreCase("like_adapter") && !TextUtils.isEmpty(d.getType()) && d.getType().equalsIgnoreCase("Ads")) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.adsLayout.setVisibility(View.VISIBLE);

                // The dp values are converted with the screen density and truncated to int: at
                // density 2.0 the spacers become 10 px and the image frame 100 by 640 px.
                holder.bannerSpace.getLayoutParams().height = (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources()
                                .getDisplayMetrics());

                holder.secondBannerSpace.getLayoutParams().height = (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources()
                                .getDisplayMetrics());
                holder.imageFrame.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());

                holder.imageFrame.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());

                // An AdView is added only the first time a row view shows an ad. Reused views
                // keep that banner in bannerContainer.
                if (holder.bannerContainer.getChildCount() == 0) {
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);

                    holder.bannerContainer.addView(adView);
                }

            } else {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.adsLayout.setVisibility(View.GONE);
                // Setting all values in listview
                BadgeCacheManager.getInstance().setBadgeIcon(activity, d.getVerifiedUser(), holder.tick);
                holder.name.setText(d.getUserName());
                AppUtils.loadImage(activity, d.getUserImage(), holder.profilePic);
                // The button shows only for users with no existing connection who are not the
                // signed-in user; INVISIBLE, unlike GONE, keeps the button's space in the row.
                if (d.getExistingConn() == 0 &&
                        !d.getUserId().equalsIgnoreCase(PrefUtils.getString(
                                activity.getResources().getString(R.string.PREF_USER_ID), ""))) {
                    holder.connectButton.setText(R.string.follow);
                    holder.connectButton.setVisibility(View.VISIBLE);

                } else {
                    holder.connectButton.setVisibility(View.INVISIBLE);

                }

                // Listeners are set again on every bind, so a reused view opens the profile of the
                // entry it now shows; ServiceConstants.cachedValue gets that user id before the
                // activity starts.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent profileIntent = new Intent(activity, ProfileActivity.class);
                        profileIntent.putExtra("ProfileName", d.getUserName());
                        profileIntent.putExtra("UserId", d.getUserId());
                        profileIntent.putExtra("ProfilePicUrl", d.getUserImage());
                        profileIntent.putExtra("isBusinessUser", d.getUserType());
                        profileIntent.putExtra("isFromDashboard", true);
                        ServiceConstants.cachedValue = d.getUserId();
                        activity.startActivity(profileIntent);


                    }
                });

                // position is captured per bind and passed to toggleFollow, which reads the entry
                // at that index when the button is tapped.
                holder.connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // update connections

                        toggleFollow((MyButton) v, position);
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * The position serves as the id, so ad placeholder entries get ids like any user entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
