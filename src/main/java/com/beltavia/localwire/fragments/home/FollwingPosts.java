/*
 * Shows a paged feed of posts from followed users in a pull-to-refresh, load-more list, fetching
 * pages from the follow-posts API with the user id, session, stored location and an anchor post
 * id. onRefresh, onLoadMore and loadInitialPosts build the parameter array and call fetchPosts,
 * which records a mode in requestMode; the reply comes back through replyFor into parseResponse,
 * which replaces, prepends or appends posts on the FeedAdapter according to that mode. Empty,
 * failed or location-less states go to showStatusMessage, which also sets what a tap on the empty
 * view does. The views must exist before the adapter: onCreateView finds the list, onViewCreated
 * binds the animation view, and onActivityCreated builds and attaches the adapter. A broadcast
 * receiver registered in onStart and removed in onStop refreshes the list on location, network and
 * new-post events, while results from other screens patch single posts in place.
 */
package com.beltavia.localwire.fragments.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.LocationUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollwingPosts extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, UserEventListener, ActivityCallbacks, OnPostSelectedListener {
    /**
     * Static and set each time setupRecyclerView runs, so it points at the fragment whose view was
     * created most recently.
     */
    public static ActivityCallbacks activeInstance;
    Activity activity;
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    SuperRecyclerView superRecyclerView;
    /**
     * Ids of posts handled by newer-posts replies; only those replies check it, so a post already
     * inserted at the top is not inserted twice. An id is appended even when it is already
     * present.
     */
    ArrayList<String> seenPostIds;
    /**
     * Order must match every params array built here, because values are paired with these names
     * by position; for example index 6 is sent as post_id.
     */
    String[] requestParamNames = new String[]{"user_id", "session_id",
            "lat", "lon", "count", "direction", "post_id",};
    View rootView;
    FollwingPosts.FollowingPostsReceiver networkReceiver;
    private FeedAdapter adapter;
    /**
     * Id of the last post in the most recent replace or append reply; onLoadMore sends it as the
     * anchor for the next older page.
     */
    private String lastPostId;
    /**
     * Set from the fragment's visibility in setUserVisibleHint and handed to the list's container
     * only by the delayed tasks and onSaveState.
     */
    private h.a.a.c_2 playerSelector;
    /**
     * -1 means a first load that replaces the list, 1 means newer posts are prepended, and 0 means
     * older posts are appended. parseResponse branches on this value, so each reply sets it back
     * to the value its request went out with (replyFor).
     */
    private int requestMode = -1;
    /**
     * Created when the fragment is constructed, so its delayed tasks run on that thread's looper.
     */
    final Handler handler = new Handler();

    /**
     * Stops every loading, progress and refresh indicator on the list, so a failed or empty newer
     * or older fetch leaves nothing spinning while the posts already shown stay.
     */
    private void showCrouton(String message, CroutonStyle style) {
        superRecyclerView.setLoadingMore(false);
        superRecyclerView.hideProgress();
        superRecyclerView.hideMoreProgress();
        superRecyclerView.stopRefreshing();
    }

    // statusId: 1 no location, 2 no network, 3 no posts, 4 parse error, 5 server error; other values only reset the list
    private void showStatusMessage(int statusId, boolean isReplace) {
        // Each case picks the empty-view text and the tap action set through setEmptyViewAction;
        // loading-more is always turned off, and isReplace also reattaches the adapter and clears
        // every progress indicator.
        try {
            superRecyclerView.setLoadingMore(false);
            switch (statusId) {
                case 1:
                    // Location is on but no fix is stored yet, so the view waits with no tap
                    // action and stores the WAITINGFORLOCATION flag; the waiting-location
                    // broadcast later leads to onRefresh.
                    if (LocationUtils.isLocationEnabled(activity)) {
                        superRecyclerView.showEmptyView(R.drawable.ic_launcher, getAppResources().getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyViewAction(-1);
                    } else {
                        // With the provider off, action 6 makes a tap on the empty view open the
                        // location settings.
                        superRecyclerView.showEmptyView(R.drawable.ic_launcher, getAppResources().getString(R.string.turn_provider_on));
                        setEmptyViewAction(6);
                    }
                    break;
                case 2:
                    superRecyclerView.showEmptyView(R.drawable.ic_launcher, getAppResources().getString(R.string.no_network));
                    setEmptyViewAction(-1);
                    break;
                case 3:
                    superRecyclerView.showEmptyView(R.drawable.ic_launcher, "Follow people around and don't miss any of their posts, tap to retry.");
                    setEmptyViewAction(3);
                    break;
                case 4:
                    superRecyclerView.showEmptyView(2131231271, getAppResources().getString(R.string.somethingwentwrong));
                    setEmptyViewAction(4);
                    break;
                case 5:
                    superRecyclerView.showEmptyView(2131231271, getAppResources().getString(R.string.problem_with_server));
                    setEmptyViewAction(5);
                    break;
            }
            if (isReplace) {
                superRecyclerView.setAdapter(adapter);
                superRecyclerView.hideProgress();
                superRecyclerView.hideMoreProgress();
                superRecyclerView.stopRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // strWhich: 1 first load, 2 newer posts, 3 older posts
    private void fetchPosts(String[] params, int strWhich) {
        // requestMode is set before the request so replyFor captures the same value; for example
        // strWhich 3 stores 0 and its reply is later appended. Only the first load clears the
        // empty view, shows the animation and shows the no-network status, while the other two
        // keep the list and just stop the indicators.
        switch (strWhich) {
            case 1:
                requestMode = -1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    superRecyclerView.showEmptyView(-1, "");
                    animationView.setVisibility(View.VISIBLE);
                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getFollowPosts?",
                            requestParamNames, params, false, false, replyFor(requestMode), "");
                } else {
                    showStatusMessage(2, true);
                }
                break;
            case 2:
                requestMode = 1;
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getFollowPosts?",
                            requestParamNames, params, false, false, replyFor(requestMode), "");
                } else {
                    showCrouton(getAppResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT);
                }
                break;
            case 3:
                requestMode = 0;
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    new ApiRequestHelper().postWithProgress(activity, "https://feeds.example/app/api/getFollowPosts?",
                            requestParamNames, params, false, false, replyFor(requestMode), "");
                } else {
                    showCrouton(getAppResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT);
                }
                break;
            default:
                break;
        }
    }

    /** Hands a reply on to onUserSelected in the mode of the request it answers. */
    private UserEventListener replyFor(final int mode) {
        // The mode is captured per request: if a load-more (0) goes out and then a refresh sets
        // requestMode to 1, the load-more reply still sets it back to 0 before parsing, so its
        // posts are appended rather than prepended.
        return new UserEventListener() {
            @Override
            public void onUserSelected(String result) {
                requestMode = mode;
                FollwingPosts.this.onUserSelected(result);
            }

            @Override
            public void onUserUpdated(String s, int i) {

            }
        };
    }

    /**
     * Runs from onCreateView after rootView is inflated and registers this fragment as the refresh
     * and load-more listener; onActivityCreated repeats that registration along with attaching the
     * adapter.
     */
    private void setupRecyclerView() {
        activeInstance = this;
        superRecyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);
        superRecyclerView.setRefreshingColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setupMoreListener(this, 1);
    }

    private void loadInitialPosts() {
        // Location is stored as "lat,lon", with "0,0" as the default meaning no fix yet; for
        // example "12.5,77.6" splits into lat "12.5" and lon "77.6". The stored value must contain
        // a comma for the [1] index below.
        String latLng = PrefUtils.getString(getAppResources().getString(R.string.PREF_LAT_LNG), "0,0");
        final String userId = PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), "");
        final String sessionToken = PrefUtils.getString(getAppResources().getString(R.string.PREF_SESSION_TOKEN), "");

        // Count 10, direction 0 and anchor -1 request the first page with no anchor post.
        String[] params = {userId, sessionToken, latLng.split(",")[0], latLng.split(",")[1], "10", "0",
                "-1",};
        if (!latLng.equalsIgnoreCase("0,0")) {
            showStatusMessage(101011111, true);
            fetchPosts(params, 1);
        } else {
            showStatusMessage(1, true);
        }
        // Marks the tab as loaded even when no location was available, so onRefreshRequested skips
        // this method afterwards and later loads come from onRefresh.
        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_FOLLWING_TAB_LOADED), true);
    }

    /**
     * Runs for every reply. Only a message id of 1 is handled; any other id just hides the
     * animation. Only JSONException is caught, and an empty body is shown as a server problem.
     */
    private synchronized void parseResponse(String responce) {
        animationView.setVisibility(View.GONE);
        if (responce.length() > 0) {
            try {
                JSONObject jObject = new JSONObject(responce);
                if (jObject.getInt(getAppResources()
                        .getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray jFeedPostArray = jObject.getJSONArray(getAppResources()
                            .getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (jFeedPostArray != null && jFeedPostArray.length() > 0) {
                        ArrayList<FeedPost> Posts = new ArrayList<FeedPost>();
                        for (int i = 0; i < jFeedPostArray.length(); i++) {
                            FeedPost nowItem = FeedPost.fromJson(jFeedPostArray
                                    .getJSONObject(i), getActivity());
                            Posts.add(nowItem);
                            // Only replace and append replies move the anchor; after the loop
                            // lastPostId holds the id of the batch's final item, so posts 50, 49,
                            // 48 leave 48.
                            if (requestMode != 1) {
                                lastPostId = nowItem.getPostId();
                            }
                        }
                        // Walks the batch from its end, passing each post to insertPost with 1; a
                        // post with an empty id or one already seen is skipped, but its id is
                        // still recorded.
                        if (requestMode == 1 && adapter != null) {
                            for (int i = Posts.size() - 1; i >= 0; i--) {
                                FeedPost currentPost = Posts.get(i);
                                if (!TextUtils.isEmpty(currentPost.getPostId())
                                        && !seenPostIds.contains(currentPost.getPostId())) {
                                    adapter.insertPost(currentPost, 1);
                                }
                                seenPostIds.add(currentPost.getPostId());
                            }
                        }

                        // Newer posts were already inserted above, so mode 1 does nothing more
                        // here; mode 0 appends the batch and mode -1 replaces the whole feed and
                        // redraws every row.
                        if (requestMode == 0 || requestMode == 1) {
                            if (requestMode == 0 && adapter != null) {
                                adapter.addPosts(Posts);
                            }
                        } else {
                            adapter.replaceFeed(Posts);
                            adapter.notifyDataSetChanged();
                        }

                        superRecyclerView.hideProgress();
                    } else {
                        // An empty result keeps a non-empty list and only stops the indicators;
                        // with no posts it shows the no-posts status with tap-to-retry.
                        if (adapter != null && adapter.getPostCount() > 0) {
                            showCrouton(getAppResources().getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        } else {
                            showStatusMessage(3, true);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed body is handled the same way: existing posts stay, or the
                // parse-error status appears when there are none.
                if (adapter != null && adapter.getPostCount() > 0) {
                    showCrouton(getAppResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showStatusMessage(4, true);
                }
                e.printStackTrace();
            }
        } else {
            // The status is skipped while activity is still null, as it is before onCreateView
            // runs.
            if (activity != null) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    showCrouton(getAppResources().getString(R.string.crouton_problem_with_server), CroutonStyle.ALERT);
                } else {
                    showStatusMessage(5, true);
                }
            }
        }
    }

    @Override
    public void onUserUpdated(String s, int i) {

    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public void onUserSelected(String result) {
        // Callback from ApiRequestHelper (through replyFor) carrying the raw response body.
        parseResponse(result);
    }

    @Override
    public void onPostSelected(FeedPost nowItem) {
        // Opens the comment editor with request code 123; onActivityResult applies the edited
        // content when it returns RESULT_OK.
        Intent intent = new Intent(getActivity(), EditCommentActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("post_id", nowItem.getPostId());
        mBundle.putString("post_content", nowItem.getPostContent());
        mBundle.putString("user_id", PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), ""));
        mBundle.putBoolean("isFromComment", false);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 123);
    }

    /**
     * Removes the first post whose id matches DeletedPostId, ignoring case; nothing changes if the
     * list is empty, there are no extras or no id matches.
     */
    private void removeDeletedPost(Intent data) {
        if (adapter != null && adapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String deletedPostId = data.getExtras().getString("DeletedPostId");
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    if (adapter.getFeedItem(i).getPostId().
                            equalsIgnoreCase(deletedPostId)) {
                        adapter.removeItem(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the favorite flag of the first post with a matching id to 1 or 0 from isFav, then stops
     * scanning.
     */
    private void updateFavoritePost(Intent data) {
        if (adapter != null && adapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String post_id = data.getExtras().getString("PostId");
                boolean isFav = data.getExtras().getBoolean("isFav");
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    if (adapter.getFeedItem(i).getPostId().
                            equalsIgnoreCase(post_id)) {
                        if (isFav) {
                            adapter.getFeedItem(i).setFavorite(1);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            adapter.getFeedItem(i).setFavorite(0);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves the like count by one along with the liked flag, so a count of 4 becomes 5 when
     * isLiked is true and 3 when false; only the first matching post changes.
     */
    private void updateLikedPost(Intent data) {
        if (adapter != null && adapter.getPostCount() > 0) {
            if (data.getExtras() != null) {
                String post_id = data.getExtras().getString("PostId");
                boolean isLiked = data.getExtras().getBoolean("isLiked");
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    if (adapter.getFeedItem(i).getPostId().
                            equalsIgnoreCase(post_id)) {
                        if (isLiked) {
                            int count = adapter.getFeedItem(i).getLikeCount();
                            adapter.getFeedItem(i).setLikeCount(count += 1);
                            adapter.getFeedItem(i).setLiked(1);
                            adapter.notifyDataSetChanged();
                            break;
                        } else {
                            int count = adapter.getFeedItem(i).getLikeCount();
                            adapter.getFeedItem(i).setLikeCount(count -= 1);
                            adapter.getFeedItem(i).setLiked(0);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks from other screens are routed here: a started intent carries a favorite change, an
     * intent result a deletion and a share intent a like change.
     */
    @Override
    public void onIntentStarted(Intent data) {
        updateFavoritePost(data);
    }

    @Override
    public void onIntentResult(Intent data) {
        removeDeletedPost(data);
    }

    @Override
    public void onShareIntent(Intent data) {
        updateLikedPost(data);
    }

    @Override
    public void onLoadMore(int requestedPage, int totalItemCycles, int smallThreshHold) {
        // The anchor is the last post of the latest replace or append reply, or -1 when the list
        // is empty.
        String tempLastId;
        if (adapter != null && adapter.getPostCount() > 0) {
            tempLastId = lastPostId;
        } else {
            tempLastId = "-1";
        }
        String latLng = PrefUtils.getString(getAppResources().getString(R.string.PREF_LAT_LNG), "0,0");
        final String userId = PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), "");
        final String sessionToken = PrefUtils.getString(getAppResources().getString(R.string.PREF_SESSION_TOKEN), "");
        // Direction 0 with the anchor asks for older posts; fetchPosts mode 3 becomes requestMode
        // 0, so the reply is appended.
        String[] params = {userId, sessionToken, latLng.split(",")[0], latLng.split(",")[1], "10", "0",
                tempLastId};
        if (!latLng.equalsIgnoreCase("0,0")) {

            fetchPosts(params, 3);
        } else {
            // isReplace is false here, so the posts already shown stay while the location status
            // is set.
            showStatusMessage(1, false);
        }
    }

    @Override
    public void onFinishRequested() {
        // Refreshes only when the adapter exists and holds no posts.
        if (adapter != null && adapter.getPostCount() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefreshRequested() {
        Logger.log("OnAcrifiasdcsd", "OnActivityResultListener");
        // Loads only while the tab is not marked loaded and the list is empty; loadInitialPosts
        // sets that flag, so later calls skip while it stays true.
        if (!PrefUtils.getBoolean(getAppResources()
                .getString(R.string.PREF_IS_FOLLWING_TAB_LOADED), false)) {
            if (adapter != null && adapter.getPostCount() <= 0) {
                loadInitialPosts();
            }
        }
    }

    /**
     * Depends on getActivity(), so callers must run while the fragment is attached; onRefresh
     * checks isAdded before using it.
     */
    public Resources getAppResources() {
        return getActivity().getResources();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView has found the list; its last argument
        // comes from the auto_play_video preference, which defaults to true.
        adapter = new FeedAdapter(getActivity(), activity, "FollwingPosts", this, PrefUtils.getBoolean("auto_play_video", true));
        adapter.setShowCounts(true);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        superRecyclerView.setRefreshingColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        superRecyclerView.setRefreshListener(this);
        superRecyclerView.setupMoreListener(this, 1);
        superRecyclerView.setAdapter(adapter);
        superRecyclerView.setCacheManager(adapter);

        // Applies the player selector after a 200 ms delay, checking again that the list exists
        // when the task runs; setUserVisibleHint posts the same task.
        handler.postDelayed(() -> {
            if (superRecyclerView != null) {
                superRecyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);

        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int position, FeedPost postImageData, h.a.a.h.a videoView) {
                // Records the row that saved its state as the active player, then reapplies the
                // visibility-based selector.
                superRecyclerView.setActivePlayer(position, videoView);
                superRecyclerView.getContainer().setPlayerSelector(playerSelector);
            }

            @Override
            public void onViewReady() {
                // Once the views are ready the container gets c_2.b, the same value the field
                // holds while hidden, until a delayed task or onSaveState applies playerSelector.
                superRecyclerView.getContainer().setPlayerSelector(h.a.a.c_2.b);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as an edit: every post whose id matches post_id gets the
        // returned content and the edited flag, and the loop does not stop at the first match.
        if (resultCode == Activity.RESULT_OK) {

            if (adapter != null) {
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    FeedPost postImageData = adapter.getFeedItem(i);
                    if (postImageData != null && !TextUtils.isEmpty(postImageData.getPostId()) && postImageData.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                        adapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                        adapter.getFeedItem(i).setPostEdited(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currentlocation_tab, container, false);
        activity = getActivity();
        // seenPostIds is made fresh with each view, so duplicate tracking restarts when the view
        // is recreated.
        seenPostIds = new ArrayList<>();

        setupRecyclerView();
        if (getActivity() != null) {
            // FLAG_SECURE on the host window blocks screenshots and non-secure displays for the
            // whole activity, not only this fragment.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        MyApplication.getInstance().logScreenView("SCREEN_FOLLOWING");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // A new receiver is created on each start and registered against the activity, so each
        // registration pairs with the unregister in onStop.
        networkReceiver = new FollowingPostsReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        filter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        activity.registerReceiver(networkReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null && networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds animationView, which fetchPosts and parseResponse use, so this must run before any
        // fetch.
        ButterKnife.bind(this, view);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("setUserVisibleHint",
                "called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);
        // Visible stores c_2.a and hidden stores c_2.b; the field changes at once, but it reaches
        // the container only in the delayed task, which does nothing if the list does not exist
        // yet.
        if (isVisibleToUser) {
            playerSelector = h.a.a.c_2.a;
        } else {
            playerSelector = h.a.a.c_2.b;
        }
        handler.postDelayed(() -> {
            if (superRecyclerView != null) {
                superRecyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);
    }

    @Override
    public void onDismiss() {
        if (adapter != null) {
            // Redraws only the first row.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public synchronized void onRefresh() {
        Logger.log("OnAcrifiasdcsd", "onRefresh");
        if (getActivity() != null && isAdded()) {
            // The anchor is the top post's id, or -1 when the list is empty or the top id is
            // empty; direction 1 asks for posts newer than it.
            String tempLastId = "-1";
            if (adapter != null && adapter.getPostCount() > 0) {
                tempLastId = adapter.getFeedItem(0).getPostId();
            }
            if (TextUtils.isEmpty(tempLastId)) {
                tempLastId = "-1";
            }
            String latLng = PrefUtils.getString(getAppResources().getString(R.string.PREF_LAT_LNG), "0,0");
            final String userId = PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), "");
            final String sessionToken = PrefUtils.getString(getAppResources().getString(R.string.PREF_SESSION_TOKEN), "");

            String[] params = {userId, sessionToken, latLng.split(",")[0], latLng.split(",")[1], "10", "1",
                    tempLastId,};
            // An empty list takes the first-load path and is replaced, otherwise newer posts are
            // prepended; with no adapter yet the newer-posts path is taken. For example, 20 posts
            // topped by id 50 send "1","50" as mode 2, which becomes requestMode 1.
            if (!latLng.equalsIgnoreCase("0,0")) {
                if (adapter != null && adapter.getPostCount() <= 0) {
                    fetchPosts(params, 1);
                } else {
                    fetchPosts(params, 2);
                }
            } else {
                showStatusMessage(1, true);
            }
        }
    }

    private void setEmptyViewAction(int type) {
        // The old listener is cleared first so that an action of -1 leaves no tap handler from an
        // earlier status.
        superRecyclerView.getEmptyView().setOnClickListener(null);
        switch (type) {
            case 6:
                superRecyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocationUtils.openLocationSettings(activity);
                    }
                });
                break;
            case -1:
                break;
            // Covers actions 3, 4 and 5 from showStatusMessage: a tap retries through onRefresh.
            default:
                superRecyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefresh();
                    }
                });
                break;
        }
    }

    /**
     * Runs on the main thread for the actions registered in onStart, and its only effect on the
     * list is calling onRefresh.
     */
    private class FollowingPostsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(activity.getResources()
                    .getString(R.string.reciver_waiting_location))) {
                if (adapter != null && adapter.getPostCount() <= 0) {
                    onRefresh();
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources()
                    .getString(R.string.reciver_networkchange))) {
                // Refreshes an empty list only when the reported NetworkState differs from
                // NetworkChangeReceiver.lastNetworkState.
                int netType = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != netType) {
                    if (adapter != null && adapter.getPostCount() <= 0) {
                        onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources()
                    .getString(R.string.reciver_newpost))) {
                intent.getExtras().getString("RESPONCE");

                // A new post refreshes a non-empty list unless a load-more is in flight, so the
                // newer-posts fetch does not overlap paging.
                if (adapter != null && !superRecyclerView.isLoadingMore() && adapter.getPostCount() > 0) {
                    onRefresh();
                }
            }
        }
    }
}
