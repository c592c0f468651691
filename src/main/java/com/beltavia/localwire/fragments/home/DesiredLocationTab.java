/*
 * Shows a pull-to-refresh feed of posts around a user-chosen location, which is stored in
 * preferences as a "lat,lon" string where "0,0" means none is set. Every fetch builds a nine-value
 * array paired by index with requestKeys and goes through fetchPosts, which records in requestMode
 * whether the reply is a full load, newer posts or older posts. parsePostsResponse then replaces,
 * prepends to or appends to the FeedAdapter, or shows an empty state whose tap action
 * setEmptyViewAction picks. Callbacks and broadcasts patch likes, favourites, deletions and edited
 * content in place by post id.
 */
package com.beltavia.localwire.fragments.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.activity.SetDesiredLocation;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.locationservices.AddressResolver;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesiredLocationTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, UserEventListener,
        ActivityCallbacks, OnPostSelectedListener {
    /**
     * Set to this fragment in initRecyclerView, so it refers to whichever instance created its
     * view most recently.
     */
    public static ActivityCallbacks instance;
    View rootView;
    SuperRecyclerView recyclerView;
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    View headerView;
    MyTextview locationName;
    Activity activity;
    /**
     * Ids seen in newer-post responses; parsePostsResponse adds to it only when requestMode is 1,
     * so full loads and older pages never fill it.
     */
    ArrayList<String> postIds;
    ActionReceiver receiver;
    private FeedAdapter adapter;
    /**
     * Order must match the value arrays built in loadDesiredLocation, onLoadMore, onActivityResult
     * and onRefresh, because keys and values are paired by index.
     */
    String[] requestKeys = new String[]{
            "user_id",
            "session_id",
            "lat",
            "lon",
            "radius",
            "count",
            "direction",
            "post_id",
            "is_business"};
    // -1: full load, 1: newer posts, 0: older posts
    private int requestMode = -1;
    /**
     * Chosen in setUserVisibleHint from the tab's visibility and applied to the list container
     * after a 200 ms delay; null until that first call.
     */
    private h.a.a.c_2 playerSelector;
    /**
     * Created on the thread that constructs the fragment and used only for the delayed player
     * selector updates.
     */
    final Handler handler = new Handler();

    /**
     * Reached through onShareIntent. Finds the first post whose id matches the "PostId" extra,
     * ignoring case, and moves its like count by one. For example, a count of 4 with isLiked true
     * becomes 5 with liked 1; with isLiked false it becomes 3 with liked 0. Does nothing when
     * there is no adapter, the feed is empty or the intent has no extras. A missing isLiked extra
     * reads as false.
     */
    private void updateLike(Intent intent) {
        if (adapter == null || adapter.getPostCount() <= 0 || intent.getExtras() == null)
            return;
        String postID = intent.getExtras().getString("PostId");
        boolean isLiked = intent.getExtras().getBoolean("isLiked");
        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postID)) {
                if (isLiked) {
                    int c = adapter.getFeedItem(i).getLikeCount();
                    c += 1;
                    adapter.getFeedItem(i).setLikeCount(c);
                    adapter.getFeedItem(i).setLiked(1);
                    adapter.notifyDataSetChanged();
                } else {
                    int c = adapter.getFeedItem(i).getLikeCount();
                    c -= 1;
                    adapter.getFeedItem(i).setLikeCount(c);
                    adapter.getFeedItem(i).setLiked(0);
                    adapter.notifyDataSetChanged();
                }
                // Stops at the first match, so a duplicated id only updates its first copy.
                break;
            }
        }
    }

    /**
     * The listener is cleared before any new one is set, so a stale action never survives. Code 1
     * opens the location picker, -1 leaves the view without an action, and every other code,
     * including unknown ones, retries through onRefresh.
     */
    private void setEmptyViewAction(int errorCode) {
        recyclerView.getEmptyView().setOnClickListener(null);// Clear any previous click action
        switch (errorCode) {
            case 1:// Desired location not selected
                recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLocationPicker();
                    }
                });
                break;
            // showEmptyState maps its network code 2 to -1 here, so the no-network view has no tap
            // action; a refetch then comes from the network-change branch of ActionReceiver when
            // the list is empty.
            case -1:// No network
                break;
            case 3:// No posts
            case 4:// some error while getting posts
            case 5:// Server failed to return valid response
            default:
                recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefresh();
                    }
                });
                break;
        }
    }

    /**
     * Used when a list is already on screen. It stops the load-more state and hides the progress,
     * load-more and empty-message indicators, leaving the current posts visible.
     */
    private void showMessage(String msg, CroutonStyle style) {
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgress();
        recyclerView.hideLoadMore();
        recyclerView.hideEmptyMessage();
    }

    /**
     * Shows the empty view for codes 1 to 5 and sets its tap action; any other code, such as the
     * 101011111 passed by loadDesiredLocation, only stops load-more. With replace true, the
     * adapter is reattached and the indicators are hidden. Exceptions, for example from
     * getResources while the fragment is detached, are printed and swallowed.
     */
    private void showEmptyState(int errorCode, boolean replace) {
        try {
            recyclerView.setLoadingMore(false);
            switch (errorCode) {
                case 1:// Desired location not selected
                    recyclerView.showEmptyView(R.drawable.ic_launcher, "Point any location and know what&#39;s happening around that location.");
                    setEmptyViewAction(1);
                    break;
                case 2:// Problem in network connectivity
                    recyclerView.showEmptyView(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyViewAction(-1);
                    break;
                case 3:// No posts
                    recyclerView.showEmptyView(R.drawable.ic_launcher, getResources().getString(R.string.no_results_found_desired));
                    setEmptyViewAction(3);
                    break;
                case 4:// some error while getting posts
                    recyclerView.showEmptyView(2131231271, getResources().getString(R.string.somethingwentwrong));
                    setEmptyViewAction(4);
                    break;
                case 5:// Server failed to return valid response
                    recyclerView.showEmptyView(2131231271, getResources().getString(R.string.problem_with_server));
                    setEmptyViewAction(5);
                    break;
                default:
                    break;
            }
            if (replace) {
                recyclerView.setAdapter(adapter);
                recyclerView.hideProgress();
                recyclerView.hideLoadMore();
                recyclerView.hideEmptyMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one getPrefPosts request with data paired to requestKeys. Mode 1 is a full load
     * (requestMode -1) that also shows the animation, mode 2 fetches newer posts (requestMode 1)
     * and mode 3 fetches older ones (requestMode 0); any other mode sends nothing. requestMode is
     * written before the request so parsePostsResponse can route the reply. Mode 1 needs the bound
     * animationView, so it must run after onViewCreated.
     */
    private void fetchPosts(String[] data, int mode) {
        Logger.log("TAG--->", mode + Arrays.toString(data));
        MyTextview changeLocation = (MyTextview) rootView.findViewById(R.id.changeLocation);
        // The header label is reset on every fetch, whatever the mode.
        changeLocation.setText("Change Location");
        switch (mode) {
            case 1:// Load all post
                requestMode = -1;
                if (NetworkUtils.isConnected(activity)) {
                    recyclerView.showEmptyView(-1, "");
                    animationView.setVisibility(View.VISIBLE);
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getPrefPosts?", requestKeys, data, false, false, this, "");
                } else {
                    // An offline full load has no list worth keeping, so the no-network empty
                    // state replaces it.
                    showEmptyState(2, true);
                }
                break;
            case 2:// Load new post
                requestMode = 1;
                if (NetworkUtils.isConnected(activity)) {
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getPrefPosts?", requestKeys, data, false, false, this, "");
                } else {
                    // Offline incremental loads keep the current list and only drop the loading
                    // indicators.
                    showMessage("No network connection", CroutonStyle.ALERT);
                }
                break;
            case 3:// Load Old post
                requestMode = 0;
                if (NetworkUtils.isConnected(activity)) {
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getPrefPosts?", requestKeys, data, false, false, this, "");
                } else {
                    showMessage("No network connection", CroutonStyle.ALERT);
                }
                break;
        }
    }

    /**
     * Called from onCreateView before the adapter exists; onActivityCreated later attaches the
     * adapter and sets the same listeners again.
     */
    private void initRecyclerView() {
        instance = this;
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setProgressColors(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        recyclerView.setRefreshListener(this);
        recyclerView.setLoadMoreListener(this, 1);
        headerView.setOnClickListener(v -> openLocationPicker());
    }

    /**
     * Builds a full-load request from preferences: user id, session token, the stored lat and lon,
     * the radius (default 50), count 10, direction 0, anchor post -1 and is_business 0. The stored
     * location must contain a comma, because both halves are indexed. With no location ("0,0"), it
     * shows the pick-a-location state instead. The loaded flag is set in either case, so
     * onRefreshRequested will not call this again.
     */
    private void loadDesiredLocation() {
        String latlon = PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_LAT_LNG), "0,0");
        String[] data = new String[]{
                PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlon.split(",")[0],
                latlon.split(",")[1],
                PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_DISTANCE_RADIOUS), "50"),
                "10",
                "0",
                "-1",
                "0"
        };
        if (!latlon.equalsIgnoreCase("0,0")) {
            // 101011111 matches no case in showEmptyState, so this only reattaches the adapter and
            // hides all indicators before the fetch.
            showEmptyState(101011111, true);
            new AddressResolver(activity, locationName).resolveCoordinates(latlon);
            fetchPosts(data, 1);
        } else {
            showEmptyState(1, true);
        }
        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_DESIRED_TAB_LOADED), true);
    }

    /**
     * Request code 1001 is what onActivityResult matches to reload the feed for the newly chosen
     * location.
     */
    private void openLocationPicker() {
        startActivityForResult(new Intent(activity, SetDesiredLocation.class), 1001);
    }

    /**
     * Synchronized together with onRefresh on this fragment. An empty result is treated as a
     * server or network failure. When a list already exists, errors keep it and hide indicators;
     * otherwise the empty state is shown.
     */
    synchronized private void parsePostsResponse(String result) {
        animationView.setVisibility(View.GONE);
        if (result.length() > 0) {
            try {
                JSONObject jResponse = new JSONObject(result);
                // Only message id 1 counts as success. Any other id, like a missing key or
                // malformed JSON caught below, is reported as a fetch error: an existing list is
                // kept, otherwise empty state 4 is shown.
                int messageId = jResponse.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                switch (messageId) {
                    case 1: {
                        JSONArray jFeeds = jResponse.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));

                        if (jFeeds != null && jFeeds.length() > 0) {
                            ArrayList<FeedPost> feedArray = new ArrayList<FeedPost>();

                            for (int i = 0; i < jFeeds.length(); i++) {
                                FeedPost feedItem = FeedPost.fromJson(jFeeds.getJSONObject(i), getActivity());
                                // For newer posts, each item goes through insertPost(item, 0)
                                // unless its id is empty or already in postIds; the id is recorded
                                // either way.
                                if (requestMode == 1) {
                                    if (adapter != null) {
                                        if (!TextUtils.isEmpty(feedItem.getPostId()) && !postIds.contains(feedItem.getPostId()))
                                            adapter.insertPost(feedItem, 0);
                                        postIds.add(feedItem.getPostId());
                                    }
                                }
                                feedArray.add(feedItem);
                            }
                            // Older posts are appended with addPosts. Newer posts were already
                            // inserted in the loop, so nothing more is added for them. A full load
                            // (requestMode -1) replaces the whole feed.
                            if (requestMode == 0 || requestMode == 1) {
                                if (requestMode == 0)
                                    if (adapter != null)
                                        adapter.addPosts(feedArray);
                            } else {
                                // A full load assumes onActivityCreated has already created the
                                // adapter.
                                adapter.replaceFeed(feedArray);
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.hideProgress();
                        } else {
                            // No posts came back. With a list on screen, only the indicators are
                            // hidden; otherwise empty state 3 is shown, whose tap retries.
                            if (adapter != null && adapter.getPostCount() > 0) {
                                showMessage("No results found", CroutonStyle.INFO);
                            } else {
                                showEmptyState(3, true);
                            }
                        }
                    }
                    break;
                    default:
                        if (adapter != null && adapter.getPostCount() > 0) {
                            showMessage("Error while getting posts", CroutonStyle.ALERT);
                        } else {
                            showEmptyState(4, true);
                        }
                        break;
                }

            } catch (JSONException e) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    showMessage("Error while getting posts", CroutonStyle.ALERT);
                } else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }
        } else {
            // An empty result is handled only while the fragment still holds its activity.
            if (activity != null) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    showMessage("Unstable network, please try again later.", CroutonStyle.ALERT);
                } else {
                    showEmptyState(5, true);
                }
            }

        }
    }


    /**
     * Registered in onStart and unregistered in onStop for the network-change and new-post
     * actions.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A network-change broadcast refetches only when the list is empty and the reported
            // state differs from NetworkChangeReceiver.lastNetworkState.
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {
                int state = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != state) {
                    if (adapter != null && adapter.getPostCount() <= 0) {
                        onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_newpost))) {
                Logger.log("Asdasd", "1-->Alex" + intent.getExtras().getString("RESPONCE"));
                // A new-post broadcast pulls newer posts only when posts are shown and no older
                // page is loading, so an empty feed is never refreshed from this branch.
                if (adapter != null && !recyclerView.isLoadingMore()) {
                    if (adapter.getPostCount() > 0)
                        onRefresh();
                }
            }
        }
    }

    /**
     * Reached through onIntentResult. Removes the first post matching the "DeletedPostId" extra,
     * ignoring case, and then stops, so indexes shifted by the removal are never visited.
     */
    private void removeDeletedPost(Intent intent) {
        if (adapter == null || adapter.getPostCount() <= 0 || intent.getExtras() == null)
            return;
        String postID = intent.getExtras().getString("DeletedPostId");
        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postID)) {

                adapter.removeItem(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Reached through onIntentStarted. Sets favourite to 1 or 0 on the first post matching
     * "PostId", according to the "isFav" extra; a missing isFav reads as false and clears the
     * flag.
     */
    private void updateFavorite(Intent intent) {
        if (adapter == null || adapter.getPostCount() <= 0 || intent.getExtras() == null)
            return;
        String postID = intent.getExtras().getString("PostId");
        boolean isFav = intent.getExtras().getBoolean("isFav");
        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postID)) {
                if (isFav) {
                    adapter.getFeedItem(i).setFavorite(1);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getFeedItem(i).setFavorite(0);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Routes a response string into parsePostsResponse, whose handling depends on the requestMode
     * left by the latest fetchPosts call.
     */
    @Override
    public void onUserSelected(String result) {
        parsePostsResponse(result);
    }

    @Override
    public void onUserUpdated(String result, int requestKey) {
    }

    /**
     * Opens the comment editor with the post id, its content and the current user id; request code
     * 123 brings the edited content back into onActivityResult.
     */
    @Override
    public void onPostSelected(FeedPost post) {
        Intent intent = new Intent(getActivity(), EditCommentActivity.class);
        Bundle passDataBundle = new Bundle();
        passDataBundle.putString("post_id", post.getPostId());
        passDataBundle.putString("post_content", post.getPostContent());
        passDataBundle.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        passDataBundle.putBoolean("isFromComment", false);
        intent.putExtras(passDataBundle);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onIntentStarted(Intent intent) {
        updateFavorite(intent);
    }

    @Override
    public void onIntentResult(Intent intent) {
        removeDeletedPost(intent);
    }

    @Override
    public void onFinishRequested() {

    }

    @Override
    public void setLoading(boolean log) {

    }

    /**
     * Loads the posts older than the last one shown.
     */
    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int direction) {
        // The anchor is the id of the last post in the feed, or -1 when the feed is empty or the
        // adapter is missing. For example, a feed whose last item has id 57 sends post_id 57.
        String lastPost = "-1";
        if (adapter != null && adapter.getPostCount() > 0) {
            lastPost = adapter.getFeedItem(adapter.getPostCount() - 1).getPostId();
        }
        String latlon = PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_LAT_LNG), "0,0");
        String[] data = new String[]{
                PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlon.split(",")[0],
                latlon.split(",")[1],
                PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_DISTANCE_RADIOUS), "50"),
                "10",
                "0",
                lastPost,
                "0"
        };
        if (!latlon.equalsIgnoreCase("0,0")) {
            fetchPosts(data, 3);
        } else {
            // With no location, the pick-a-location state is shown without reattaching the
            // adapter.
            showEmptyState(1, false);
        }
    }

    /**
     * Loads the desired location posts unless the tab was already loaded.
     */
    @Override
    public void onRefreshRequested() {
        Logger.log("Asdasd","1-1->Alex->"+ PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_DESIRED_TAB_LOADED), false));
        // The flag is set by loadDesiredLocation and kept in PrefUtils, so after the first load
        // this does nothing; later reloads come from onRefresh and onActivityResult.
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_DESIRED_TAB_LOADED), false)) {
            loadDesiredLocation();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView and onViewCreated, so anything running
        // earlier sees it as null; auto_play_video defaults to true.
        adapter = new FeedAdapter(getActivity(), activity, "DesiredLocationTab", this, PrefUtils.getBoolean("auto_play_video", true));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setProgressColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        adapter.setGroupByUser(true);
        recyclerView.setRefreshListener(this);
        recyclerView.setLoadMoreListener(this, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setCacheManager(adapter);
        {
            // Clear the selector, then restore it after a short delay
            recyclerView.getContainer().setPlayerSelector(null);
            // Reapplies playerSelector after 200 ms, reading the field when the task runs, so a
            // later setUserVisibleHint value wins.
            handler.postDelayed(() -> {
                if (recyclerView != null)
                    recyclerView.getContainer().setPlayerSelector(playerSelector);
            }, 200);
        }
        // onSaveState plays the video at the given position and reapplies playerSelector;
        // onViewReady switches the container to c_2.b.
        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int position, FeedPost model, h.a.a.h.a v) {
                recyclerView.playVideoAt(position, v);
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }

            @Override
            public void onViewReady() {
                recyclerView.getContainer().setPlayerSelector(h.a.a.c_2.b);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 comes from openLocationPicker. On success, the feed is cleared and a full load runs
        // for the newly stored location, or the pick-a-location state is shown if the location is
        // still 0,0.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String latlon = PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_LAT_LNG), "0,0");
                adapter.clearFeed();
                String[] mData = new String[]{
                        PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        latlon.split(",")[0],
                        latlon.split(",")[1],
                        PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_DISTANCE_RADIOUS), "50"),
                        "10",
                        "0",
                        "-1",
                        "0"
                };
                if (!latlon.equalsIgnoreCase("0,0")) {
                    new AddressResolver(activity, locationName).resolveCoordinates(latlon);
                    fetchPosts(mData, 1);
                } else {
                    showEmptyState(1, true);
                }
            }
        } else if (requestCode == 124 || requestCode == 123) {
            // 123 comes from onPostSelected. On success, the first post matching the returned
            // post_id gets the returned content and is marked as edited.
            if (resultCode == Activity.RESULT_OK) {
                if (adapter != null) {
                    for (int i = 0; i < adapter.getPostCount(); i++) {
                        FeedPost item = adapter.getFeedItem(i);
                        if (item != null && !TextUtils.isEmpty(item.getPostId()) && item.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                            if (adapter.getFeedItem(i) != null) {
                                adapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                                adapter.getFeedItem(i).setPostEdited(1);
                                adapter.notifyDataSetChanged();
                            }

                            break;
                        }
                    }
                }
            }
        }
        // Forwarded after local handling for every request code, including codes this fragment
        // does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.desiredlocation_tab, container, false);
        headerView = rootView.findViewById(R.id.headder);
        locationName = (MyTextview) rootView.findViewById(R.id.location_name);
        postIds = new ArrayList<>();
        // activity is captured here and used by fetches, receivers and preference keys; it is null
        // before this runs.
        activity = getActivity();
        // initRecyclerView needs the rootView and headerView found above.
        initRecyclerView();
        // FLAG_SECURE applies to the whole host window, not just this tab; while it is set,
        // screenshots are blocked and the content is hidden on non-secure displays.
        if (getActivity() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return rootView;
    }

    @Override
    public void onResume() {
        MyApplication.getInstance().logScreenView("SCREEN_TELE_PORT");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // A new receiver is created on each start and registered before super.onStart; onStop
        // unregisters that same instance, so starts and stops must stay paired.
        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        intentFilter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        activity.registerReceiver(receiver, intentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds animationView, which is null until this runs; fetchPosts in mode 1 and
        // parsePostsResponse both touch it.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onShareIntent(Intent intent) {
        updateLike(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);
        // A visible tab uses c_2.a and a hidden one c_2.b. The value is applied 200 ms later, and
        // this method can run before the view exists, hence the recyclerView null check.
        if (isVisibleToUser) {
            playerSelector = h.a.a.c_2.a;
        } else {
            playerSelector = h.a.a.c_2.b;
        }
        handler.postDelayed(() -> {
            if (recyclerView != null)
                recyclerView.getContainer().setPlayerSelector(playerSelector);
        }, 200);
    }

    @Override
    public synchronized void onRefresh() {
        recyclerView.setRefreshing(true);
        // The anchor is the id of the first post, falling back to -1 when the feed is empty or
        // that id is empty.
        String lastPostId = "-1";
        if (adapter != null && adapter.getPostCount() > 0)
            lastPostId = adapter.getFeedItem(0).getPostId();
        if (TextUtils.isEmpty(lastPostId))
            lastPostId = "-1";
        String latlon = PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_LAT_LNG), "0,0");
        String[] mData = new String[]{
                PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlon.split(",")[0],
                latlon.split(",")[1],
                PrefUtils.getString(getResources().getString(R.string.PREF_DESIRED_DISTANCE_RADIOUS), "50"),
                "10",
                "1",
                lastPostId,
                "0"
        };
        // An empty feed triggers a full load, while a non-empty feed or a missing adapter asks for
        // newer posts. For example, 0 posts gives mode 1 and requestMode -1; 12 posts gives mode
        // 2, requestMode 1, direction 1 and item 0's id as post_id.
        if (!latlon.equalsIgnoreCase("0,0")) {
            if (adapter != null && adapter.getPostCount() <= 0) {
                fetchPosts(mData, 1);
            } else {
                fetchPosts(mData, 2);
            }

        } else {
            showEmptyState(1, true);
        }
    }
}
