/*
 * Loads the signed-in user's saved posts into a paged list inside ProfileActivity and keeps that
 * list in step with edits made elsewhere. initViews calls loadPosts, which builds a parameter
 * array and hands it to requestPosts. requestPosts records a feedMode before posting the request
 * with this fragment as the listener. Replies arrive in onUserSelected, and parseResponse uses the
 * stored feedMode to replace the list, insert new posts at the top, or append a page at the
 * bottom. When a load cannot go ahead or fails, showEmptyState picks a message and setEmptyAction
 * attaches a tap action; a broadcast receiver and callbacks from other tabs re-trigger onRefresh
 * while the list is empty.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.sheet.BottomSheetHelper;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh listener, load-more listener, post-selection target and request listener for
 * its own list, so most entry points end in onRefresh, onLoadMore or parseResponse.
 */
public class FavPostsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActivityCallbacks, UserEventListener, OnPostSelectedListener, LoadMoreListener {

    SuperRecyclerView recyclerView;
    View rootView;

    private FeedAdapter adapter;
    /**
     * Gives the request keys in the order every params array in this class is built; index 5 is
     * the direction and index 6 the cursor post id, which onRefresh overwrites by position.
     */
    final String[] paramNames = {"user_id", "session_id", "lat", "lon", "count", "direction", "post_id"};
    String userId;

    /**
     * Holds the receiver only while it is registered; onPause sets it back to null after
     * unregistering.
     */
    StateReceiver networkReceiver;
    Activity activity;
    /**
     * Points at the last instance that ran initViews.
     */
    public static ActivityCallbacks current;

    /**
     * -1 means first load (replace the list), 1 means refresh (insert at the top), 0 means load
     * more (append); parseResponse reads it for whichever reply arrives next.
     */
    private int feedMode = -1;

    /**
     * Filled only while refresh replies are parsed, and used there to avoid inserting a post id
     * twice at the top.
     */
    ArrayList<String> postIds;

    /**
     * Set from setUserVisibleHint and pushed to the list container after a delay; its type is used
     * here only as a value to pass on.
     */
    private h.a.a.c_2 playerSelector;
    /**
     * Runs the delayed selector updates on the thread that created the fragment.
     */
    final Handler handler = new Handler();


    @Override
    public void onUserUpdated(String userid, int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.fragment_fav_posts, container, false);
        activity = getActivity();

