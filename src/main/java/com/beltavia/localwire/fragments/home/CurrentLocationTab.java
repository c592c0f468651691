/*
 * Shows a feed of nearby posts in a scrolling list, fetched from the server with the user's saved
 * or last known coordinates. Requests go through loadPosts with one of three actions: a first
 * load, a pull-to-refresh for newer posts, or a load-more for older ones. The action sets
 * requestType, which tells handleFeedResponse whether to replace, prepend or append the parsed
 * posts. When no location or network is available, showEmptyState puts a message and a tap action
 * on the list's empty view. Broadcasts received between onStart and onStop, and results from other
 * screens, trigger refreshes or patch single posts in the adapter; the view must be created and
 * bound before onActivityCreated builds the adapter and starts the first load.
 */
package com.beltavia.localwire.fragments.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.dialog.ActiveLocalityDialog;
import com.beltavia.localwire.dialog.LaunchTracker;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.locationservices.FusedLocationProvider;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import h.a.a.c_2;
import h.a.a.h.a;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh, load-more and response listener; this instance is passed as the
 * listener to every ApiRequestHelper request it makes.
 */
public class CurrentLocationTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UserEventListener,
        ActivityCallbacks, OnPostSelectedListener, LoadMoreListener {

    /**
     * Bound by ButterKnife in onViewCreated; it is hidden on every scroll and, when tapped,
     * scrolls the list to the top.
     */
    @Bind(R.id.quickscrool)
    LinearLayout quickscrool;

    /**
     * The callback is kept in feedSource and handed to the adapter in onActivityCreated, so it
     * stays null if the fragment is built through the empty constructor instead.
     */
    public static CurrentLocationTab newInstance(ResultCallback categoryListener) {
        CurrentLocationTab fragment = new CurrentLocationTab();
        fragment.feedSource = categoryListener;
        return fragment;
    }

    /**
     * Set to the latest fragment in initRecyclerView; being static, it is shared by all instances.
     */
    public static ActivityCallbacks activeInstance;
    Timer timer;
    /**
     * Ids already merged by a refresh; handleFeedResponse checks it so a post returned twice is
     * not inserted again.
     */
    ArrayList<String> postIds;
    Activity activity;
    View rootView;

    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Records which trigger started the latest refresh (1 setLoading, 2 waiting-for-location
     * broadcast, 3 network or new-post broadcast, 4 empty-view tap, 5 onFinishRequested);
     * loadPosts writes it to the log.
     */
    private int fetchMode = 0;
    FeedReceiver feedReceiver;
    /**
     * True from fetchPosts until onUserSelected handles the response; the waiting-for-location
     * broadcast skips its refresh while it is set.
     */
    private boolean loadingInProgress;
    private SuperRecyclerView feedList;
    private FeedAdapter postAdapter;

    /**
     * Names paired by index with the values from buildRequestParams, so both arrays must keep the
     * same order of nine entries; index 4 is the radius that loadPosts may widen.
     */
    String[] requestParamNames = new String[]{"user_id", "session_id", "lat", "lon", "radius", "count", "direction", "post_id", "is_business"};

    /**
     * Returns the nine request values, or null when no coordinates are known, preferring the saved
     * "lat,lng" preference and falling back to the location provider's best last fix. For a saved
     * "12.97,77.59", cursor "-1" and direction "0" the result is [userId, session, "12.97",
     * "77.59", radius or "5", "10", "0", "-1", "0"].
     */
    private String[] buildRequestParams(String postId, String direction) {
        String lat_lng = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");
        String[] postParamsList;
        Location currentLocation;
        // The default "0,0" and any value of three characters or fewer count as no saved location.
        if (!lat_lng.equalsIgnoreCase("0,0") && lat_lng.length() > 3) {
            Logger.log("lat_lang==>2-->", "iiii");
            return postParamsList = new String[]{PrefUtils.getString(getResources()
                    .getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources()
                    .getString(R.string.PREF_SESSION_TOKEN), ""),
                    lat_lng.split(",")[0],
                    lat_lng.split(",")[1],
                    PrefUtils.getString(getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"),
                    "10", direction, postId, "0"};

        } else if ((currentLocation = FusedLocationProvider.getInstance(getActivity()).getBestLastLocation()) != null) {
            // This fix is not written back to the preference here.
            lat_lng = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            Logger.log("lat_lang==>1", "--" + lat_lng);
            if (lat_lng.length() > 3) {
                // Disconnects the location provider as soon as a usable fix has been read from it.
                FusedLocationProvider.getInstance(getActivity()).disconnect();
                postParamsList = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        lat_lng.split(",")[0],
                        lat_lng.split(",")[1],
                        PrefUtils.getString(getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"),
                        "10", direction, postId, "0"};
                return postParamsList;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Parses a response and merges its posts by requestType: -1 replaces the feed, 1 inserts
     * unseen posts near the top, 0 appends. A response whose message id is not 1 changes nothing
     * except hiding the animation. Synchronized on the fragment, like loadPosts and onRefresh.
     */
    private synchronized void handleFeedResponse(String s) {
        animationView.setVisibility(View.GONE);

        // An empty body, a JSON error and an empty result set each keep the current posts shown
        // when there are any, and otherwise pick empty state 5, 4 or 3 respectively.
        if (s.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray feedsJsonArray = jsonObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (feedsJsonArray != null && feedsJsonArray.length() > 0) {
                        ArrayList<FeedPost> feedPostList = new ArrayList<>();
                        for (int i = 0; i < feedsJsonArray.length(); i++) {
                            FeedPost postItem = FeedPost.fromJson(feedsJsonArray.getJSONObject(i),
                                    getActivity());
                            feedPostList.add(postItem);
                            // Refresh pages hold newer posts, so only first-load and load-more
                            // pages move the load-more cursor, to their last post's id; a page
                            // ending with post "812" makes the next onLoadMore send "812" as
                            // post_id.
                            if (requestType != 1) {
                                lastPostId = postItem.getPostId();
                            }
                        }
                        if (requestType == 1) {
                            if (postAdapter != null) {
                                // Walks the page backwards and inserts each post at position 1, so
                                // the page keeps its order below row 0: for new posts A, B, C the
                                // inserts of C, B, A leave rows [row0, A, B, C, ...]. Row 0 stays
                                // where it is.
                                for (int i = feedPostList.size() - 1; i >= 0; i--) {
                                    FeedPost postItem = feedPostList.get(i);
                                    // Posts without an id are never inserted and ids already in
                                    // postIds are skipped, but every id, seen or not, is recorded.
                                    if (!TextUtils.isEmpty(postItem.getPostId())) {
                                        if (!postIds.contains(postItem.getPostId())) {
                                            postAdapter.insertPost(postItem, 1);
                                        }
                                    }
                                    postIds.add(postItem.getPostId());
                                }
                            }
                        }
                        // requestType 0 appends and ends the load-more state; -1, the first load,
                        // replaces the whole feed.
                        if (requestType == 0 || requestType == 1) {
                            if (requestType == 0) {
                                if (postAdapter != null) {
                                    postAdapter.addPosts(feedPostList);
                                }
                                feedList.setLoadingMore(false);
                            }
                        } else {
                            postAdapter.replaceFeed(feedPostList);
                            postAdapter.notifyDataSetChanged();
                        }
                        feedList.hideProgress();
                    } else if (postAdapter != null && postAdapter.getPostCount() > 0) {
                        hideLoading();
                    } else {
                        showEmptyState(3, true);
                    }
                }
            } catch (JSONException e) {

                if (postAdapter != null && postAdapter.getPostCount() > 0) {
                    hideLoading();
                } else {
                    showEmptyState(4, true);
                }

                e.printStackTrace();
            }
        } else {
            // An empty body is ignored when the fragment has no activity.
            if (activity != null) {
                if (postAdapter != null && postAdapter.getPostCount() > 0) {
                    hideLoading();
                } else {
                    showEmptyState(5, true);
                }
            }
        }
        // After any refresh, with or without new posts, the list scrolls back to the top.
        if (requestType == 1) {
            resetLayoutManager();
        }
    }

    /**
     * Removes the first post whose id matches the "DeletedPostId" extra, ignoring case, then
     * stops; does nothing when the feed is empty or the intent has no extras.
     */
    private void removePostFromFeed(Intent data) {
        if (postAdapter != null && postAdapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String postId = data.getExtras().getString("DeletedPostId");
                for (int i = 0; i < postAdapter.getPostCount(); i++) {
                    if (postAdapter.getPost(i) != null && !TextUtils.isEmpty(postAdapter.getPost(i).getPostId())) {
                        if (postAdapter.getPost(i).getPostId().equalsIgnoreCase(postId)) {
                            postAdapter.removeItem(i);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Sets the favourite flag of the first post matching the "PostId" extra to 1 or 0 from "isFav"
     * and redraws the list; with an empty feed it shows the intent as a message instead.
     */
    private void updateFavourite(Intent data) {
        if (postAdapter != null && postAdapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String postId = data.getExtras().getString("PostId");
                boolean isFav = data.getExtras().getBoolean("isFav");
                for (int i = 0; i < postAdapter.getPostCount(); i++) {

                    // Each post it reaches before a match must have a non-null id.
                    if (postAdapter.getFeedItem(i) != null && postAdapter.getFeedItem(i).getPostId().
                            equalsIgnoreCase(postId)) {
                        if (isFav) {
                            postAdapter.getFeedItem(i).setFavorite(1);
                            postAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            postAdapter.getFeedItem(i).setFavorite(0);
                            postAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else {
            AppUtils.showMessage(getActivity(), "data--?" + data);
        }
    }

    /**
     * Adjusts the first post matching "PostId": isLiked true gives count+1 and flag 1, false gives
     * count-1 and flag 0, so a count of 7 becomes 8 or 6.
     */
    private void updateLike(Intent data) {
        if (postAdapter != null && postAdapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String postId = data.getExtras().getString("PostId");
                boolean isLiked = data.getExtras().getBoolean("isLiked");
                for (int i = 0; i < postAdapter.getPostCount(); i++) {

                    if (postAdapter.getFeedItem(i) != null && postAdapter.getFeedItem(i).getPostId().
                            equalsIgnoreCase(postId)) {
                        if (isLiked) {
                            postAdapter.getFeedItem(i).setLikeCount(postAdapter.getFeedItem(i).getLikeCount() + 1);
                            postAdapter.getFeedItem(i).setLiked(1);
                            postAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            postAdapter.getFeedItem(i).setLikeCount(postAdapter.getFeedItem(i).getLikeCount() - 1);
                            postAdapter.getFeedItem(i).setLiked(0);
                            postAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Five-second timer started while waiting for a location; kept so onRefresh can cancel it.
     */
    private CountDownTimer locationWaitTimer;
    /**
     * Cursor for load more, taken from the last post of the latest first-load or load-more page.
     */
    private String lastPostId;
    /**
     * Applied to playerContainer after short delays; its value comes from setUserVisibleHint and
     * onViewReady.
     */
    private c_2 playerSelector;
    private Container playerContainer;
    private ResultCallback feedSource;

    /**
     * Sets what tapping the empty view does. Type 6 means location was off: if it is on by now the
     * first load starts at once, otherwise a tap opens location settings. Type -1 leaves no
     * action, and every other type makes a tap start a refresh with fetchMode 4.
     */
    private void configureEmptyView(int type) {
        // Clears the previous tap action first so a type that sets none doesn't keep an old one.
        feedList.getEmptyView().setOnClickListener(null);
        Logger.log("Whenennen--", "" + type);
        if (type == 6) {
            if (AppUtils.isLocationEnabled(activity)) {
                Logger.log("Whenennen--", type + "-->1");
                requestInitialLoad();
            } else {
                Logger.log("Whenennen--", type + "-->2     ");
                feedList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openLocationSettings(activity);
                    }
                });
            }
        } else if (type == -1) {
            // do nothing
        } else {
            feedList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchMode = 4;
                    onRefresh();
                }
            });
        }
    }


    /**
     * Kind of request in flight: -1 first load, 1 refresh, 0 load more; loadPosts sets it and
     * handleFeedResponse reads it when the response arrives.
     */
    private int requestType = -1;

    /**
     * Hides the quick-scroll bar whenever the list stops or moves in either direction, and makes a
     * tap on the bar jump to the first post.
     */
    private void setupScrollListener() {
        feedList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // If the scroll has stopped
                if (newState == 0) {
                    //hide delayed floating bar
                    quickscrool.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // hide the quick-scroll bar while the list moves
                if (dy > 0) {
                    quickscrool.setVisibility(View.GONE);
                } else if (dy < 0) {
                    // While scrolling up it is hidden only if it is currently on screen.
                    if (quickscrool.isShown()) {
                        quickscrool.setVisibility(View.GONE);

                    }
                }

            }
        });
        quickscrool.setOnClickListener(v -> feedList.scrollTo(0, 0));
    }

    /**
     * Ends every loading indicator and shows the list with its current posts; used when a request
     * cannot run or returns nothing new.
     */
    private void hideLoading() {
        feedList.setLoadingMore(false);
        feedList.hideProgress();
        feedList.hideLoadMoreProgress();
        feedList.showList();
    }

    /**
     * If no location arrives within 5 seconds, the view switches to the tap-to-fetch state (7).
     * onRefresh cancels this timer.
     */
    private void startLocationWait() {
        // Runs 5 * 1000 ms with 1 s ticks; the ticks do nothing and only onFinish acts.
        locationWaitTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                showEmptyState(7, true);
            }
        }.start();
    }

    /**
     * Starts a first-load request and marks it as in progress; the empty message is cleared and
     * the animation stays visible until handleFeedResponse hides it.
     */
    private void fetchPosts(String[] postParamsList) {
        loadingInProgress = true;
        feedList.setEmptyMessage(-1, "");
        animationView.setVisibility(View.VISIBLE);
        new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getCurrPosts?", requestParamNames, postParamsList, false, false, CurrentLocationTab.this, "");
    }

    /**
     * Shows a numbered empty state: 1 no location, 2 no network, 3 no results, 4 parse error, 5
     * empty response, 7 location wait timed out. A number matching no case changes the list only
     * through showAdapter, which reattaches the adapter and hides every indicator.
     */
    private void showEmptyState(int state, boolean showAdapter) {
        try {
            feedList.setLoadingMore(false);
            switch (state) {
                case 1:
                    // With location services on, a fix is expected: the WAITINGFORLOCATION
                    // preference is set and the 5-second wait starts; otherwise a tap opens
                    // settings.
                    if (AppUtils.isLocationEnabled(activity)) {
                        feedList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        configureEmptyView(-1);
                        startLocationWait();
                    } else {
                        feedList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        configureEmptyView(6);
                    }
                    break;
                case 2:
                    feedList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    configureEmptyView(-1);
                    break;
                case 3:
                    feedList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_results_found_curr_db));
                    configureEmptyView(3);
                    break;
                case 4:
                    feedList.setEmptyMessage(2131231271, getResources().getString(R.string.somethingwentwrong));
                    configureEmptyView(4);
                    break;
                case 5:
                    feedList.setEmptyMessage(2131231271, getResources().getString(R.string.problem_with_server));
                    configureEmptyView(5);
                    break;
                case 7:
                    feedList.setEmptyMessage(R.drawable.ic_launcher, "Tap here to fetch location");
                    configureEmptyView(7);
                    break;
            }
            if (showAdapter) {
                feedList.setAdapter(postAdapter);
                feedList.hideProgress();
                feedList.hideLoadMoreProgress();
                feedList.showList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a request by actionType: 1 first load, 2 refresh, 3 load more. postParamsList
     * must be the nine-value array from buildRequestParams; index 4, the radius, is set to "3000"
     * when the locality was reported inactive, so a radius of "5" becomes "3000".
     */
    private synchronized void loadPosts(String[] postParamsList, int actionType) {
        String TAG = "TAG--->";
        // keep the session token out of the log
        String[] loggedParams = postParamsList == null ? null : postParamsList.clone();
        if (loggedParams != null && loggedParams.length > 1) {
            loggedParams[1] = "***";
        }
        Logger.log(TAG, actionType + Arrays.toString(loggedParams) + "====" + fetchMode + "---" + loadingInProgress);
        switch (actionType) {
            case 1:
                requestType = -1;
                if (NetworkUtils.isConnected(activity)) {
                    // The locality check runs only until it has been done once; later first loads
                    // rely on the stored is_active_location flag.
                    if (!PrefUtils.getBoolean("is_location_check_done", false)) {
                        HashMap<String, Object> mParams = new HashMap<>();
                        mParams.put("lat", postParamsList[2]);
                        mParams.put("lon", postParamsList[3]);
                        mParams.put("radius", postParamsList[4]);

                        // The feed request is sent from the check's callback, so it always follows
                        // the answer, whatever it is.
                        ServerRequests.getInstance().fetchByEndpointName(getActivity(),
                                mParams, (response, success) -> {
                                    // The flag is set even when the call fails, so a failed check
                                    // is never retried. On failure the feed is still fetched.
                                    PrefUtils.putBoolean("is_location_check_done", true);
                                    if (success) {
                                        try {
                                            JSONObject jsonResponse = new JSONObject((String) response);
                                            Logger.log("SuccessResponse->", jsonResponse.toString());
                                            // Status 0 marks the locality as inactive: the flag is
                                            // stored, a dialog shows the server's message and the
                                            // feed is fetched with the wider radius.
                                            if (jsonResponse.getInt("status") == 0) {
                                                PrefUtils.putBoolean("is_active_location", false);
                                                ActiveLocalityDialog.newInstance(jsonResponse.getString("messageString")).show(getActivity().getSupportFragmentManager(), "ActiveLocalityDialog");
                                                // widen the search radius when the locality isn't active
                                                postParamsList[4] = "3000";
                                                fetchPosts(postParamsList);
                                            } else {
                                                PrefUtils.putBoolean("is_active_location", true);
                                                fetchPosts(postParamsList);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            fetchPosts(postParamsList);
                                        }
                                    } else {
                                        fetchPosts(postParamsList);
                                    }
                                }, false, "activeLocality");
                    } else {
                        if (!PrefUtils.getBoolean("is_active_location", true)) {
                            postParamsList[4] = "3000";
                            fetchPosts(postParamsList);
                        } else
                            fetchPosts(postParamsList);
                    }
                } else {
                    showEmptyState(2, true);
                }
                break;
            case 2:
                // A refresh is dropped while a load-more is running, and only the refresh spinner
                // is turned off.
                if (feedList.isLoadingMore()) {
                    feedList.setRefreshing(false);
                    break;
                }
                // Refresh posts directly rather than through fetchPosts, so loadingInProgress and
                // the animation are left as they are.
                requestType = 1;
                if (NetworkUtils.isConnected(activity)) {
                    if (!PrefUtils.getBoolean("is_active_location", true)) {
                        postParamsList[4] = "3000";
                    }
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getCurrPosts?", requestParamNames, postParamsList, false, false, CurrentLocationTab.this, "");
                } else {
                    hideLoading();
                }
                break;
            case 3:
                // Load more also posts directly; handleFeedResponse appends the page.
                requestType = 0;
                if (NetworkUtils.isConnected(activity)) {
                    if (!PrefUtils.getBoolean("is_active_location", true)) {
                        postParamsList[4] = "3000";
                    }
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getCurrPosts?", requestParamNames, postParamsList, false, false, CurrentLocationTab.this, "");
                } else {
                    hideLoading();
                }
                break;
        }
    }

    /**
     * Publishes this instance in activeInstance and finds the list view; setLoading(true) has no
     * effect because setLoading acts only on false.
     */
    private void initRecyclerView() {
        activeInstance = CurrentLocationTab.this;
        feedList = rootView.findViewById(R.id.list);
        activeInstance.setLoading(true);
    }

    /**
     * Starts the first load with cursor "-1" and direction "0", or shows the no-location state
     * when no coordinates exist.
     */
    private void requestInitialLoad() {
        String[] postParamsList = buildRequestParams("-1", "0");
        if (postParamsList != null) {
            // 101011111 matches no case in showEmptyState, so this only reattaches the adapter and
            // hides the indicators.
            showEmptyState(101011111, true);
            loadPosts(postParamsList, 1);
        } else {
            showEmptyState(1, true);
        }
    }

    public CurrentLocationTab() {
        // Required empty public constructor
    }

    /**
     * Merges the response first, then clears loadingInProgress, and the first response schedules
     * hideProgressTask 3 s later. timerScheduled keeps this to one schedule per fragment, since a
     * TimerTask can be scheduled only once; the catch covers a timer that has already been
     * cancelled.
     */
    @Override
    public void onUserSelected(final String response) {
        handleFeedResponse(response);
        loadingInProgress = false;
        try {
            if (!timerScheduled) {
                timerScheduled = true;
                timer.schedule(hideProgressTask, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserUpdated(String user, int positionChanged) {

    }

    @Override
    public void onRefreshRequested() {
    }

    /**
     * Opens the edit screen for a post with request code 123; onActivityResult applies the edited
     * text.
     */
    @Override
    public void onPostSelected(FeedPost post) {
        Intent editIntent = new Intent(getActivity(), EditCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.getPostId());
        bundle.putString("post_content", post.getPostContent());
        bundle.putString("user_id", PrefUtils.getString(getResources()
                .getString(R.string.PREF_USER_ID), ""));
        bundle.putBoolean("isFromComment", false);
        editIntent.putExtras(bundle);
        startActivityForResult(editIntent, 123);
    }

    @Override
    public void onIntentStarted(Intent intent) {
        updateFavourite(intent);
    }

    @Override
    public void onIntentResult(Intent intent) {
        removePostFromFeed(intent);
    }

    /**
     * Smooth-scrolls the list to position 0 with the target snapped to the top (-1 is
     * SNAP_TO_START); because computeScrollVectorForPosition returns null, a target that isn't
     * laid out is jumped to rather than scrolled toward.
     */
    public void resetLayoutManager() {
        RecyclerView.SmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }

            @Override
            public PointF computeScrollVectorForPosition(int i) {
                return null;
            }
        };
        smoothScroller.setTargetPosition(0);
        feedList.getRecyclerView().getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Asks for the next page with direction "0", using lastPostId as the cursor, or "-1" when the
     * feed is empty. Without coordinates it shows the no-location state and leaves the adapter
     * attached as it is.
     */
    @Override
    public void onLoadMore(int itemsBeforeMore, int maxLastVisiblePosition, int currentObservablesCount) {
        String lastId = "-1";
        if (postAdapter != null && postAdapter.getPostCount() > 0) {
            lastId = lastPostId;
        }

        String[] postParamsList = buildRequestParams(lastId, "0");
        if (postParamsList != null) {
            loadPosts(postParamsList, 3);
        } else {
            showEmptyState(1, false);
        }
    }

    @Override
    public void onFinishRequested() {
        // Refreshes only when the adapter exists and holds no posts.
        if (postAdapter != null && postAdapter.getPostCount() <= 0) {
            fetchMode = 5;
            onRefresh();
        }
    }

    /**
     * Returns 0 before the list exists; relies on the LinearLayoutManager set in
     * onActivityCreated.
     */
    public int getFirstVisiblePosition() {
        int position = 0;
        if (feedList != null) {
            position = ((LinearLayoutManager) feedList
                    .getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        }
        return position;
    }

    /**
     * Runs after onCreateView has found feedList and onViewCreated has bound the views: builds and
     * attaches the adapter, configures the list, then starts the first load. The player container
     * starts with no selector and gets the current playerSelector 200 ms later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        postAdapter = new FeedAdapter(getActivity(), activity, "CurrentLocationTab", this,
                PrefUtils.getBoolean("auto_play_video", true));
        postAdapter.onEmptyStateChanged(true);
        postAdapter.setGroupByUser(true);
        postAdapter.setShowHomeCategories(true);
        postAdapter.setCategoryListener(feedSource);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setItemPrefetchEnabled(true);
        feedList.setLayoutManager(linearLayoutManager);
        feedList.setRefreshColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        feedList.setHasFixedSize(true);
        feedList.setItemViewCacheSize(20);
        feedList.setDrawingCacheEnabled(true);
        feedList.setRefreshListener(this);
        feedList.setLoadMoreListener(this, 5);
        feedList.setAdapter(postAdapter);
        requestInitialLoad();
        playerContainer = feedList.getContainer();
        playerContainer.setCacheManager(postAdapter);
        playerContainer.setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (feedList != null) {
                playerContainer.setPlayerSelector(playerSelector);
            }
        }, 200);
        Logger.log("sneyhebaghsjas->", PrefUtils.getBoolean("feeds_mute", true) + "----");
        // onSaveState stores playback info for a row, reapplies the current selector and redraws
        // that row; onViewReady replaces the selector and applies it.
        postAdapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int pos, FeedPost item, a playbackInfo) {
                Logger.log("PlayCreated-->", "onPlaylistDestroyed");
                feedList.savePlaybackState(pos, playbackInfo);
                playerContainer.setPlayerSelector(playerSelector);
                postAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onViewReady() {
                Logger.log("PlayCreated-->", "onPlaylistCreated");
                playerSelector = c_2.b;
                playerContainer.setPlayerSelector(playerSelector);
            }
        });
    }

    /**
     * Handles every RESULT_OK result regardless of request code: the post matching the "post_id"
     * extra gets the "content" text and is flagged as edited.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (postAdapter != null) {
                for (int i = 0; i < postAdapter.getPostCount(); i++) {
                    FeedPost tempPost = postAdapter.getFeedItem(i);
                    if (tempPost != null && !TextUtils.isEmpty(tempPost.getPostId())) {
                        if (tempPost.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                            if (postAdapter.getFeedItem(i) != null) {
                                postAdapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                                postAdapter.getFeedItem(i).setPostEdited(1);
                                postAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout, creates postIds and finds the list. FLAG_SECURE on the activity window
     * blocks screenshots and screen recording of the whole window, not just this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currentlocation_tab, container, false);
        activity = getActivity();
        postIds = new ArrayList<>();
        initRecyclerView();
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        MyApplication.getInstance().logScreenView("SCREEN_NEWS_FEED");
        Logger.log("On0000-->", "OnResume");
        super.onResume();
    }

    /**
     * A new Timer and receiver are made on each start; the receiver listens for three app
     * broadcasts and is unregistered in onStop.
     */
    @Override
    public void onStart() {
        timer = new Timer();
        feedReceiver = new FeedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        intentFilter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        intentFilter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        activity.registerReceiver(feedReceiver, intentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null) {
            if (feedReceiver != null) {
                activity.unregisterReceiver(feedReceiver);
            }
        }
    }

    /**
     * Binding must come before setupScrollListener, which uses quickscrool.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupScrollListener();
    }

    /**
     * Updates like state from the intent's "PostId" and "isLiked" extras.
     */
    @Override
    public void onShareIntent(Intent data) {
        Logger.debug("Data from dashboard",
                data.getStringExtra("PostId"));
        updateLike(data);
    }

    final Handler handler = new Handler();

    /**
     * Picks the player selector for the visible or hidden case and applies it 200 ms later, only
     * when feedList is non-null.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + visible + "]");
        super.setUserVisibleHint(visible);
        if (visible) {
            playerSelector = c_2.a;
        } else {
            playerSelector = c_2.b;
        }
        if (visible) {
            handler.postDelayed(() -> {
                if (feedList != null) {
                    playerContainer.setPlayerSelector(playerSelector);
                }
            }, 200);
        } else {
            handler.postDelayed(() -> {
                if (feedList != null) {
                    playerContainer.setPlayerSelector(playerSelector);
                }
            }, 200);
        }
    }

    /**
     * Redraws the first post row: row 1 when row 0 is the home-category entry, else row 0; the
     * feed must hold at least one item.
     */
    @Override
    public void onDismiss() {
        if (postAdapter != null) {
            if (postAdapter.getFeedItem(0).getTitle().equalsIgnoreCase("home_category")) {
                postAdapter.notifyItemChanged(1);
            } else
                postAdapter.notifyItemChanged(0);
        }
    }

    /**
     * setLoading(false) empties the feed and refreshes; with no posts left, onRefresh turns it
     * into a first load.
     */
    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            postAdapter.clearFeed();
            fetchMode = 1;
            onRefresh();
        }
    }

    /**
     * Class to receive intents from other places in the app to perform specific tasks
     */

    private class FeedReceiver extends BroadcastReceiver {
        /**
         * Waiting-for-location refreshes an empty feed unless a load is in progress. A network
         * change refreshes an empty feed when its state differs from
         * NetworkChangeReceiver.lastNetworkState. A new post refreshes a non-empty feed unless a
         * load-more is running.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {
                if (postAdapter != null) {
                    if (postAdapter.getPostCount() <= 0) {
                        fetchMode = 2;
                        Logger.log("WAITINGFORLOCATION--->", "" + loadingInProgress);
                        if (!loadingInProgress)
                            onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {
                int networkStatus = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != networkStatus) {
                    if (postAdapter != null && postAdapter.getPostCount() <= 0) {
                        fetchMode = 3;
                        onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_newpost))) {
                Logger.log("Asdasd", "-->" + intent.getExtras().getString("RESPONCE"));
                if (postAdapter != null && !feedList.isLoadingMore()) {
                    {
                        if (postAdapter.getPostCount() > 0) {
                            fetchMode = 3;
                            onRefresh();
                        }

                    }
                }
            }
        }
    }

    /**
     * Set on the first response so hideProgressTask is scheduled only once for this fragment.
     */
    private boolean timerScheduled = false;
    /**
     * Runs on the Timer's thread, so it moves to the UI thread before calling LaunchTracker and
     * cancelling the timer; it is skipped when the fragment is detached.
     */
    TimerTask hideProgressTask = new TimerTask() {
        @Override
        public void run() {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LaunchTracker.startPeopleAroundIfReady(getActivity());
                        timer.cancel();
                    }
                });
        }
    };

    /**
     * Cancels the location wait, shows the spinner and asks for posts newer than the top post with
     * direction "1". The cursor is row 0's id, or row 1's when row 0 is the home-category entry,
     * and "-1" for an empty feed or a missing id, so rows [home_category, "845", ...] give "845".
     * An empty feed makes this a first load (action 1), otherwise a refresh (action 2).
     */
    @Override
    public synchronized void onRefresh() {

        if (locationWaitTimer != null) {
            locationWaitTimer.cancel();
        }
        feedList.setRefreshing(true);

        // This local shadows the field lastPostId, so refreshing never moves the load-more cursor.
        String lastPostId = "-1";
        if (postAdapter != null && postAdapter.getPostCount() > 0) {
            FeedPost post = postAdapter.getFeedItem(0);
            if (post.getTitle().equalsIgnoreCase("home_category")) {
                FeedPost post2 = postAdapter.getFeedItem(1);
                lastPostId = post2.getPostId();
            } else {
                lastPostId = post.getPostId();
            }
        }
        lastPostId = TextUtils.isEmpty(lastPostId) ? "-1" : lastPostId;
        Logger.log("OnRefresh", "OnRefresh--->" + lastPostId);
        String direction = "1";
        String[] postParamsList = buildRequestParams(lastPostId, direction);
        if (postParamsList != null) {
            if (postAdapter != null && postAdapter.getPostCount() <= 0) {
                loadPosts(postParamsList, 1);
            } else {
                loadPosts(postParamsList, 2);
            }
        } else {
            // With no coordinates, the no-location state is shown instead.
            showEmptyState(1, true);
        }
    }
}
