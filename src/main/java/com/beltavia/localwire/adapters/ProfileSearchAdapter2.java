/*
 * Adapts a list of people search results into list rows, each showing a profile picture, name,
 * badge, tagline, handle and a follow button, with banner ad rows placed among them. The
 * constructor inserts ad marker entries straight into the caller's list, so getCount, getItem and
 * getView work on users and markers together, and every position counts both. getView inflates or
 * reuses a row through ViewHolder and picks the ad layout or the profile layout from the entry's
 * type. A follow tap goes to toggleFollow, which posts the request with this adapter as listener
 * and the row position. onUserUpdated later marks that row followed and redraws the list.
 */
package com.beltavia.localwire.adapters;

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
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

public class ProfileSearchAdapter2 extends ArrayAdapter<PeopleUser> implements UserEventListener {
    /**
     * The same list object is given to ArrayAdapter and kept by the caller, so markers added here
     * show up in the caller's list too, and later changes to it reach getCount and getView.
     */
    ArrayList<PeopleUser> items;
    private LayoutInflater inflater = null;
    private Context context = null;

    /**
     * When true, getView draws entries typed "Ads" through the profile branch instead of the ad
     * branch.
     */
    private boolean hideAds;

    /**
     * Example: ten users u0..u9 become [ad, u0, u1, u2, u3, ad, u4 ... u9], twelve entries; three
     * users become [ad, u0, u1, u2]; an empty list gets no marker. Building a second adapter over
     * the same list inserts markers again.
     */
    public ProfileSearchAdapter2(Context context, ArrayList<PeopleUser> items, boolean noAds) {
        super(context, R.layout.post_layout, items);
        this.inflater = LayoutInflater.from(context);

        this.context = context;
        hideAds=hideAds;
        this.items = items;

        // Placeholder rows marked "Ads" are rendered as banner ads
        if(!noAds && items.size()>0)
        {
            // One marker object fills both ad slots, and only its type is set.
            PeopleUser peopleUser=new PeopleUser();
            peopleUser.setType("Ads");
            items.add(0,peopleUser);

            // Checked after the first insert, so four or more users are enough for a second marker
            // at index 5.
            if(items.size()>=5)
            {
                items.add(5,peopleUser);
            }
        }

    }

    @Override
    public PeopleUser getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is the position, so it shifts whenever entries are inserted before it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * The position indexes the list including ad markers, the same index getView received.
     */
    public void toggleFollow(final MyButton view, final int position) {

        PeopleUser info = items.get(position);
        if (info != null) {
            String option = "";
            String text="";

            String current=view.getText().toString();
            // Taps are ignored while the label shows a progress text, so one row cannot have two
            // requests going at once.
            if(current.equalsIgnoreCase(context.getString(R.string.progress_follw)) || current.equalsIgnoreCase(context.getString(R.string.progress_unfollw)))
                return;

            // The button label decides the action: the follow label sends option "1" and any other
            // non-progress label sends "0".
            if(view.getText().toString().equalsIgnoreCase(context.getString(R.string.follow)))
            {
                text=context.getString(R.string.progress_follw);
                option="1";
            }
            else
            {
                text=context.getString(R.string.progress_unfollw);
                option="0";
            }
            // The progress label stays until getView rebinds this row.
            view.setText(text);

            // Order must match the keys field: user id, session token, the target user's id, then
            // the option.
            String[] values = {
                    PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    info.getUserId(),
                    option
            };
            // The context is cast to Activity, so this adapter must be built with an Activity; the
            // position goes with the request so the callback can find the row again.
            new ApiRequestHelper().postRequest((Activity) context, "https://api.example/app/api/followUnfollow?", keys, values, this, position);
        }
    }

