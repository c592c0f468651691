/*
 * Shows user search results, each with a follow button. getView binds every SearchData row through
 * a cached ProfileHolder and wires two taps: the row opens the profile screen, and the button
 * calls onFollowClicked. That method posts a follow or unfollow request through ApiRequestHelper.
 * It passes this adapter as the listener along with the row position. onUserUpdated later marks
 * that row connected and redraws the list.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.SearchData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;

public class ProfileSearchAdapter extends ArrayAdapter<SearchData> implements UserEventListener {

    private LayoutInflater inflater = null;
    private Activity activity = null;
    private ArrayList<SearchData> profiles;
    /**
     * These keys pair by index with the values array built in onFollowClicked, so the two must
     * keep the same order.
     */
    String keys[] = {"user_id", "session_id", "follow_user_id", "option"};


    public ProfileSearchAdapter(Activity a, ArrayList<SearchData> profiles) {
        super(a, R.layout.post_layout, profiles);
        inflater = LayoutInflater.from(a);
        activity = a;
        this.profiles = profiles;
    }


    @Override
    public SearchData getItem(int pos) {
        return profiles.get(pos);
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ProfileHolder holder = null;
        if (view == null) {
            holder = new ProfileHolder();
            view = inflater.inflate(R.layout.profile_search_list_item, null);
            holder.profilePic = ((CircularImageView) view.findViewById(R.id.profile_pic));
            holder.tick = ((ImageView) view.findViewById(R.id.tick));
            holder.profileName = ((TextView) view.findViewById(R.id.profile_name));
            holder.tagline = (MyTextview) view.findViewById(R.id.tagline);
            holder.userId = ((MyTextview) view.findViewById(R.id.userid));
            holder.connect = (MyButton) view.findViewById(R.id.connect);

            view.setTag(holder);
        } else
            holder = (ProfileHolder) view.getTag();

        final SearchData profile = profiles.get(position);

        if (profile != null) {
            holder.profileName.setText(profile.getUserName());

            BadgeCacheManager.getInstance().setBadgeIcon(activity, profile.getVerifiedUser(), holder.tick);
            // Empty tagline and uid are cleared explicitly so a recycled row does not keep the
            // previous profile's text.
            if (profile.getTagLine().length() > 0) {
                holder.tagline.setText(profile.getTagLine());
            } else {
                holder.tagline.setText("");

            }

            if (profile.getUid().length() > 0) {
                holder.userId.setText("@" + profile.getUid());
            } else {
                holder.userId.setText("");

            }

            // Follow shows only when there is no existing connection and the profile is not the
            // signed-in user, compared ignoring case. INVISIBLE keeps the button's space, so rows
            // stay aligned.
            if (profile.getExistingConn() == 0 && !profile.getUserId().equalsIgnoreCase(PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""))) {
                holder.connect.setText(R.string.follow);
                holder.connect.setVisibility(View.VISIBLE);
            } else
                holder.connect.setVisibility(View.INVISIBLE);


            AppUtils.loadProfileImage(activity, profile.getProfilePic(), holder.profilePic);

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("ProfileName", profile.getUserName());
                    intent.putExtra("UserId", profile.getUserId());
                    intent.putExtra("ProfilePicUrl", profile.getProfilePic());
                    // The static cachedValue is overwritten with the tapped user's id on every row
                    // tap, before the profile screen starts.
                    ServiceConstants.cachedValue = profile.getUserId();
                    intent.putExtra("isBusinessUser", profile.getUserType());
                    intent.putExtra("isFromDashboard", true);
                    activity.startActivity(intent);
                }
            });

            holder.connect.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position comes from this bind, and the same index is later handed back
                    // to onUserUpdated.
                    onFollowClicked((MyButton) v, position);
                }
            });
        }


        return view;
    }

    /**
     * The action depends on the button's current label: the follow label means follow ("1"), and
     * any other label except a progress label means unfollow ("0"). Changing the button to a
     * progress label right away means a second tap before the reply is ignored.
     */
    public void onFollowClicked(MyButton followUnfollow, int pos) {

        final SearchData profile = profiles.get(pos);

        if (profile != null) {
            String status = followUnfollow.getText().toString();
            if (status.equalsIgnoreCase(activity.getString(R.string.progress_follw)) || status.equalsIgnoreCase(activity.getString(R.string.progress_unfollw)))
                return;
            String progress_status;
            String connection;
            if (status.equalsIgnoreCase(activity.getString(R.string.follow))) {
                connection = "1";
                progress_status = activity.getString(R.string.progress_follw);

            } else {
                connection = "0";
                progress_status = activity.getString(R.string.progress_unfollw);

            }

            followUnfollow.setText(progress_status);
            // The order is user id, session token, target user id, then option ("1" follow, "0"
            // unfollow), matching keys.
            String[] values = {PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""), profile.getUserId(), connection};
            String url = "https://app.example/app/api/followUnfollow?";
            new ApiRequestHelper().postRequest(activity, url, keys, values, ProfileSearchAdapter.this, pos);
        }
    }


    @Override
    public void onUserUpdated(String status, int pos) {
        // Negative positions are ignored. Only a status containing "Connected" sets existingConn
        // to 1, which hides the button on the next bind. Any other status changes nothing here.
        if (pos > -1) {
            if (status.contains("Connected")) {
                profiles.get(pos).setExistingConn(1);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onUserSelected(String userId) {

    }


    class ProfileHolder {
        CircularImageView profilePic;
        ImageView tick;
        TextView profileName;
        MyTextview userId, tagline;
        MyButton connect;
    }
}
