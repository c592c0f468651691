/*
 * Shows a searchable, paged list of nearby deals in a swipe-to-refresh recycler view. The search,
 * refresh and load-more paths each build a nine-value parameter array from stored preferences and
 * pass it to fetchDeals, which sets requestMode and calls sendDealsRequest. The response goes to
 * parseDeals, which fills or extends the adapter or shows an empty-state message through
 * showStatusMessage. requestMode and lastId are the state shared between request and parse, with
 * lastId acting as the paging cursor. A broadcast receiver, registered in onStart and removed in
 * onStop, starts new searches on location, network and chip-deleted events.
 */
package com.beltavia.localwire.fragments.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.ProfileSearchActvity;
import com.beltavia.localwire.adapters.DealsAroundAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.dialog.LaunchTracker;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsAroundTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UserEventListener, ActivityCallbacks, OnPostSelectedListener, LoadMoreListener {
    View rootView;
    Activity activity;

    /**
     * Static reference assigned to this instance in initSearchView and shared by every instance of
     * the class.
     */
    public static ActivityCallbacks currentTab;

    // -1: first load, 1: refresh, 0: load more
    private int requestMode = -1;
    /**
     * Lets onUserSelected schedule dismissLoadingTask at most once; a TimerTask cannot be
     * scheduled twice, and Timer.schedule throws IllegalStateException if it is.
     */
    private boolean timerScheduled = false;

    @Bind(R.id.edt_search)
    ChipsMultiAutoCompleteTextview profilename_et;
    SuperRecyclerView recyclerView;
    private DealsAroundAdapter adapter;

    /**
     * Paging cursor: the smallest deal number received so far, sent as deal_id by onRefresh and
     * onLoadMore. While it is -1, onLoadMore sends nothing; searchDeals and setLoading(false)
     * reset it.
     */
    private long lastId = -1;

    DealsReceiver receiver;

    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * fragment and may touch views. Each message empties the list, then searches, or shows an
     * empty message if the text is blank.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.clearDeals();
            if (profilename_et.getText().toString().trim().length() > 0) {

                searchDeals();
            } else {
                recyclerView.showEmptyMessage(-1, "No search results");
            }
        }
    };

    Timer timer;
    /**
     * Runs on the Timer's background thread, so the LaunchTracker call is posted to the UI thread;
     * cancelling the timer afterwards stops any further tasks on it. Does nothing once the
     * fragment has no activity.
     */
    TimerTask dismissLoadingTask = new TimerTask() {

        @Override
        public void run() {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        LaunchTracker.startPeopleAroundIfReady(getActivity());
                        DealsAroundTab.this.timer.cancel();
                    }
                });
            }
        }
    };

    /**
     * Shows an empty-state message and sets what tapping it does: 1 location missing, 2 no
     * network, 3 no deals, 4 something went wrong, 5 server problem. Codes matching no case leave
     * the message unchanged. With update true, the adapter is reattached and all progress views
     * are hidden. Exceptions are printed and ignored.
     */
    private void showStatusMessage(int message, boolean update) {
        try {
            recyclerView.setLoadingMore(false);
            switch (message) {
                case 1:
                    // If location is on, the tab waits for a fix, stores WAITINGFORLOCATION=1 and
                    // has no tap action; if it is off, a tap (action 6) opens location settings.
                    if (AppUtils.isLocationEnabled(activity)) {
                        recyclerView.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyClickAction(-1);

                    } else {
                        recyclerView.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        setEmptyClickAction(6);
                    }


                    break;

                case 2:
                    recyclerView.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyClickAction(-1);
                    break;
                case 3:
                    // The search words become a comma list, e.g. "pizza burger" gives "No Deals
                    // found for pizza,burger ...". A stored radius of 2 to 99 replaces this with a
                    // radius hint (25 gives "looking around 25 kms"), 1 uses singular wording, and
                    // any other value, including the default 100, keeps the first message.
                    String emptyMessage = profilename_et.getText().toString().length() > 0 ? "No Deals found for " + profilename_et.getText().toString().trim().replaceAll("\\s", ",") + " ..." : "No Deals Around, please try again later";
                    int radius = AppUtils.parseInt(PrefUtils
                            .getString(getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS),
                                    "100"));
                    if (radius > 1 && radius < 100) {
                        emptyMessage = "No related deals found. You are looking around " + radius + " kms, increase the radius for more results.";
                    } else if (radius == 1) {
                        emptyMessage = "No related deals found. You are looking around 1 km, increase the radius for more results.";
                    }
                    recyclerView.showEmptyMessage(R.drawable.ic_launcher, emptyMessage);
                    setEmptyClickAction(3);
                    break;
                case 4:
                    recyclerView.showEmptyMessage(2131231271, getResources().getString(R.string.somethingwentwrong));
                    setEmptyClickAction(4);
                    break;
                case 5:
                    recyclerView.showEmptyMessage(2131231271, getResources().getString(R.string.problem_with_server));
                    setEmptyClickAction(5);
                    break;

            }
            if (update) {
                recyclerView.setAdapter(adapter);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                recyclerView.refreshEmptyView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the request kind for parseDeals: source 1 is a first load (-1), 2 a refresh (1), 3 a
     * load more (0); any other source does nothing. Offline, a first load shows the no-network
     * message, while refresh and load more only stop their spinners.
     */
    private synchronized void fetchDeals(final String data[], int source) {
        Logger.log("DealsRequest", Arrays.toString(data));

        switch (source) {
            case 1:
                requestMode = -1;
                if (NetworkUtils.isConnected(activity)) {


                    recyclerView.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.loading));

                    sendDealsRequest(data);


                } else {
                    showStatusMessage(2, true);
                }
                break;
            case 2:
                requestMode = 1;
                if (NetworkUtils.isConnected(activity)) {
                    sendDealsRequest(data);
                } else {
                    resetLoading();
                }
                break;
            case 3:
                requestMode = 0;
                if (NetworkUtils.isConnected(activity)) {
                    sendDealsRequest(data);
                } else {
                    resetLoading();
                }
                break;

            default:
                break;
        }

    }

    private void sendDealsRequest(String[] data) {

        // Names are paired with the data array by position: index 4 is radius, 6 search_string, 7
        // deal_id and 8 count.
        String[] params = new String[]{"user_id", "session_id", "lat", "longtd", "radius", "direction", "search_string", "deal_id", "count",};
        String latlngStr = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // Slots 6 and 4 of the caller's array are always overwritten, so the live search text and
        // the stored radius replace whatever the caller put there.
        data[6] = getSearchString();
        data[4] = PrefUtils.getString(getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS), "100");
        if (!PrefUtils.getBoolean("is_active_location", true)) {
            data[4] = "3000";
        }

        MyApplication.getApiService().getDealsAround(AppUtils.buildParams(params, data)).enqueue(new ApiCallback(new ResultListener() {
            @Override
            public void onResult(String response, int status, Throwable throwable) {
                recyclerView.setRefreshing(false);

                Logger.d(DealsAroundTab.class.getSimpleName(), "Response:" + response);

                // The load-more listener is attached again after every response, with the same
                // argument used in onActivityCreated.
                recyclerView.setupMoreListener(DealsAroundTab.this, 1);
                // Status 0 sends the body to parseDeals; on any other status, rows already shown
                // are kept and only the spinners reset, while an empty list shows the
                // server-problem message.
                if (status == 0) {
                    parseDeals(response);
                } else if (adapter != null && adapter.getItemCount() > 0) {
                    resetLoading();
                } else {
                    showStatusMessage(5, true);
                }
            }
        }, null, false, getActivity(), ""));
    }

    /**
     * Must run after ButterKnife.bind, since it configures profilename_et, and before
     * onActivityCreated, which uses the recyclerView found here.
     */
    private void initSearchView() {
        currentTab = this;
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);
        currentTab.setLoading(true);
        profilename_et.setTokenizer(new MentionTokenizer());
        profilename_et.setSingleLine(true);
        profilename_et.setENABLE_CHIP(true);
        profilename_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search action is consumed (returns true) even when the text is blank; other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (profilename_et.getText().toString().trim().length() > 0) {

                        searchHandler.sendMessage(new Message());
                        // The message is only queued above, so when the handler runs later on this
                        // thread it reads the text with the space added; getSearchString trims it
                        // off again.
                        if (!profilename_et.getText().toString().endsWith(" ")) {
                            profilename_et.setText(profilename_et.getText().toString() + " ");
                        }

                        AppUtils.hideKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Starts a search from the first page: lastId returns to -1, and deal_id -1 with count 25 is
     * sent. A stored location of exactly "0,0" means no fix yet, so the waiting message is shown
     * in place of a request. The deals-tab-loaded flag is set in both cases; onRefreshRequested
     * and the location broadcast read it.
     */
    private void searchDeals() {
        lastId = -1;
        String latlngStr = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String data[] = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlngStr.split(",")[0], latlngStr.split(",")[1].trim(),
                PrefUtils
                        .getString(getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS),
                                "100"), "0", "", "-1", "25"};

        AppUtils.hideKeyboard(getActivity());
        if (!latlngStr.equalsIgnoreCase("0,0")) {
            // 101011111 matches no case, so this only reattaches the adapter and hides the
            // progress views before fetchDeals shows its loading message.
            showStatusMessage(101011111, true);
            fetchDeals(data, 1);
        } else {
            showStatusMessage(1, true);

        }

        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_DEALS_TAB_LOADED), true);
    }

    /**
     * Handles a response according to requestMode. Each failure (empty body, message id other than
     * 1, empty resultSet, bad JSON) keeps rows already shown and only resets the spinners; if the
     * list is empty, message 5, 3 or 4 is shown.
     */
    private synchronized void parseDeals(String jsonArrayStr) {
        if (jsonArrayStr.length() <= 0) {
            if (activity != null) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    resetLoading();

                } else {
                    showStatusMessage(5, true);

                }
            }
            return;
        }

        try {
            JSONObject mainObject = new JSONObject(jsonArrayStr);
            // Parsing is followed by this check because getResources below throws once the
            // fragment is detached.
            if (getActivity() == null) {
                return;
            }

            // Data is read only when the message id is 1. Any other value is a server failure.
            if (mainObject
                    .getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {

                if (mainObject.getJSONArray("resultSet").length() > 0) {

                    Gson gson = new Gson();

                    List<DealModel> list = gson.fromJson(mainObject.getJSONArray("resultSet")
                            .toString(), new TypeToken<ArrayList<DealModel>>() {
                    }.getType());


                    // Lowers lastId to the smallest deal number in the page, except on refresh.
                    // Example: from -1 with numbers 50, 48, 49, lastId becomes 50, then 48, and 49
                    // is skipped, so the next load more asks for deal_id 48.
                    if (list.size() > 0 && requestMode != 1) {
                        for (DealModel deal : list) {
                            if (!(lastId == -1 || lastId > deal.getDealsNo()))
                                continue;
                            lastId = deal.getDealsNo();
                        }


                    }

                    // Load more (0) appends the page and notifies the adapter; a first load (-1)
                    // replaces the list through setDeals.
                    if (requestMode == 0 && adapter != null) {
                        adapter.addDeals(list);
                    }
                    if (requestMode == 0 || requestMode == 1) {
                        if (requestMode == 0 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.setDeals(list);
                    }
                    if (profilename_et != null) {
                        adapter.setHighlightText(profilename_et.getText().toString());
                    }

                    recyclerView.hideProgress();


                } else {


                    if (adapter != null && adapter.getItemCount() > 0) {
                        resetLoading();

                    } else {

                        showStatusMessage(3, true);
                    }
                }

            } else if (adapter != null && adapter.getItemCount() > 0) {
                resetLoading();
            } else {
                showStatusMessage(5, true);
            }

        } catch (JSONException e) {

            if (adapter != null && adapter.getItemCount() > 0) {
                resetLoading();

            } else {
                showStatusMessage(4, true);
            }
            e.printStackTrace();
        }

    }

    /**
     * The old listener is removed first, so a tap never repeats the action of an earlier message.
     * Code 6 opens location settings, -1 leaves the empty view inert, and any other code retries
     * through onRefresh.
     */
    private void setEmptyClickAction(int msgId) {
        recyclerView.getEmptyView().setOnClickListener(null);
        if (msgId == 6) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(activity);

                }
            });
        } else if (msgId != -1) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

        }


    }

    /**
     * Stops load-more state and every progress view without touching the adapter, so a failure
     * with rows on screen keeps them rather than showing an empty message.
     */
    private void resetLoading() {
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgress();
        recyclerView.hideMoreProgress();
        recyclerView.refreshEmptyView();
    }

    /**
     * Parses a response delivered from outside with the current requestMode, then schedules
     * dismissLoadingTask for 3000 ms later, the first time only.
     */
    @Override
    public void onUserSelected(String response) {
        parseDeals(response);
        try {
            if (!timerScheduled) {
                timerScheduled = true;
                timer.schedule(dismissLoadingTask, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next 25 deals after lastId. Without a location fix the waiting message is
     * shown, but update is false, so the list and adapter are left alone.
     */
    @Override
    public void onLoadMore(int page, int passed, int total) {

        if (lastId == -1)
            return;
        String latlngStr = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String data[] = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlngStr.split(",")[0], latlngStr.split(",")[1].trim(),
                PrefUtils
                        .getString(getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS),
                                "100"), "0", "", "" + lastId, "25"};

        if (!latlngStr.equalsIgnoreCase("0,0")) {
            fetchDeals(data, 3);
        } else {
            showStatusMessage(1, false);
        }

    }

    @Override
    public void onFinishRequested() {
        if (adapter != null && adapter.getItemCount() <= 0) {
            onRefresh();
        }
    }

    /**
     * Runs the first search only if searchDeals has not already set the deals-tab-loaded flag.
     */
    @Override
    public void onRefreshRequested() {
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_DEALS_TAB_LOADED), false))
            searchDeals();
    }

    /**
     * Each whitespace character becomes a pipe, e.g. " pizza burger " is trimmed and sent as
     * "pizza|burger"; two spaces between words give two pipes.
     */
    public String getSearchString() {

        return profilename_et.getText().toString().trim().replaceAll("\\s", "|");
    }

    /**
     * A location broadcast searches only if the tab has loaded before and holds no deals. A
     * network change refreshes an empty list when the NetworkState extra (0 if there are no
     * extras) differs from NetworkChangeReceiver.lastNetworkState. A deleted chip empties the list
     * and searches again.
     */
    private class DealsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions are compared with equalsIgnoreCase, which would throw on a null action.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {

                if (adapter != null && adapter.getDealCount() <= 0 && PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_DEALS_TAB_LOADED), false)) {
                    searchDeals();
                }

            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {

                int networkStatus = intent.getExtras() != null ? intent.getExtras()
                        .getInt("NetworkState") : 0;
                if (!(NetworkChangeReceiver.lastNetworkState == networkStatus)) {
                    if (adapter != null && adapter.getItemCount() <= 0) {
                        onRefresh();
                    }
                }


            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_chipdeleted))) {
                adapter.clearDeals();
                searchDeals();
            }


        }


    }

    /**
     * Clears the search and reloads the unfiltered list only when the trimmed text has at least
     * two characters; a single character is left as it is.
     */
    @OnClick(R.id.clear)
    public void onClick() {

        if (profilename_et.getText().toString().trim().length() > 1) {
            if (adapter != null)
                adapter.clearDeals();
            profilename_et.setText("");
            searchDeals();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When a chip is chosen in a row, the search message is queued before the chip text is
        // added to the field; the handler reads the field when it runs.
        adapter = new DealsAroundAdapter(activity, (chipText, isValid) -> {
            searchHandler.sendMessage(new Message());
            String data = profilename_et.getText().toString() + chipText.toString();
            profilename_et.setText(data);
        });
        LinearLayoutManager personLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        personLayoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(personLayoutManager);
        recyclerView.setRefreshingColors(0xff00ff00, 0xff0000ff, 0xffff0000, 0xffffff00);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setRefreshListener(this);
        recyclerView.setupMoreListener(this, 1);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come before initSearchView, which uses profilename_et; the stored activity
        // is used later by callbacks and the receiver.
        rootView = inflater.inflate(R.layout.fragment_dealsaround, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        List<Long> users = new ArrayList<>();
        initSearchView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets a static pause flag on ProfileSearchActvity; onResume clears it.
        ProfileSearchActvity.isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileSearchActvity.isPaused = false;
        MyApplication.getInstance().logScreenView("SCREEN_DEALS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A new Timer and receiver are created on each start; the receiver listens for four actions
     * and is removed in onStop.
     */
    @Override
    public void onStart() {
        timer = new Timer();
        receiver = new DealsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        filter.addAction(activity.getResources().getString(R.string.reciver_newpost));
        filter.addAction(activity.getResources().getString(R.string.reciver_chipdeleted));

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
    public void onPostSelected(FeedPost post) {

    }

    @Override
    public void onIntentStarted(Intent postId) {

    }

    @Override
    public void onIntentResult(Intent data) {

    }

    @Override
    public void onShareIntent(Intent data) {
        Logger.d("Data from dashboard", data.getStringExtra("PostId"));
    }

    @Override
    public void onUserUpdated(String userId, int operation) {

    }

    @Override
    public void onDismiss() {
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }

    }

    /**
     * true points the dashboard's quick-scroll button at scrolling the list to the top, printing
     * any cast or view error; false resets paging, empties the list and reloads from the start.
     */
    @Override
    public void setLoading(boolean isVisible) {
        if (isVisible) {

            try {
                ((DashBoardActivity) activity).quickScroll.setOnClickListener(null);
                ((DashBoardActivity) activity).quickScroll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        recyclerView.scrollListTo(0, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            lastId = -1;
            adapter.clearDeals();
            onRefresh();

        }

    }

    /**
     * Entry point for pull-to-refresh and retry taps. A stored location of three characters or
     * fewer, or "0,0", shows the waiting message. Otherwise an empty list gets a first load
     * (source 1) and a non-empty one a refresh (source 2), both sending lastId as deal_id.
     */
    @Override
    public synchronized void onRefresh() {

        String latlngStr = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        if (!(latlngStr.length() > 3) || latlngStr.equalsIgnoreCase("0,0")) {
            showStatusMessage(1, true);

            return;
        }
        String data[] = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                latlngStr.split(",")[0], (latlngStr.split(",")[1]).trim(),
                PrefUtils
                        .getString(getResources().getString(R.string.PREF_DEALS_DISTANCE_RADIOUS),
                                "100"), "0", "", "" + lastId, "25"};
        if (adapter != null && adapter.getItemCount() <= 0) {
            fetchDeals(data, 1);
        } else {
            fetchDeals(data, 2);
        }
    }
}
