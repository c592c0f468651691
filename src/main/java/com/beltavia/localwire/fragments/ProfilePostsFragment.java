/*
 * Shows one profile's timeline as a paged feed. Request values come from the saved location, or
 * the last fused location if none is saved, and are posted through ApiRequestHelper with this
 * fragment as listener. onUserSelected passes the reply to parseResponse, which builds FeedPost
 * items. The shared requestType field, set just before each request, tells parseResponse whether
 * to replace the feed, prepend newer posts or append older ones. Broadcasts, activity results and
 * ActivityCallbacks then patch favourites, likes, edits and deletions in place.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.locationservices.FusedLocationProvider;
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

public class ProfilePostsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActivityCallbacks,
        UserEventListener, OnPostSelectedListener, LoadMoreListener {

    /**
     * Same value as Activity.RESULT_OK, so onActivityResult can compare result codes without the
     * Activity constant.
     */
    private static final int RESULT_OK = -1;
    /**
     * Static handle set in initViews, so other code can reach the most recently created instance
     * through ActivityCallbacks; onFinishRequested reaches the home tabs through the same pattern.
     */
    public static ActivityCallbacks currentInstance;
    Activity activity;
    SuperRecyclerView recyclerView;
    View rootView;
    String userId;
    String profileName;
    ArrayList<FeedPost> posts;
    /**
     * Ids seen while prepending newer posts; parseResponse both checks and fills it only for
     * requestType 1.
     */
    ArrayList<String> loadedPostIds;
    ProfileUpdateReceiver updateReceiver;
    /**
     * Matched by position with the eight values from buildRequestParams: user id, session token,
     * latitude, longitude, page size, direction, anchor post id and profile user id.
     */
    String requestParamNames[] = new String[]{
            "user_id", "session_id",
            "lat", "lon", "count", "direction", "post_id", "target_user_id"
    };
    /**
     * Filled by the ViewBinder during ButterKnife.bind in onViewCreated; fetchPosts shows it for a
     * first page and parseResponse hides it on every reply.
     */
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to apply player
     * selector changes 200 ms later.
     */
    final Handler handler = new Handler();
    private FeedAdapter adapter;
    // -1 replaces the feed, 1 prepends newer posts, 0 appends older posts
    private int requestType = -1;
    /**
     * Handed to the recycler container; setUserVisibleHint switches it between h.a.a.c_2.a and
     * h.a.a.c_2.b, and the delayed runnables and playlist callback reapply the current value.
     */
    private h.a.a.c_2 playerSelector = h.a.a.c_2.a;

    /**
     * Sets the empty view's tap action: code 6 opens location settings, -1 leaves no listener, and
     * any other code retries through onRefresh.
     */
    private void configureEmptyView(int reqtype) {
        // Cleared first, so that a retry or settings listener from an earlier state does not
        // survive a switch to state -1.
        recyclerView.getEmptyView().setOnClickListener(null);
        if (reqtype == 6) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(activity);
                }
            });
        } else {
            if (reqtype != -1) {
                recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
            }
        }
    }

    /**
     * Ends a refresh or paging cycle without touching data: it stops load-more, hides the progress
     * bar and recomputes the empty state.
     */
    private void finishLoading() {
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgressBar();
        recyclerView.updateEmptyState();
        recyclerView.refreshLayout();
    }

    /**
     * Maps a status code to an empty-state message and tap action. Code 1 covers missing location
     * or details, 2 no network, 3 no posts, 4 a JSON error and 5 an empty reply. Any other code
     * only runs the trailing reset.
     */
    private void showStatus(int requestType, boolean isDialogRequried) {
        try {
            recyclerView.setLoadingMore(false);
            switch (requestType) {
                case 1:
                    // From the dashboard, missing coordinates show a waiting message (and store a
                    // flag) when location is enabled, otherwise a prompt with code 6 so a tap
                    // opens settings; elsewhere the user is asked to update basic details.
                    if (((ProfileActivity) activity).isFromDashboard) {
                        if (AppUtils.isLocationEnabled(activity)) {
                            recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                            PrefUtils.putInt("WAITINGFORLOCATION", 1);
                            configureEmptyView(-1);
                            break;
                        } else {
                            recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                            configureEmptyView(6);
                            break;
                        }
                    } else {
                        recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.update_basic_details));
                        configureEmptyView(-1);
                        break;
                    }
                case 2:
                    recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    configureEmptyView(-1);
                    break;
                case 3:

                    // User type 0 always gets the no-posts message; any other type, including the
                    // -1 default when unset, gets it only when AppUtils.hasUserIdentity returns
                    // true, otherwise a toast and an update-details prompt.
                    int userType = PrefUtils.getInt(getResources().getString(R.string.PREF_USER_TYPE), -1);


                    if (userType == 0) {
                        showNoPosts();
                    } else {
                        if (AppUtils.hasUserIdentity(activity)) {
                            showNoPosts();
                        } else {
                            AppUtils.showToastTopShort(activity, "Update basic details to see news around");
                            recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.update_basic_details));
                            configureEmptyView(-1);
                        }
                    }
                    break;
                case 4:
                    recyclerView.showEmptyState(2131231271, getResources().getString(R.string.somethingwentwrong));
                    configureEmptyView(4);
                    break;
                case 5:
                    recyclerView.showEmptyState(2131231271, getResources().getString(R.string.problem_with_server));
                    configureEmptyView(5);
                    break;
            }

            // Only callers passing true reattach the adapter and reset the progress and empty
            // state; onLoadMore passes false, so a shown list is left as it is.
            if (isDialogRequried) {
                recyclerView.setAdapter(adapter);
                recyclerView.hideProgressBar();
                recyclerView.updateEmptyState();
                recyclerView.refreshLayout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * More than two back stack entries switch to the generic timeline message; otherwise the
     * profile name leads the text, and "You" (any case) takes the plural verb, so "you" gives "you
     * haven't shared anything." Every branch uses code 3, so a tap retries.
     */
    private void showNoPosts() {
        if (getFragmentManager().getBackStackEntryCount() > 2) {
            recyclerView.showEmptyState(R.drawable.ic_launcher, getResources().getString(R.string.no_results_found_timeline));
            configureEmptyView(3);
        } else {
            if (profileName.equalsIgnoreCase("You")) {
                recyclerView.showEmptyState(R.drawable.ic_launcher, profileName + " haven't shared anything.");
                configureEmptyView(3);
            } else {
                recyclerView.showEmptyState(R.drawable.ic_launcher, profileName + " hasn't shared anything.");
                configureEmptyView(3);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Picks h.a.a.c_2.a when the page becomes visible and h.a.a.c_2.b when hidden, then
        // applies it 200 ms later; the null check covers hints that arrive before onCreateView has
        // found the list.
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + isVisibleToUser + "]");

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            playerSelector = h.a.a.c_2.a;
        } else {
            playerSelector = h.a.a.c_2.b;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.getContainer().setPlayerSelector(playerSelector);
                }
            }
        }, 200);
    }

    // TYPE 1 loads the first page, 2 fetches newer posts, 3 fetches older posts
    private void fetchPosts(String[] paramValues, int TYPE) {
        // Each branch sets requestType before sending so parseResponse can merge the reply: TYPE 1
        // gives -1, TYPE 2 gives 1 and TYPE 3 gives 0. Without network a first page shows the
        // no-network status, while paging only ends the spinner.
        switch (TYPE) {
            case 1:

                requestType = -1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Blanks the empty-state text so only the animation shows while the first page
                    // loads.
                    recyclerView.showEmptyState(-1, "");
                    animationView.setVisibility(View.VISIBLE);
                    // This fragment is passed as listener, and onUserSelected forwards whatever
                    // string it receives to parseResponse.
                    new ApiRequestHelper().postWithProgress(activity,
                            "https://news-service.example/feed/api/getTimelinePosts?"
                            , requestParamNames, paramValues, false, false, this, "");

                } else
                    showStatus(2, true);

                break;

            case 2:

                requestType = 1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    new ApiRequestHelper().postWithProgress(activity,
                            "https://news-service.example/feed/api/getTimelinePosts?"
                            , requestParamNames, paramValues, false, false, this, "");
                } else
                    finishLoading();

                break;

            case 3:

                requestType = 0;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    new ApiRequestHelper().postWithProgress(activity,
                            "https://news-service.example/feed/api/getTimelinePosts?"
                            , requestParamNames, paramValues, false, false, this, "");
                } else
                    finishLoading();
                break;
        }
    }

    /**
     * Runs from onCreateView, after activity and rootView are set. It finds the list, reads the
     * profile user id and display name from ProfileActivity extras, and publishes this instance.
     * userId and profileName stay null when the activity has no extras.
     */
    private void initViews() {
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);

        new BottomSheetHelper(getActivity());
        if (((ProfileActivity) activity).extras != null) {
            userId = ((ProfileActivity) activity).extras.getString("UserId");
            profileName = ((ProfileActivity) activity).extras.getString("ProfileName");
        }
        recyclerView.setColorScheme(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        currentInstance = this;
        setLoading(true);
    }


    /**
     * Requests the first page with anchor "-1" and direction "0", or shows status 1 when no
     * coordinates exist. The timeline-loaded flag is stored either way, so onRefreshRequested will
     * not repeat this.
     */
    private void loadInitialPosts() {

        String[] paramValues = buildRequestParams("-1", "0");
        if (paramValues != null) {
            // 101011111 matches no case in showStatus, so this call only reattaches the adapter
            // and resets the progress and empty state before fetching.
            showStatus(101011111, true);
            fetchPosts(paramValues, 1);
        } else {
            showStatus(1, true);
        }
        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_TIMELINE_TAB_LOADED), true);
    }

    /**
     * Returns the eight values for requestParamNames, or null when no location is usable. A saved
     * value other than "0,0" and longer than three characters wins; for example, "12.5,77.6"
     * splits into lat "12.5" and lon "77.6", with page size "10" and the given direction and
     * anchor.
     */
    private String[] buildRequestParams(String post_id, String directon) {
        String lat_lang = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        if (!lat_lang.equalsIgnoreCase("0,0") && lat_lang.length() > 3) {
            return new String[]{
                    PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    lat_lang.split(",")[0],
                    lat_lang.split(",")[1],
                    "10", directon, post_id, userId
            };
        } else {
            // A null last location returns null, which every caller turns into status 1.
            Location currentLocation = FusedLocationProvider.getInstance(getActivity()).getBestLastLocation();
            if (currentLocation != null) {
                lat_lang = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                Logger.log("lat_lang==>1", "--" + lat_lang);
                if (lat_lang.length() > 3) {
                    return new String[]{
                            PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                            PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                            lat_lang.split(",")[0],
                            lat_lang.split(",")[1],
                            "10", directon, post_id, userId
                    };
                } else {
                    return null;
                }
            } else
                return null;
        }
    }

    /**
     * Merges one reply according to requestType. Only messageId 1 with a non-empty feed array
     * changes posts: type 1 inserts unseen posts at index 0, type 0 appends the page and -1
     * replaces the feed. Empty arrays, JSON errors and empty replies just end loading when posts
     * are shown, otherwise show status 3, 4 or 5.
     */
    private synchronized void parseResponse(String response) {
        animationView.setVisibility(View.GONE);
        if (response.length() > 0) {
            try {
                JSONObject res = new JSONObject(response);
                int msgId = res.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                if (msgId == 1) {
                    JSONArray feedsArray = res.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (feedsArray != null && feedsArray.length() > 0) {
                        // A new list for each reply. For type 1 each insert goes to index 0, so a
                        // batch A, B, C lands above the old posts as C, B, A.
                        posts = new ArrayList<>();
                        for (int i = 0; i < feedsArray.length(); i++) {

                            FeedPost post = FeedPost.fromJson(feedsArray.getJSONObject(i), getActivity());
                            {
                                posts.add(post);
                                if (requestType == 1 && adapter != null) {
                                    // An id already inserted by an earlier refresh is skipped, but
                                    // it is still added to the list again.
                                    if (!loadedPostIds.contains(post.getPostId())) {
                                        adapter.insertPost(post, 0);
                                    }
                                    loadedPostIds.add(post.getPostId());
                                }
                            }
                        }
                        // Type 1 posts are already in the adapter by this point, so only type 0
                        // appends here.
                        if (requestType == 0 || requestType == 1) {
                            if (requestType == 0 && adapter != null)
                                adapter.addPosts(posts);
                        } else {
                            adapter.replaceFeed(posts);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.hideProgressBar();
                    } else {
                        // An adapter that already has posts keeps them and only ends loading; the
                        // no-posts screen is only for an empty adapter.
                        if (adapter != null && adapter.getPostCount() > 0) {
                            finishLoading();
                        } else {
                            showStatus(3, true);
                        }
                    }
                }
            } catch (JSONException e) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    finishLoading();
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();
            }
        } else {
            // No status is shown when onCreateView has not yet stored the activity.
            if (activity != null) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    finishLoading();
                } else {
                    showStatus(5, true);
                }
            }
        }
    }

    /**
     * Removes the first row whose post id matches DeletedPostId, ignoring case; an empty adapter
     * or an intent without extras changes nothing.
     */
    private void removeDeletedPost(Intent intent) {
        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String deletedPostId = intent.getExtras().getString("DeletedPostId");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (adapter.getFeedItem(i).getPostId().equalsIgnoreCase(deletedPostId)) {
                    adapter.removeItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Sets the favourite flag of the first post matching PostId to 1 or 0 and redraws the list; a
     * missing isFav extra reads as false and clears the flag.
     */
    private void updateFavourite(Intent intent) {
        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isFavourite = intent.getExtras().getBoolean("isFav");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {
                    if (isFavourite) {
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
    }

    @Override
    public void onUserSelected(String msg) {
        parseResponse(msg);
    }

    @Override
    public void onPostSelected(FeedPost post) {
        Intent in = new Intent(getActivity(), EditCommentActivity.class);
        Bundle b = new Bundle();
        b.putString("post_id", post.getPostId());
        b.putString("post_content", post.getPostContent());
        b.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        b.putBoolean("isFromComment", false);
        in.putExtras(b);

        startActivityForResult(in, 123);
    }

    @Override
    public void onIntentStarted(Intent intent) {
        updateFavourite(intent);
    }

    @Override
    public void onIntentResult(Intent intent) {
        removeDeletedPost(intent);
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount, int remTime) {
        String post_id = "";
        if (adapter != null && adapter.getPostCount() > 0) {
            FeedPost post = adapter.getFeedItem(adapter.getPostCount() - 1);
            post_id = post.getPostId();
        }
        String[] paramValues = buildRequestParams(post_id, "0");
        if (paramValues != null) {
            fetchPosts(paramValues, 3);
        } else {
            showStatus(1, false);
        }

    }

    @Override
    public void onFinishRequested() {
        if (adapter != null && adapter.getPostCount() <= 0) {
            onRefresh();
            try {
                CurrentLocationTab.activeInstance.onFinishRequested();
                BusinessLocationTab.instance.onFinishRequested();
                FollwingPosts.activeInstance.onFinishRequested();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_TIMELINE_TAB_LOADED), false)) {
            loadInitialPosts();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedIstance) {
        super.onActivityCreated(savedIstance);

        // auto_play_video is read as true when it was never stored.
        adapter = new FeedAdapter(getActivity(), activity, "CurrentLocationTab", this,
                PrefUtils.getBoolean("auto_play_video", true));

        adapter.setCommentsEnabled(true);
        adapter.onEmptyStateChanged(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // Replaces the colour scheme that initViews set earlier.
        recyclerView.setColorScheme(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setRefreshListener(this);
        recyclerView.setLoadMoreListener(this, 5);

        recyclerView.setAdapter(adapter);
        loadInitialPosts();
        // Full-size layout with a 100-pixel bottom margin, set after the first load request is
        // sent.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setMargins(0, 0, 0, 100);
        recyclerView.setLayoutParams(layout);
        recyclerView.setCacheManager(adapter);
        // The selector is cleared at once, and the current playerSelector is reapplied 200 ms
        // later through the handler.
        recyclerView.getContainer().setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (recyclerView != null) {
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);
        // onSaveState plays the given row's player and reapplies playerSelector; onViewReady sets
        // h.a.a.c_2.b directly.
        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int position, FeedPost item, h.a.a.h.a playerView) {
                recyclerView.playVideo(position, playerView);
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
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (adapter != null) {
                for (int i = 0; i < adapter.getPostCount(); i++) {
                    FeedPost feedPost = adapter.getFeedItem(i);

                    // Posts with an empty id are skipped before comparing, ignoring case.
                    if (!TextUtils.isEmpty(feedPost.getPostId()) && feedPost.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                        adapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                        adapter.getFeedItem(i).setPostEdited(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currentlocation_tab, container, false);
        activity = getActivity();
        loadedPostIds = new ArrayList<>();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onPause() {
        ((ProfileActivity) activity).quickScroll.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().logScreenView("SCREEN_TIMELINE");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setLoading(boolean isEnbaled) {
        ((ProfileActivity) activity).quickScroll.setOnClickListener(null);

    }

    @Override
    public void onShareIntent(Intent intent) {
        updateLikeCount(intent);
    }


    /**
     * Changes the first post matching PostId: isLiked true adds one and sets liked to 1, false
     * subtracts one and sets it to 0. For example, a count of 4 becomes 5 on like and 3 on unlike.
     */
    private void updateLikeCount(Intent intent) {
        if (adapter != null && adapter.getPostCount() > 0 && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isLiked = intent.getExtras().getBoolean("isLiked");
            for (int i = 0; i < adapter.getPostCount(); i++) {
                if (adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {
                    if (isLiked) {
                        int likCount = adapter.getFeedItem(i).getLikeCount() + 1;
                        adapter.getFeedItem(i).setLikeCount(likCount);
                        adapter.getFeedItem(i).setLiked(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        int likCount = adapter.getFeedItem(i).getLikeCount() - 1;
                        adapter.getFeedItem(i).setLikeCount(likCount);
                        adapter.getFeedItem(i).setLiked(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public synchronized void onRefresh() {
        recyclerView.setRefreshing(true);
        String post_id = "";

        if (adapter != null && adapter.getPostCount() > 0) {
            FeedPost post = adapter.getFeedItem(0);
            if (!TextUtils.isEmpty(post.getPostId()))
                post_id = post.getPostId();
        }
        String[] paramValues = buildRequestParams(post_id, "1");
        if (paramValues != null) {
            if (adapter != null && adapter.getPostCount() <= 0) {
                fetchPosts(paramValues, 1);
            } else {
                fetchPosts(paramValues, 2);
            }
        } else {
            showStatus(1, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onUserUpdated(String userid, int isfollow) {
    }

    @Override
    public void onStart() {

        if (updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
        }
        updateReceiver = new ProfileUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        filter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        activity.registerReceiver(updateReceiver, filter);

        super.onStart();
    }


    /**
     * Chooses when to call onRefresh by action. Waiting-location refreshes an empty feed. A
     * network change does the same, but only when NetworkState differs from
     * NetworkChangeReceiver.lastNetworkState. A new post refreshes only a non-empty feed that is
     * not loading more.
     */
    private class ProfileUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {
                if (adapter != null && adapter.getPostCount() <= 0) {
                    onRefresh();
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {
                int currentNetworkState = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != currentNetworkState) {
                    if (adapter != null && adapter.getPostCount() <= 0) {
                        onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_newpost))) {
                // The RESPONCE extra is only logged; the refresh fetches from the server instead
                // of using it.
                Logger.log("ffffff", intent.getExtras().getString("RESPONCE"));
                if (adapter != null && !recyclerView.isLoadingMore() && adapter.getPostCount() > 0) {
                    onRefresh();
                }
            }
        }
    }

}
