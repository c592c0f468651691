/*
 * Shows a location-based feed of business posts in a pull-to-refresh, load-more list, and keeps it
 * in step with edits, likes, favourites and deletions made elsewhere. Every request is built from
 * preferences (user, session, a "lat,lon" pair, radius) and sent by loadPosts, which first sets
 * requestMode; the reply comes back through onUserSelected to parseFeedResponse, which appends
 * posts, inserts them at the top or switches to an empty state through showErrorState. A stored
 * location of "0,0" skips the request and shows the waiting-for-location state instead.
 * recyclerView is created in onCreateView, adapter in onActivityCreated and animationView only
 * once ButterKnife binds it in onViewCreated, while a broadcast receiver is registered only
 * between onStart and onStop.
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
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLocationTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, UserEventListener, ActivityCallbacks, OnPostSelectedListener {
    /**
     * Static handle to the fragment whose view was most recently created in setupRecyclerView;
     * nothing in this class resets it.
     */
    public static ActivityCallbacks instance;
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    View rootView;
    Activity activity;
    SuperRecyclerView recyclerView;
    UpdateReceiver receiver;
    //param names of feed request
    String[] paramNames = {"user_id", "session_id", "lat", "lon", "radius",
            "count", "direction", "post_id", "is_business"};
    private FeedAdapter adapter;
    // -1 before the first request, 0 for a new load or load more, 1 for a refresh
    private int requestMode = -1;
    /**
     * Cursor for load more: parseFeedResponse sets it to the id of the last post in each
     * non-refresh response, and onLoadMore sends it as post_id.
     */
    private String lastPostId;
    /**
     * Chosen by setUserVisibleHint (constant a when visible, b when hidden) and applied to the
     * recycler container after delays and in onSaveState.
     */
    private h.a.a.c_2 playerSelector;
    /**
     * Ids seen in refresh responses; a refreshed post is inserted only if its id is not here yet.
     * Created empty in onCreateView and only ever added to.
     */
    ArrayList<String> postIds;
    /**
     * Runs the 200 ms delayed player-selector updates on the looper of the thread that constructs
     * the fragment.
     */
    final Handler handler = new Handler();


    //this method will show different error states
    private void showErrorState(int errorCode, boolean isclear) {
        // Exceptions from any step are printed and swallowed, so a call made while views or
        // resources are unavailable simply stops partway.
        try {
            // Ends the load-more state first so a failed page does not leave the list waiting for
            // more items.
            recyclerView.setLoadingMore(false);
            switch (errorCode) {
                case 1:
                    // If the location provider is on, the app is only waiting for a fix, so the
                    // empty view gets no tap action; otherwise tapping it opens location settings
                    // (action 6).
                    if (AppUtils.isLocationEnabled(activity)) {
                        recyclerView.showEmptyView(R.drawable.ic_launcher, getResources()
                                .getString(R.string.waiting_for_loaction));
                        // Persists a flag marking that the feed is waiting for a location.
                        PrefUtils.saveInt("WAITINGFORLOCATION", 1);
                        setEmptyViewAction(-1);
                    } else {
                        recyclerView.showEmptyView(R.drawable.ic_launcher, getResources()
                                .getString(R.string.turn_provider_on));
                        setEmptyViewAction(6);
                    }
                    break;
                //NO internet connection error
                case 2:
                    recyclerView.showEmptyView(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyViewAction(-1);
                    break;
                //error for no POSTs
                case 3:
                    recyclerView.showEmptyView(R.drawable.ic_launcher, getResources().getString(R.string.no_results_found_bus_db));
                    setEmptyViewAction(3);
                    break;
                //General Error
                case 4:
                    recyclerView.showEmptyView(R.drawable.problem_with_server, getResources().getString(R.string.somethingwentwrong));
                    setEmptyViewAction(4);
                    break;
                //server problem error
                case 5:
                    recyclerView.showEmptyView(R.drawable.problem_with_server, getResources().getString(R.string.problem_with_server));
                    setEmptyViewAction(5);
                    break;

            }
            // With isclear the list is emptied and every progress indicator hidden; onLoadMore
            // passes false so posts already shown stay visible.
            if (isclear) {
                //clearing all the POsT from the posts array and update UI
                adapter.clearFeed();
                recyclerView.setAdapter(adapter);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                recyclerView.hideRefreshing();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * type 1 is a first or empty-list load with the full-screen animation, 2 a refresh of a
     * non-empty list, 3 a load-more page. Types 1 and 3 set requestMode 0 so the reply is
     * appended; type 2 sets 1 so new posts go to the top. Offline, type 1 replaces the list with
     * the no-network state, while 2 and 3 keep the list and only reset the indicators.
     */
    private void loadPosts(String[] args,int type) {
        switch (type){

            case 1:
                // requestMode changes before the network check, so it is updated even when no
                // request goes out.
                requestMode = 0;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Clears any earlier empty-state message before the loading animation appears.
                    recyclerView.showEmptyView(-1, "");
                    animationView.setVisibility(View.VISIBLE);
                    // When is_active_location is off, the radius at args[4] is forced to 3000,
                    // overwriting the caller's array in place.
                    if (!PrefUtils.getBoolean("is_active_location",true)){
                        args[4]="3000";
                    }
                    // This fragment is passed as the listener; its onUserSelected forwards the
                    // reply to parseFeedResponse.
                    new ApiRequestHelper().postWithProgress(activity, "https://vendors.example/api/getVendPosts?", paramNames,
                            args, false, false, this, "");
                } else {
                    showErrorState(2,true);
                }

                break;
            case 2:
                requestMode = 1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (!PrefUtils.getBoolean("is_active_location",true)){
                        args[4]="3000";
                    }
                    new ApiRequestHelper().postWithProgress(activity, "https://vendors.example/api/getVendPosts?", paramNames,
                            args, false,false, this,"");
                } else {
                    showCrouton(getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT);
                }

                break;
            case 3:
                requestMode = 0;
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (!PrefUtils.getBoolean("is_active_location",true)){
                            args[4]="3000";
                        }
                        new ApiRequestHelper().postWithProgress(activity, "https://vendors.example/api/getVendPosts?", paramNames,
                                args, false,false,this,"");
                    } else {
                        showCrouton(getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT);
                    }

                break;

        }
    }
    private void setupRecyclerView() {
        // Publishes this fragment through the static instance field each time its view is created.
        instance = this;
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setRefreshingColor(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        // onActivityCreated repeats these listener calls with a different colour set once the
        // adapter exists.
        recyclerView.setRefreshListener(this);
        recyclerView.setupMoreListener(this, 1);
    }

    //this method will load first feed
    private void loadFeed() {
        // The default "0,0" stands for no known location. The stored value must contain a comma,
        // because index 1 of the split is read directly.
        String lat_lng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // Values line up with paramNames: count 10, direction 0, post_id -1 because there is no
        // cursor yet, is_business 1. For "12.5,77.6", lat is "12.5" and lon is "77.6".
        String[] postparams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), lat_lng.split(",")[0],
                lat_lng.split(",")[1], PrefUtils.getString(getResources().getString(R.string.PREF_BUESS_DISTANCE_RADIOUS), "5"),
                "10", "0", "-1", "1"};
        if (!lat_lng.equalsIgnoreCase("0,0")) {
            // no matching error state, only clears the list
            showErrorState(101011111, true);
            loadPosts(postparams,1);
        } else {
            showErrorState(1, true);
        }
        // The loaded flag is saved even when no location is available, so onRefreshRequested will
        // not call loadFeed again while the flag stays true.
        PrefUtils.saveBoolean(activity.getResources().getString(R.string.PREF_IS_BUS_TAB_LOADED), true);
    }

    //this method parse the feed responce
    private synchronized void parseFeedResponse(String responcestring) {

        // Hidden before any check, so the animation also goes away on failure and on an unhandled
        // message id.
        animationView.setVisibility(View.GONE);
        //check if string is empty   
        if (responcestring.length() > 0)
            try {
                JSONObject rootobj = new JSONObject(responcestring);
                //check message Id 
                if (rootobj.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray postArray = rootobj.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    //check if postArray has POST
                    if (postArray != null && postArray.length() > 0) {
                        ArrayList<FeedPost> postlist = new ArrayList<>();
                        //parsing individual post
                        for (int i = 0; i < postArray.length(); i++) {

                            FeedPost post = FeedPost.fromJson(postArray.getJSONObject(i), getActivity());
                            // Refresh: each post with a new id is inserted at index 0 in response
                            // order, so new posts [A, B] end up as B, A above the old top. The id
                            // is recorded even when it is empty or already present.
                            if (requestMode == 1 && adapter != null) {
                                if (!TextUtils.isEmpty(post.getPostId()) &&
                                        !postIds.contains(post.getPostId())) {
                                    adapter.insertPost(post, 0);
                                }
                                postIds.add(post.getPostId());
                            } else {
                                // Non-refresh: after the loop this holds the id of the array's
                                // last post, the cursor for the next load more.
                                lastPostId = post.getPostId();
                            }
                            //adding post in post list

                            postlist.add(post);
                        }

                        //Updating UI

                        if (requestMode != 0 && requestMode != 1) {
                            // Reached only with requestMode -1, before any loadPosts call, and the
                            // whole feed is replaced. Refresh mode adds nothing below because the
                            // loop has already inserted its posts.
                            adapter.replaceFeed(postlist);
                            adapter.notifyDataSetChanged();
                        } else if (requestMode == 0) {
                            if (adapter != null) {
                                // Append path for types 1 and 3; with a null adapter the parsed
                                // page is dropped.
                                adapter.addPosts(postlist);
                            }
                        }
                        recyclerView.hideProgress();
                    } else {
                        // An empty page leaves any posts already shown in place; with none, the
                        // no-posts state (3) replaces the list and tapping it retries.
                        if (adapter != null && adapter.getPostCount() > 0) {
                            showCrouton(getResources().getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        } else {
                            showErrorState(3, true);
                        }
                    }
                }
            } catch (JSONException e1) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    showCrouton(getResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showErrorState(4, true);
                }
                e1.printStackTrace();
            }
        else {
            // Skipped while activity is still null, that is, before onCreateView has run.
            if (activity != null) {
                if (adapter != null && adapter.getPostCount() > 0) {
                    showCrouton(getResources().getString(R.string.crouton_problem_with_server), CroutonStyle.ALERT);
                } else {
                    showErrorState(5, true);
                }
            }
        }
    }

    //makes the empty view retry the request or open the location settings
    private void setEmptyViewAction(int errorCode) {
        // The previous listener is cleared first so an earlier retry or settings action cannot
        // linger: 6 opens location settings, -1 leaves no action, and every other code retries
        // through onRefresh.
        recyclerView.getEmptyView().setOnClickListener(null);
        if (errorCode == 6) {
            recyclerView.getEmptyView().setOnClickListener(v -> AppUtils.openLocationSettings(activity));
        } else if (errorCode != -1) {
            recyclerView.getEmptyView().setOnClickListener(v -> onRefresh());
        }
    }

    //message and style are not shown, only the loading indicators are reset
    private void showCrouton(String message, CroutonStyle style) {
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgress();
        recyclerView.hideMoreProgress();
        recyclerView.hideRefreshing();
    }

    @Override
    public void onUserSelected(String response) {
        // Requests made in loadPosts pass this fragment as their listener, and their replies are
        // parsed here.
        parseFeedResponse(response);
    }

    @Override
    public void onPostSelected(FeedPost feedPost) {
        // Opens the comment editor for this post with request code 123; onActivityResult applies
        // the edited text when the editor returns.
        Intent intent = new Intent(getActivity(), EditCommentActivity.class);
        Bundle b = new Bundle();
        b.putString("post_id", feedPost.getPostId());
        b.putString("post_content", feedPost.getPostContent());
        b.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        b.putBoolean("isFromComment", false);
        intent.putExtras(b);
        startActivityForResult(intent, 123);
    }


    @Override
    public void onUserUpdated(String response, int id) {

    }

    /**
     * Removes the first post whose id matches the DeletedPostId extra, ignoring case; nothing
     * happens for an empty adapter, missing extras or no match.
     */
    private void removeDeletedPost(Intent intent) {


        if (adapter == null || adapter.getPostCount() <= 0) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        String postId = intent.getExtras().getString("DeletedPostId");
        // The count is re-read on each pass, and the loop stops right after the removal, so
        // shifted indices are never visited.
        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null    && !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId())
                    && adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {
                adapter.removeItem(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets favourite to 1 or 0 from the isFav extra, which is false when absent, on the first post
     * whose id matches PostId, ignoring case.
     */
    private void updateFavourite(Intent intent) {

        if (adapter == null || adapter.getPostCount() <= 0) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        String postId = intent.getExtras().getString("PostId");
        boolean isfavourite = intent.getExtras().getBoolean("isFav");

        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null &&
                    adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {

                if (isfavourite) {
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
     * Marks the first post matching PostId as liked (1) or not liked (0) from the isLiked extra,
     * which is false when absent; posts with empty ids are skipped.
     */
    private void updateLikeState(Intent intent) {

        if (adapter == null || adapter.getPostCount() <= 0) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        String postId = intent.getExtras().getString("PostId");
        boolean isLiked = intent.getExtras().getBoolean("isLiked");

        for (int i = 0; i < adapter.getPostCount(); i++) {
            if (adapter.getFeedItem(i) != null &&    !TextUtils.isEmpty(adapter.getFeedItem(i).getPostId()) &&
                    adapter.getFeedItem(i).getPostId().equalsIgnoreCase(postId)) {

                if (isLiked) {
                    int likecount = adapter.getFeedItem(i).getLikeCount();
                    adapter.getFeedItem(i).setLikeCount(likecount);
                    adapter.getFeedItem(i).setLiked(1);
                    adapter.notifyDataSetChanged();

                } else {
                    int likecount = adapter.getFeedItem(i).getLikeCount();
                    adapter.getFeedItem(i).setLikeCount(likecount);
                    adapter.getFeedItem(i).setLiked(0);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * ActivityCallbacks hooks: a started intent carries a favourite change, a result intent a
     * deletion, and onShareIntent a like change.
     */
    @Override
    public void onIntentStarted(Intent intent) {
        updateFavourite(intent);
    }

    @Override
    public void onIntentResult(Intent intent) {
        removeDeletedPost(intent);
    }

    /**
     * Asks for the page after lastPostId, or from -1 when the list is empty, using direction 0
     * like the first load. Without a location it shows the waiting state but keeps existing posts
     * (isclear false), and when offline, loadPosts type 3 keeps them as well.
     */
    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int threshold) {

        // The local shadows the field; this.lastPostId is the cursor saved from the last appended
        // page.
        String lastPostId;

        if (adapter != null && adapter.getPostCount() > 0) {
            lastPostId = this.lastPostId;
        } else {
            lastPostId = "-1";
        }

        String lat_lng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String[] postparams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), lat_lng.split(",")[0],
                lat_lng.split(",")[1], PrefUtils.getString(getResources().getString(R.string.PREF_BUESS_DISTANCE_RADIOUS), "5"),
                "10", "0", lastPostId, "1"};
        if (!lat_lng.equalsIgnoreCase("0,0")) {
            loadPosts(postparams,3);
        } else {
            showErrorState(1, false);
        }
    }

    /**
     * Refreshes only when the adapter exists and holds no posts; a null adapter does nothing.
     */
    @Override
    public void onFinishRequested() {
        if (adapter != null && adapter.getPostCount() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Loads the first feed only while PREF_IS_BUS_TAB_LOADED is false; loadFeed itself sets
        // that flag to true.
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_BUS_TAB_LOADED), false)) {
            loadFeed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter only exists from here on; setLoading(false) uses it without a null check, so
        // it needs this to have run. auto_play_video defaults to true.
        adapter = new FeedAdapter(getActivity(), activity, "BusinessLocationTab",this, PrefUtils.getBoolean("auto_play_video",true));
        adapter.setGroupByUser(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setRefreshingColor(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        recyclerView.setRefreshListener(this);
        recyclerView.setupMoreListener(this, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setCacheManager(adapter);
        // The container starts with a null selector; 200 ms later the selector chosen by
        // setUserVisibleHint is applied if recyclerView still exists.
        recyclerView.getContainer().setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (recyclerView!=null) {
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);
        // onSaveState makes the given player active and restores the current selector; onViewReady
        // switches the container to constant b of h.a.a.c_2.
        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int currentVisibility, FeedPost feedPost, h.a.a.h.a playerView) {
                recyclerView.setActivePlayer(currentVisibility,playerView);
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
        // -1 is Activity.RESULT_OK. Any request code is accepted: the first post whose id matches
        // the post_id extra, ignoring case, gets the new content and is marked as edited (1).
        if (resultCode == -1 && !(adapter == null)) {
            for (int i = 0; i < adapter.getPostCount(); i++) {
                FeedPost post = adapter.getFeedItem(i);
                if (post != null && !TextUtils.isEmpty(post.getPostId()) &&
                        post.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_currentlocation_tab, container, false);
        // activity is cached here and never cleared, so later null checks on it only catch calls
        // made before this point.
        activity = getActivity();
        postIds = new ArrayList<>();
        setupRecyclerView();
        // FLAG_SECURE is set on the whole host window, which keeps its content out of screenshots
        // and non-secure displays; nothing in this class clears it.
        if (getActivity() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        return rootView;
    }

    @Override
    public void onResume() {
        // Logs a screen view under SCREEN_VENDORS before the superclass resume.
        MyApplication.getInstance().logScreenView("SCREEN_VENDORS");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {

        // A new receiver is registered on every start and unregistered in onStop, so the three
        // actions are handled only while the fragment is started.
        receiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        filter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        activity.registerReceiver(receiver, filter);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills animationView through the generated ViewBinder; it stays null until this runs, so
        // loadPosts type 1 and parseFeedResponse must not be called earlier.
        ButterKnife.bind(this, view);


    }

    @Override
    public void onShareIntent(Intent intent) {
        updateLikeState(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visible tabs use selector a and hidden ones b. The choice is applied 200 ms later
            // and only if recyclerView exists, since this hint can arrive before the view is
            // created.
            playerSelector = h.a.a.c_2.a;
        } else {
            playerSelector = h.a.a.c_2.b;
        }
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + isVisibleToUser +"--"+ playerSelector + "]");
        handler.postDelayed(() -> {
            if (recyclerView!=null) {
                recyclerView.getContainer().setPlayerSelector(playerSelector);
            }
        }, 200);
    }

    @Override
    public void onDismiss() {
        if (adapter != null){
            // Only the first row is redrawn.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // While loading, the host's quickScroll gets a do-nothing listener, and the cast requires
        // the host to be a DashBoardActivity. When loading ends, the feed is cleared and reloaded:
        // with zero posts, onRefresh takes the type 1 path with post_id -1.
        if (isLoading) {
            ((DashBoardActivity)activity).quickScroll.setOnClickListener(null);
            ((DashBoardActivity)activity).quickScroll.setOnClickListener(v -> {
            });
        } else {
            adapter.clearFeed();
            onRefresh();
        }
    }

    /**
     * Asks for posts newer than the current top (direction 1, post_id of item 0), or uses -1 when
     * the list is empty or the top id is empty. For example, a top post with id 812 sends post_id
     * 812 as type 2, while an empty list sends -1 as type 1, whose reply is appended. A null
     * adapter also takes type 2.
     */
    @Override
    public synchronized void onRefresh() {
        Logger.debug("onTabChangeListener-->", "-->onRefresh");
        String postId = "-1";
        if (adapter != null && adapter.getPostCount() > 0) {
            FeedPost post = adapter.getFeedItem(0);
            if (post != null) {
                postId = post.getPostId();
            }
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "-1";
        }
        String lat_lng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String[] postparams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), lat_lng.split(",")[0],
                lat_lng.split(",")[1], PrefUtils.getString(getResources().getString(R.string.PREF_BUESS_DISTANCE_RADIOUS), "5"),
                "10", "1", postId, "1"};
        if (!lat_lng.equalsIgnoreCase("0,0")) {
            if (adapter != null && adapter.getPostCount() <= 0) {
                loadPosts(postparams,1);
            } else {
                loadPosts(postparams,2);
            }
        } else {
            // Without a location the list is cleared and the waiting state shown, even if posts
            // were visible.
            showErrorState(1, true);

        }
    }


    // catch location update intent and refresh the list
    private class UpdateReceiver extends BroadcastReceiver {

        /**
         * Every branch goes through onRefresh, so the same location check and type 1 or type 2
         * choice apply.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Waiting-location broadcast: a location may now be known, so an empty list is
            // refreshed and a non-empty one is left alone.
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {

                if (adapter != null && adapter.getPostCount() <= 0) {
                    onRefresh();
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {

                // Network change: an empty list is refreshed only when the broadcast's
                // NetworkState differs from NetworkChangeReceiver.lastNetworkState.
                int state = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != state) {
                    if (adapter != null && adapter.getPostCount() <= 0) {
                        onRefresh();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_newpost))) {
                intent.getExtras().getString("RESPONCE");
                if (!(adapter == null)) {
                    // New-post broadcast: asks for newer posts only when the list is non-empty and
                    // not in the middle of loading more.
                    if (!recyclerView.isLoadingMore() && adapter.getPostCount() > 0) {
                        onRefresh();
                    }
                }
            }

        }
    }
}