        // Created before initViews because initViews starts the first load, whose reply reads this
        // list.
        postIds = new ArrayList<>();
        initViews();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the field here means the matching check in onStop does not unregister the same
        // receiver a second time.
        if (activity != null && networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is registered on every resume and unregistered in onPause, so the two
        // calls must stay paired across these callbacks.
        networkReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        // One receiver listens for both actions and tells them apart by action string in
        // onReceive.
        filter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));

        filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        activity.registerReceiver(networkReceiver, filter);
        MyApplication.getInstance().logScreenView("SCREEN_SAVED");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Actions are compared case-insensitively against the string resources used when the
            // filter was built.
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {
                // don't fetch if list is filled
                if (adapter != null && adapter.getPostCount() <= 0) {
                    onRefresh();
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {
                Bundle extras = intent.getExtras();
                // Reads the NetworkState int from the extras; a refresh is sent only when it
                // differs from NetworkChangeReceiver.lastNetworkState and the list is still empty.
                int networkState = extras.getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != networkState) {
                    if (adapter != null && adapter.getPostCount() <= 0) {
                        onRefresh();
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (activity != null && networkReceiver != null)
            activity.unregisterReceiver(networkReceiver);
    }

    /**
     * State codes: 1 is missing location or profile, 2 is no network, 3 is no saved posts, 4 is a
     * reply that could not be parsed, 5 is a server problem, and any other value shows
     * "Loading...". With isLoading true it also rebinds the adapter and stops every spinner; any
     * exception here is printed and ignored.
     */
    private void showEmptyState(int state, boolean isLoading) {
        try {
            recyclerView.setLoadingMore(false);

            switch (state) {
                case 1:
                    // Requires the host to be ProfileActivity; when it was not opened from the
                    // dashboard the user is asked to update basic details and the empty view gets
                    // no tap action.
                    if (!((ProfileActivity) activity).isFromDashboard) {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.update_basic_details));
                        setEmptyAction(-1);
                    } else if (AppUtils.isLocationEnabled(activity)) {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        // Records that a location is awaited; the waiting-location broadcast
                        // handled in StateReceiver then triggers onRefresh.
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyAction(-1);
                    } else {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        // Code 6 makes a tap on the empty view open the location settings.
                        setEmptyAction(6);

                    }
                    break;
                case 2:
                    recyclerView.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyAction(-1);
                    break;
                case 3:
                    // A user type of 0 or an updated profile shows the no-saved-posts message with
                    // a tap-to-retry; otherwise the user is asked to update basic details with no
                    // tap action.
                    if (PrefUtils.getInt(getResources().getString(R.string.PREF_USER_TYPE), -1) == 0) {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, "No Saved Wires");
                        setEmptyAction(3);
                        break;
                    } else if (AppUtils.isProfileUpdated(activity)) {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, "No Saved Wires");
                        setEmptyAction(3);
                        break;
                    } else {
                        recyclerView.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.update_basic_details));
                        setEmptyAction(-1);
                        break;
                    }
                case 4:
                    recyclerView.setEmptyMessage(2131231271, getResources().getString(R.string.somethingwentwrong));
                    setEmptyAction(4);

                    break;
                case 5:
                    recyclerView.setEmptyMessage(2131231271, getResources().getString(R.string.problem_with_server));
                    setEmptyAction(5);
                    break;
                default:
                    recyclerView.setEmptyMessage(R.drawable.ic_launcher, "Loading...");
                    setEmptyAction(-1);
                    break;
            }
            // Callers pass false when spinners should be left as they are, as onLoadMore and
            // onFinishRequested do.
            if (isLoading) {
                setupAdapter();
                recyclerView.stopRefreshing();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);

        // Chooses c_2.a while the tab is visible and c_2.b while hidden.
        if (isVisibleToUser) {
            playerSelector = h.a.a.c_2.a;
        } else {
            playerSelector = h.a.a.c_2.b;
        }

        // The update is applied 200 ms later and skipped if the list view has not been created
        // yet, since this hint can arrive before onCreateView.
        handler.postDelayed(() -> {
            if (recyclerView != null) {
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);
    }

    /**
     * Sets feedMode before sending so parseResponse can merge the reply. Mode 1 falls back to the
     * no-network state when offline, while modes 2 and 3 only stop the spinners so posts already
     * shown stay; any other mode does nothing.
     */
    private void requestPosts(String[] params, int mode) {

        switch (mode) {
            case 1:// first load
                feedMode = -1;
                if (NetworkUtils.isNetworkAvailable(activity))
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/service/api/getFavPosts?", paramNames, params, false, false, this, "");
                else
                    showEmptyState(2, true);
                break;
            case 2:// refresh
                feedMode = 1;
                if (NetworkUtils.isNetworkAvailable(activity))
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/service/api/getFavPosts?", paramNames, params, false, false, this, "");
                else
                    resetLoading();
                break;
            case 3:// load more
                feedMode = 0;
                if (NetworkUtils.isNetworkAvailable(activity))
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/service/api/getFavPosts?", paramNames, params, false, false, this, "");
                else resetLoading();
                break;
            default:
                break;
        }

    }

    /**
     * Stops every loading indicator without touching the list contents or the empty message.
     */
    private void resetLoading() {
        recyclerView.setLoadingMore(false);
        recyclerView.stopRefreshing();
        recyclerView.hideProgress();
        recyclerView.hideMoreProgress();
    }

    private void setupAdapter() {
        // Setting the same adapter again makes the list rebuild its rows from the adapter's
        // current data.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Casts the host to ProfileActivity, so this fragment only works inside that activity; userId
     * stays null when the activity has no extras.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.list);
        new BottomSheetHelper(getActivity());
        if (((ProfileActivity) activity).extras != null)
            userId = ((ProfileActivity) activity).extras.getString("UserId");

        recyclerView.setRefreshingColors(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        ((ProfileActivity) activity).quickScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.scrollListTo(0, 0);
            }
        });
        current = this;
        // The argument is ignored; the call only re-installs the quickScroll listener.
        setLoading(true);
        loadPosts();
    }

    /**
     * The saved location is "lat,lng", for example "12.5,77.6" gives lat "12.5" and lon "77.6", so
     * it must contain a comma. The first page asks for 10 posts with direction "0" and post_id
     * "-1".
     */
    private void loadPosts() {
        String[] params;

        // "0,0" is the default and is treated as no known location, which shows state 1 instead of
        // sending a request.
        String latLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        Logger.log("SRINGDDDD", latLng + "");
        params = new String[]{
                userId,
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latLng.split(",")[0],
                latLng.split(",")[1],
                "10",
                "0",
                "-1",

        };

        if (!latLng.equalsIgnoreCase("0,0")) {
            // This value matches no case in showEmptyState, so the default "Loading..." message is
            // shown.
            showEmptyState(101011111, true);// show the loading state
            requestPosts(params, 1);
        } else {
            showEmptyState(1, true);
        }
        // Set even when no request was sent, so onRefreshRequested will not call loadPosts again
        // after this point.
        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_FAV_TAB_LOADED), true);
    }


    @Override
    public void onUserSelected(String response) {
        parseResponse(response);
    }

    /**
     * Synchronized with onRefresh on this fragment, so a reply is never parsed while a refresh
     * is building its parameters.
     */
    private synchronized void parseResponse(String response) {
        // An empty reply leaves posts already shown in place, or shows the server problem state if
        // there are none.
        if (response.length() > 0) {
            try {
                JSONObject feedResponse = new JSONObject(response);
                int msgId = feedResponse.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                // Replies whose message id is not 1 only stop the spinners, and an empty list shows
                // the server problem message.
                if (msgId == 1) {
                    JSONArray postsArray = feedResponse.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (postsArray != null && postsArray.length() > 0) {

                        ArrayList<FeedPost> items = new ArrayList<FeedPost>();
                        for (int i = 0; i < postsArray.length(); i++) {
                            JSONObject object = postsArray.getJSONObject(i);
                            FeedPost neaYouFeed = FeedPost.fromJson(object, getActivity());

                            // On a refresh, each post with a new non-empty id is inserted at index
                            // 0 in reply order, so a reply of A then B leaves B above A above the
                            // older posts.
                            if (feedMode == 1 && adapter != null) {

                                if (!TextUtils.isEmpty(neaYouFeed.getPostId()) && !postIds.contains(neaYouFeed.getPostId()))
                                    adapter.insertPost(neaYouFeed, 0);
                                // The id is recorded even when it was already present or empty.
                                postIds.add(neaYouFeed.getPostId());

                            }

                            // Every parsed post is collected whatever the mode, but only the
                            // first-load and load-more branches below use this list.
                            items.add(neaYouFeed);
                        }

                        // feedMode -1 is the first load, so the whole list is replaced; 0 (load
                        // more) appends the page at the end; 1 (refresh) was inserted above.
                        if (feedMode != 0 && feedMode != 1) {// first load replaces the list
                            // Only feedMode -1 reaches here, and the whole adapter content is
                            // swapped for this page.
                            adapter.replaceFeed(items);
                            adapter.notifyDataSetChanged();

                        } else if (feedMode == 0 && adapter != null) {
                            // Each post is added at the current count, so a page of 10 on a list
                            // of 20 lands at positions 20 to 29 in reply order.
                            for (FeedPost item : items)
                                adapter.insertPost(item, adapter.getPostCount());
                            adapter.notifyDataSetChanged();
                            resetLoading();
                        }
                        // Runs for all three modes once a non-empty page has been merged.
                        recyclerView.stopRefreshing();

                    } else {
                        // DATA NOT FOUND
                        if (adapter != null && adapter.getPostCount() > 0) {
                            resetLoading();
                        } else {
                            showEmptyState(3, true);
                        }
                    }
                } else if (adapter != null && adapter.getPostCount() > 0) {
                    resetLoading();
                } else {
                    showEmptyState(5, true);
                }
            } catch (JSONException e) {
                // A parse failure keeps existing posts; only an empty list switches to state 4.
                if (adapter != null && adapter.getPostCount() > 0) {
                    resetLoading();
                } else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }

        } else {

            if (activity != null) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    resetLoading();
                } else {
                    showEmptyState(5, true);
                }
            }
        }

    }


    /**
     * Clears the old quickScroll listener before adding a new one, so only one scroll-to-top
     * action is attached.
     */
    @Override
    public void setLoading(boolean loadingMore) {
        ((ProfileActivity) activity).quickScroll.setOnClickListener(null);
        ((ProfileActivity) activity).quickScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.scrollListTo(0, 0);
            }
        });
    }


    @Override
    public void onPostSelected(FeedPost post) {
        // Opens the comment editor for this post with request code 123; the edited text comes back
        // through onActivityResult.
        Intent i = new Intent(getActivity(), EditCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.getPostId());
        bundle.putString("post_content", post.getPostContent());
        bundle.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        bundle.putBoolean("isFromComment", false);

        i.putExtras(bundle);
        startActivityForResult(i, 123);
    }

    @Override
    public void onIntentStarted(Intent intent) {
        // Routes the callback to the favourite update below.
        updateFavoriteStatus(intent);
    }

    @Override
    public void onShareIntent(Intent intent) {
        // Routes the callback to the like update below.
        updateLikeStatus(intent);
    }

    @Override
    public void onIntentResult(Intent intent) {
        // Routes the callback to removal of a deleted post.
        removeDeletedPost(intent);
    }

    /**
     * The id of the last post shown is the cursor and direction "0" asks for the next page after
     * it; with an empty list or no adapter the cursor is an empty string.
     */
    @Override
    public void onLoadMore(int offset, int count, int lastVisible) {

        String postId = "";
        if (adapter != null && adapter.getPostCount() > 0) {
            postId = adapter.getFeedItem(adapter.getPostCount() - 1).getPostId();
        }

        String[] params;

        String latLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        params = new String[]{
                userId,
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latLng.split(",")[0],
                latLng.split(",")[1],
                "10",
                "0",
                postId,

        };

        if (!latLng.equalsIgnoreCase("0,0")) {
            requestPosts(params, 3);
        } else {
            // Without a location this shows state 1 with isLoading false, so the adapter is not
            // rebound.
            showEmptyState(1, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is handled here whatever the request code, and only the first post
        // whose id matches post_id case-insensitively gets the returned content.
        if (resultCode == Activity.RESULT_OK) {
            if (adapter != null) {
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    FeedPost feedItem = adapter.getFeedItem(i);
                    if (feedItem != null && !TextUtils.isEmpty(feedItem.getPostId()) && feedItem.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                        adapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter only exists from here on, which comes after onCreateView; the methods above
        // check it for null. Video autoplay follows the auto_play_video preference, defaulting to
        // true.
        adapter = new FeedAdapter(getActivity(), activity, "FavPostsFragment", this, PrefUtils.getBoolean("auto_play_video", true));

        LinearLayoutManager llm;
        llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        llm.setItemPrefetchEnabled(true);


        recyclerView.setLayoutManager(llm);
        recyclerView.setRefreshingColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        recyclerView.setHasFixedSize(false);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setRefreshListener(this);

        // Registers this fragment as the load-more listener, so onLoadMore supplies each further
        // page.
        recyclerView.setupMoreListener(this, 1);
        recyclerView.setAdapter(adapter);

        recyclerView.setCacheManager(adapter);
        // The selector starts as null and is set to the current playerSelector 200 ms later, once
        // the list has its adapter.
        recyclerView.getContainer().setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (recyclerView != null) {
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);

        // When the adapter reports a saved player state, that row's view becomes the list's active
        // player and the current selector is applied again; onViewReady applies c_2.b.
        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int i, FeedPost feed, h.a.a.h.a exoPlayerView) {
                recyclerView.setActivePlayer(i, exoPlayerView);
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }

            @Override
            public void onViewReady() {
                recyclerView.getContainer().setPlayerSelector(h.a.a.c_2.b);

            }

        });
    }

    /**
     * Only the row at position 0 is redrawn.
     */
    @Override
    public void onDismiss() {
        RecyclerView.Adapter adapter1 = adapter;
        if (adapter1 != null) {
            adapter1.notifyItemChanged(0);
        }
    }

    /**
     * Acts only while the list is empty: it shows the loading message, refreshes, then forwards
     * the call to the other tabs' static instances. If any of those is null the exception is
     * swallowed and later tabs are skipped.
     */
    @Override
    public void onFinishRequested() {
        if (adapter != null && adapter.getPostCount() <= 0) {
            showEmptyState(-1, false);
            onRefresh();
            try {
                CurrentLocationTab.activeInstance.onFinishRequested();
                BusinessLocationTab.instance.onFinishRequested();
                FollwingPosts.activeInstance.onFinishRequested();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onRefreshRequested() {

        // Runs loadPosts only while the loaded flag is unset, which loadPosts itself sets.
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_FAV_TAB_LOADED), false))
            loadPosts();

    }

    /**
     * Shares this object's lock with parseResponse. With the adapter still null, the check below
     * is false and the refresh path runs with an empty post_id.
     */
    @Override
    public synchronized void onRefresh() {

        String postId = "";
        if (adapter != null && adapter.getPostCount() > 0) {
            // Index 0 is the newest post shown, so its id is the refresh cursor.
            postId = adapter.getFeedItem(0).getPostId();
        }

        String[] params;

        String latLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // Direction "1" with the newest post's id asks for posts above the top of the list; with
        // an empty list the first-load path is used instead, with direction "0" and post_id "-1".
        params = new String[]{
                userId,
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latLng.split(",")[0],
                latLng.split(",")[1],
                "10",
                "1",
                postId,

        };

        if (!latLng.equalsIgnoreCase("0,0")) {
            // An empty list turns the request into a first load, which replaces the list instead
            // of inserting at the top.
            if (adapter != null && adapter.getPostCount() <= 0) {
                params[5] = "0";
                params[6] = "-1";
                requestPosts(params, 1);//FIRST FETCH
            } else
                requestPosts(params, 2);
        } else {
            // No known location shows state 1 and stops the spinners.
            showEmptyState(1, true);
        }
    }

    /**
     * -1 leaves the empty view with no tap action, 6 opens location settings, any other code
     * retries with onRefresh. The old listener is cleared first so only one action is active.
     */
    private void setEmptyAction(int errorCode) {
        recyclerView.getEmptyView().setOnClickListener(null);
        if (errorCode == 6) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(activity);
                }
            });
        } else if (errorCode != -1) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    /**
     * Removes only the first post whose id matches DeletedPostId case-insensitively; nothing
     * happens when the list is empty or the intent has no extras.
     */
    private void removeDeletedPost(Intent intent) {

        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("DeletedPostId");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (adapter.getFeedItem(i) != null && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {

                    adapter.removeItem(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Favouriting marks the matching post with 1, while unfavouriting removes it from this list;
     * only the first match is changed.
     */
    private void updateFavoriteStatus(Intent intent) {
        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isFav = intent.getExtras().getBoolean("isFav");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (adapter.getFeedItem(i) != null && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {

                    if (isFav) {
                        adapter.getFeedItem(i).setFavorite(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.removeItem(i);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }
    }

    /**
     * The like count moves by one from its current value, so a like on a post with 4 gives 5 and
     * marks it liked, and an unlike gives 3 and clears the mark.
     */
    private void updateLikeStatus(Intent intent) {
        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isLiked = intent.getExtras().getBoolean("isLiked");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (!TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {
                    if (isLiked) {
                        int likeCount = adapter.getFeedItem(i).getLikeCount() + 1;
                        adapter.getFeedItem(i).setLikeCount(likeCount);
                        adapter.getFeedItem(i).setLiked(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        int likeCount1 = adapter.getFeedItem(i).getLikeCount() - 1;
                        adapter.getFeedItem(i).setLikeCount(likeCount1);
                        adapter.getFeedItem(i).setLiked(0);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }
    }
}