    /**
     * Only a request type containing "Connected" with a non-negative position changes anything: it
     * sets follow status 1, and the redraw then hides that row's button because the status is no
     * longer 0.
     */
    @Override
    public void onUserUpdated(String requestType, final int position) {
        if(position>-1) {
            if(requestType.contains("Connected")) {
                PeopleUser info = items.get(position);
                info.setFollowStatus(1);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUserSelected(final String url) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Stored as the row's tag so a reused row skips the view lookups.
     */
    class ViewHolder {

        CircularImageView profilePic;
        TextView name;
        MyTextview tagline,userId;
        ImageView tick;
        MyButton connectButton;
        private RelativeLayout rlMain,rlAds,bannerSpace,bannerSpace1;
        private CardView imageFrame;
        private FrameLayout banner;
    }

    /**
     * Parallel to the values array in toggleFollow: the key at each index names the value at the
     * same index.
     */
    String keys[]= {
            "user_id",
            "session_id",
            "follow_user_id",
            "option",
    };


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View rowview;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            rowview = inflater.inflate(R.layout.profile_search_list_item, null);

            viewHolder.profilePic = (CircularImageView) rowview.findViewById(R.id.profile_pic);

            viewHolder.name = (TextView) rowview.findViewById(R.id.profile_name);
            viewHolder.tick=(ImageView) rowview.findViewById(R.id.tick);
            viewHolder.tagline= rowview.findViewById(R.id.tagline);
            viewHolder.userId= rowview.findViewById(R.id.userid);
            viewHolder.connectButton = (MyButton) rowview.findViewById(R.id.connect);


            viewHolder.rlMain=rowview.findViewById(R.id.rl_main);
            viewHolder.rlAds= rowview.findViewById(R.id.rl_ads);
            viewHolder.imageFrame= rowview.findViewById(R.id.image_frame);
            viewHolder.bannerSpace= rowview.findViewById(R.id.bannerspace);
            viewHolder.banner= rowview.findViewById(R.id.banner);
            viewHolder.bannerSpace1= rowview.findViewById(R.id.bannerspace1);
            rowview.setTag(viewHolder);
        } else {
            // A reused row comes with its holder from setTag and may still show whichever layout
            // it had before.
            viewHolder = (ViewHolder) convertView.getTag();
            rowview = convertView;
        }

        final PeopleUser info=items.get(position);
        if(info!=null)
        {

            // For ad rows the container is sized to 320x50 dp, with 5 dp spacers around it, and an
            // AdView is added only when the container holds none yet.
            if(!hideAds && !TextUtils.isEmpty(info.getType()) && info.getType().equalsIgnoreCase("Ads")) {
                viewHolder.rlMain.setVisibility(View.GONE);
                viewHolder.rlAds.setVisibility(View.VISIBLE);
                viewHolder.bannerSpace.getLayoutParams().height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                viewHolder.bannerSpace1.getLayoutParams().height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                viewHolder.imageFrame.getLayoutParams().height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                viewHolder.imageFrame.getLayoutParams().width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
                // A recycled ad row keeps the banner it already loaded instead of requesting a new
                // one on every bind.
                if (viewHolder.banner.getChildCount() == 0) {
                    AdView mAdView = new AdView(context);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();

                    mAdView.loadAd(adRequest);
                    viewHolder.banner.addView(mAdView);
                }

            }
            else {

                // Both visibilities are set because a recycled row may last have been an ad row.
                viewHolder.rlMain.setVisibility(View.VISIBLE);
                viewHolder.rlAds.setVisibility(View.GONE);

                viewHolder.name.setText(info.getProfileName());

                AppUtils.loadProfileImage(context, info.getProfilePicUrl(),viewHolder.profilePic);

                BadgeCacheManager.getInstance().setBadgeIcon(context,
                        info.getBadge(), viewHolder.tick);

                // Setting an empty text in the else branch stops a recycled row from keeping an
                // earlier user's tagline; getTagline must not return null here.
                if(info.getTagline().length()>0)
                    viewHolder.tagline.setText(info.getTagline());
                else
                    viewHolder.tagline.setText("");

                // The button shows only for status 0 when the handle differs from the stored user
                // id preference; INVISIBLE keeps its space in the row.
                if(info.getFollowStatus() == 0 &&  !info.getUserHandle().equalsIgnoreCase(PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""))) {

                    // This label is what toggleFollow reads to send option "1".
                    viewHolder.connectButton.setText(R.string.follow);
                    viewHolder.connectButton.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.connectButton.setVisibility(View.INVISIBLE);
                }

                if(info.getUserHandle().length()>0)
                    viewHolder.userId.setText("@"+info.getUserHandle());
                else
                    viewHolder.userId.setText("");

                // The listener is set on every bind so it captures this row's entry, not the one a
                // recycled row showed before.
                rowview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ProfileActivity.class);
                        intent.putExtra("ProfileName",info.getProfileName());
                        intent.putExtra("UserId",info.getUserId());
                        intent.putExtra("ProfilePicUrl",info.getProfilePicUrl());
                        // The user id is also kept in the static ServiceConstants.cachedValue
                        // before the profile screen starts.
                        ServiceConstants.cachedValue=info.getUserId();
                        intent.putExtra("isBusinessUser",info.getBusinessUser());
                        intent.putExtra("isFromDashboard",true);
                        context.startActivity(intent);
                    }
                });

                viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used, and toggleFollow looks the
                        // entry up again by it.
                        toggleFollow((MyButton) v, position);
                    }
                });
            }
        }
        return rowview;
    }
}
