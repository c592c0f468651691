/*
 * Feeds a horizontal strip of nearby people to a RecyclerView, one card per entry of a list it
 * shares with its creator. Each bound card shows name, picture, badge, handle and a follow button.
 * Tapping the card opens the person's profile, and tapping follow sends a request through
 * followUser, which on a confirmed reply removes that person from the shared list and refreshes.
 * Card width depends on screenWidth, which onCreateViewHolder sets before any bind.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link HomePeoplesArroundAdapter} this class use to show People arround list in Slider
 */

public class HomePeoplesArroundAdapter extends RecyclerView.Adapter<HomePeoplesArroundAdapter.PeoplesArroundView> {
    private final Context context;
    /**
     * Shared with the caller: follow taps remove entries from this list directly, so the caller's
     * list shrinks too.
     */
    private final List<PeopleUser> items;
    /**
     * Fired with (true, true) once the last person has been removed after a follow.
     */
    private ResultCallback listener;
    /**
     * Window width in pixels, read in onCreateViewHolder; it stays zero until the first holder is
     * created.
     */
    private int screenWidth;

    public HomePeoplesArroundAdapter(Context context, List<PeopleUser> items, ResultCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Sends a follow request for followUserId using the stored user id and session. The listener
     * argument gets (true, true) only when the request succeeds and the reply's messageString is
     * Connected or Disconnected, in any letter case. Any other reply, a failed request or
     * unparseable JSON calls nothing.
     */
    public void followUser(Context context, String followUserId, String option, final ResultCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString("localwire.usersid", ""));
        params.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
        params.put("follow_user_id", followUserId);
        params.put("option", option);
        ServerRequests.getInstance().requestWithLog(context, params, new ResultCallback() {
            @Override
            public void onResult(Object response, boolean isSuccess) {
                if (isSuccess) {
                    String res = (String) response;
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.has("messageString")) {
                            String status = jsonObject.getString("messageString");
                            if (status.equalsIgnoreCase("Connected") || status.equalsIgnoreCase("Disconnected")) {
                                listener.onResult(true, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(PeoplesArroundView holder, final int position) {
        // Makes each card a third of the screen width, so 1080 px gives 360 px cards and about
        // three fit across the strip.
        holder.ll.getLayoutParams().width = screenWidth / 3;
        final PeopleUser datum = items.get(position);
        // A null entry leaves the recycled holder showing whatever it last displayed.
        if (datum != null) {
            holder.profileName.setText(datum.getName());

            AppUtils.loadProfileImage(context, datum.getProfilePicUrl(), holder.profilePic);
            BadgeCacheManager.getInstance().setBadgeIcon(context, datum.getBadgeId(), holder.ivVerified);

            // The follow button shows only for people with connection status 0 who are not the
            // signed-in user. INVISIBLE rather than GONE keeps the card the same size.
            if (datum.getConnectionStatus() == 0 && !datum.getUserName().equalsIgnoreCase(PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""))) {
                holder.connect.setText(R.string.follow);
                holder.connect.setVisibility(View.VISIBLE);
            } else {
                holder.connect.setVisibility(View.INVISIBLE);
            }
            // A non-empty handle is shown as is. Otherwise the username gets a leading @, so sam
            // becomes @sam, and an empty username leaves the line blank.
            if (!TextUtils.isEmpty(datum.getUserHandle())) {
                holder.userid.setText("" + datum.getUserHandle());
            } else if (datum.getUserName().length() > 0) {
                holder.userid.setText("@" + datum.getUserName());
            } else {
                holder.userid.setText("");
            }

            holder.itemView.setOnClickListener(view -> {
                Intent profileIntent = new Intent(context, ProfileActivity.class);
                profileIntent.putExtra("ProfileName", datum.getName());
                profileIntent.putExtra("UserId", datum.getUserId());
                profileIntent.putExtra("ProfilePicUrl", datum.getProfilePicUrl());
                // Before the profile screen starts, the id is also placed in a static field.
                ServiceConstants.cachedValue = datum.getUserId();
                profileIntent.putExtra("isBusinessUser", datum.isBusinessUser());
                profileIntent.putExtra("isFromDashboard",true);
                context.startActivity(profileIntent);
            });

            holder.connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent with option 1, and this callback runs only on a
                    // Connected or Disconnected reply.
                    followUser(context, datum.getUserId(), "1", new ResultCallback() {
                        @Override
                        public void onResult(Object response, boolean isSuccess) {
                            if (isSuccess) {
                                // Removes the tapped person itself, so an earlier removal cannot
                                // shift which row is taken out.
                                items.remove(datum);
                                if (items.size() <= 0) {
                                    // Here listener is the adapter's field, not the follow
                                    // callback, so the owner is told once the strip is empty.
                                    listener.onResult(true, true);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public PeoplesArroundView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Requires context to be an Activity, because the window manager comes from the cast. The
        // width is read again each time a holder is created.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        return new PeoplesArroundView(LayoutInflater.from(context).inflate(R.layout.item_home_peoples_around, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class PeoplesArroundView extends RecyclerView.ViewHolder {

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
        @Bind(R.id.ll)
        LinearLayout ll;

        PeoplesArroundView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
