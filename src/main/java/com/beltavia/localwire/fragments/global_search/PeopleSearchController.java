/*
 * Loads nearby people into a list that supports pull-to-refresh and load-more paging, and shows an
 * empty-state message when there is nothing to show. Building the controller reads the stored
 * location and runs a first load through ServerRequests, and pull-to-refresh repeats that same
 * load. Scrolling to the end posts a paged request through ApiRequestHelper, with this controller
 * passed as the listener. onUserSelected parses a JSON reply string into PeopleUser rows, and
 * requestMode, set just before each paged post, decides whether those rows are appended to the
 * adapter or replace it. Full loads swap adapter and people for new objects.
 */
package com.beltavia.localwire.fragments.global_search;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ProfileSearchAdapter2;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSearchController implements UserEventListener {

    private Context context;
    private ProfileSearchAdapter2 adapter;
    private ArrayList<PeopleUser> people;
    /**
     * Request field names, in the order every paramValues array in this class follows. Index 1 is
     * the session token, which fetchPeople masks in its log line.
     */
    private String[] paramNames = new String[]{"user_id",
            "session_id", "last_user_id", "lat", "lon", "radius", "count", "direction"};

    /**
     * Latitude and longitude split from the stored "lat,lon" preference, once, in setupList.
     * Load-more requests reuse these, while loadPeople re-reads the preference each time.
     */
    private String lat;
    private String lon;
    /**
     * Passed unchanged to every ProfileSearchAdapter2 this class creates.
     */
    private boolean showConnections;

    private SuperListview listView;

    /**
     * Decides how onUserSelected uses parsed rows: 0 appends each to the current adapter, 1
     * inserts each at position 0, and any other value, such as -1, builds a new adapter from them.
     */
    private int requestMode = -1;//-1 = initial

    /**
     * setupList runs last, so the fields it reads are already set and the first load starts as
     * soon as the controller is built.
     */
    public PeopleSearchController(Context context, SuperListview listView, boolean showConnections) {
        this.context = context;
        this.listView = listView;
        listView.setVisibility(View.VISIBLE);
        people = new ArrayList<PeopleUser>();
        this.showConnections = showConnections;
        setupList();
    }


    /**
     * Status 2 shows the no-network string and drops the empty view's click listener, while 3, 4
     * and 5 show fixed texts; any other code leaves the message unchanged. With reset, the list
     * gets a fresh empty adapter and all three progress indicators stop, so old rows disappear.
     */
    private void showEmptyState(int statusCode, boolean reset) {
        switch (statusCode) {

            case 2:
                listView.setEmptyMessage(R.drawable.ic_launcher, context.getString(R.string.crouton_no_network));
                setEmptyClick(-1);
                break;
            case 3:
                listView.setEmptyMessage(R.drawable.ic_launcher, "No People around");
                setEmptyClick(3);
                break;
            case 4:
                listView.setEmptyMessage(R.drawable.ic_launcher, "Error while getting Results");
                setEmptyClick(4);
                break;
            case 5:
                listView.setEmptyMessage(R.drawable.ic_launcher, "Unstable network, please try again later.");
                setEmptyClick(5);
                break;
            default:
                break;
        }
        if (reset) {

            adapter = new ProfileSearchAdapter2(context, new ArrayList<PeopleUser>(), showConnections);
            listView.setAdapter(adapter);
            listView.hideProgress();
            listView.hideMoreProgress();
            listView.stopRefreshing();
        }
    }

    /**
     * Sends one people request: mode 1 is a fresh load, mode 3 a load-more page, and any other
     * mode only logs. The values are cloned before masking, so the request itself still carries
     * the real session token.
     */
    private void fetchPeople(String[] paramValues, int mode) {
        // the session token is masked before logging
        String[] loggedValues = paramValues.clone();
        // The length check keeps an array shorter than two from throwing.
        if (loggedValues.length > 1)
            loggedValues[1] = "***";
        Logger.log("Values--->", Arrays.toString(loggedValues));
        switch (mode) {
            case 1: {
                // -1 makes onUserSelected build a new adapter from the reply instead of adding to
                // the old one.
                requestMode = -1;
                if (NetworkUtils.isConnected(context)) {
                    listView.setEmptyMessage(R.drawable.ic_launcher, "Loading...");
                    new ApiRequestHelper().postWithProgress((AppCompatActivity) context, "https://social.example/app/api/showPeopleAround?", paramNames, paramValues, false, false, this, "");
                } else {
                    // Offline on a fresh load: show the no-network message and clear the list.
                    showEmptyState(2, true);
                }
            }
            break;
            case 3: {//on_More
                // 0 makes onUserSelected append the reply's rows to the current adapter.
                requestMode = 0;
                if (NetworkUtils.isConnected(context)) {
                    new ApiRequestHelper().postWithProgress((AppCompatActivity) context, "https://social.example/app/api/showPeopleAround?", paramNames, paramValues, false, false, this, "");
                } else {
                    // Offline while paging: stop the indicators but keep the rows already shown.
                    resetLoading();
                }
            }
            break;
        }
    }

    /**
     * Full reload, used at startup and on pull-to-refresh. It asks for 25 people from the start
     * (last_user_id -1), within radius 1000 and with direction 1, using a freshly read location.
     * It goes through ServerRequests and handles the result in its own callback, so requestMode is
     * not touched.
     */
    private void loadPeople() {
        String[] paramNames = new String[]{"user_id",
                "session_id", "last_user_id", "lat", "lon", "radius", "count", "direction"};
        // The stored value must contain a comma, or split(",")[1] throws
        // ArrayIndexOutOfBoundsException. With the default "0,0", lat and lon are both "0".
        String current_lat_long = PrefUtils.getString(context.getString(R.string.PREF_LAT_LNG), "0,0");
        String[] paramValues = new String[]{PrefUtils.getString(context.getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(context.getString(R.string.PREF_SESSION_TOKEN), ""),
                "-1", current_lat_long.split(",")[0], current_lat_long.split(",")[1], "1000", "25", "1"
        };

        ServerRequests.getInstance().fetchProfilesAround(context, paramNames, paramValues, new ResultCallback() {
            @Override
            public void onResult(Object result, boolean isSuccess) {
                if (isSuccess) {
                    // A success result of any type other than a List throws ClassCastException
                    // here.
                    List<PeopleUser> peopleUserList = (List<PeopleUser>) result;
                    if (peopleUserList != null && peopleUserList.size() > 0) {
                        // Results replace the existing people list, so each refresh shows only
                        // the latest page. An empty success changes nothing, and only a
                        // failure shows the "No People around" state.
                        people = new ArrayList<PeopleUser>(peopleUserList);
                        adapter = new ProfileSearchAdapter2(context, people, showConnections);
                        listView.setAdapter(adapter);
                    }
                } else {
                    // On failure the list is cleared even if rows were showing, because reset
                    // swaps in an empty adapter.
                    showEmptyState(3, true);
                }
            }
        });
    }

    /**
     * Registers the load-more listener (threshold argument 1) and the pull-to-refresh listener,
     * then starts the first load.
     */
    private void setupList() {
        String current_lat_long = PrefUtils.getString(context.getString(R.string.PREF_LAT_LNG), "0,0");
        lat = current_lat_long.split(",")[0];
        lon = current_lat_long.split(",")[1];
        listView.setupMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int maxScrollY) {
                String lastUserId = "-1";
                // The next page starts after the last user shown. For example, if the adapter's
                // last row has user id 842, last_user_id is "842"; with no adapter or no rows it
                // stays "-1".
                if (adapter != null && adapter.getCount() > 0)
                    lastUserId = "" + adapter.getItem(adapter.getCount() - 1).getUserId();
                // Paging sends radius 10 and direction 0, not the 1000 and 1 used by loadPeople.
                String[] paramValues = new String[]{PrefUtils.getString(context.getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(context.getString(R.string.PREF_SESSION_TOKEN), ""),
                        lastUserId, lat, lon, "10", "25", "0"};

                fetchPeople(paramValues, 3);
            }
        }, 1);
        listView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPeople();
            }
        });
        loadPeople();
    }

    /**
     * Removes any old listener first. Mode -1 leaves the empty view with none; any other value
     * installs a new listener whose behaviour does not depend on the mode.
     */
    private void setEmptyClick(int mode) {
        this.listView.emptyView.setOnClickListener(null);
        if (mode == -1) {
            return;
        }
        this.listView.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Stops all three progress indicators without touching the adapter or its rows.
     */
    private void resetLoading() {
        listView.hideProgress();
        listView.hideMoreProgress();
        listView.stopRefreshing();
    }

    /**
     * When no rows come back, existing rows stay and only the indicators stop: an empty string, a
     * JSON error or an empty result set give status 5, 4 or 3 only if the list is empty. A message
     * id other than 1 changes nothing.
     */
    @Override
    public void onUserSelected(String responce) {

        Logger.log("responceListener", responce + "-->");
        if (responce.length() > 0) {
            try {
                JSONObject response = new JSONObject(responce);
                if (response.getInt(context.getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray feeds = response.getJSONArray(context.getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (feeds != null && feeds.length() > 0) {
                        // people is rebuilt from this reply alone, while in append mode the
                        // adapter also keeps earlier pages.
                        people = new ArrayList<>();
                        for (int i = 0; i < feeds.length(); i++) {
                            JSONObject jsonObject = feeds.getJSONObject(i);
                            PeopleUser feedPost = new PeopleUser();
                            feedPost.setUserId(jsonObject.getString(context.getString(R.string.PARAM_FEEDS_USERID)));
                            feedPost.setUserName(jsonObject.getString(context.getString(R.string.PARAM_FEEDS_USERNAME)));
                            feedPost.setProfilePic(jsonObject.getString(context.getString(R.string.PARAM_PROFILEPIC)));
                            feedPost.setTagLine(jsonObject.getString(context.getString(R.string.PARAM_TAG_LINE)));
                            // getString and getInt throw JSONException when a key is missing,
                            // which lands in the catch below. verifiedUser is the only field
                            // checked with has first.
                            feedPost.setUserType(jsonObject.getInt(context.getString(R.string.PARAM_USER_TYPE)));
                            if (jsonObject.has("verifiedUser"))
                                feedPost.setVerifiedUser(jsonObject.getInt(("verifiedUser")));

                            feedPost.setUid(jsonObject.getString(context.getString(R.string.PARAM_FEEDS_UID)));
                            feedPost.setExistingConnection(jsonObject.getInt("existingconn"));

                            people.add(feedPost);

                            if (requestMode == 0) {
                                if (adapter != null)
                                    adapter.add(feedPost);
                            } else if (requestMode == 1) {
                                if (adapter != null)
                                    adapter.insert(feedPost, 0);
                            }
                        }
                        // Only modes other than 0 and 1 reach this; a new adapter over people then
                        // shows the rows.
                        if (requestMode != 0 && requestMode != 1) {
                            adapter = new ProfileSearchAdapter2(context, people, showConnections);
                            listView.setAdapter(adapter);
                        }
                    } else {

                        if (adapter != null && adapter.getCount() > 0) {
                            resetLoading();
                        } else {
                            showEmptyState(3, true);
                        }

                    }
                    // Runs on every reply with message id 1, whether or not rows came back.
                    listView.hideProgress();
                }

            } catch (JSONException e) {

                if (adapter != null && adapter.getCount() > 0) {
                    resetLoading();
                } else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }
        } else {
            if (adapter != null && adapter.getCount() > 0) {
                resetLoading();
            } else {
                showEmptyState(5, true);
            }
        }

    }

    public void setVisibility(int visibility) {
        listView.setVisibility(visibility);
    }


    @Override
    public void onUserUpdated(String userId, int newState) {

    }
}
