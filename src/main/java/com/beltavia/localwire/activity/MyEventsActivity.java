/*
 * Shows the signed-in user's events in a paged list backed by MyEventsAdapter. setupList
 * configures the list and loads the first page, and onLoadMore asks for the next one. fetchEvents
 * records a loadMode, checks the network and calls requestEvents, whose callback hands the JSON to
 * parseEvents. parseEvents moves the shared lastEventId cursor and either replaces or appends the
 * adapter's events according to loadMode. showState and stopLoading switch between an empty-state
 * message and the list.
 */
package com.beltavia.localwire.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.MyEventsAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.home.DealsAroundTab;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEventsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    /**
     * Smallest event number received so far, sent as the my_event_sno cursor; -1 means nothing has
     * been loaded yet.
     */
    private long lastEventId = -1;
    /**
     * Set by fetchEvents before each request and read when that response is parsed: -1 first page,
     * 1 refresh, 0 load more.
     */
    private int loadMode;

    @Bind(R.id.title)
    MyTextview title;
    
    @Bind(R.id.list)
    SuperRecyclerView mList;

    MyEventsAdapter adapter;

    /**
     * Shows the empty-state message for key (1 location, 2 no network, 3 no events, 4 parse error,
     * 5 server error) and wires its tap action; an unmatched key leaves the message as it is. With
     * flag set, the adapter is reattached and all progress hidden so the list or its empty view
     * shows.
     */
    private void showState(int key, boolean flag) {

        try {
            mList.setLoadingMore(false);
            switch (key) {

                case 1:
                    // With location on the screen waits for a fix and records that in the
                    // WAITINGFORLOCATION preference; with it off, tapping the message opens
                    // location settings (action 6).
                    if (AppUtils.isLocationEnabled(this)) {
                        mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyAction(-1);

                    } else {
                        mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        setEmptyAction(6);
                    }
                    break;

                case 2:
                    mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyAction(-1);
                    break;

                case 3:
                    mList.showEmptyMessage(R.drawable.ic_launcher, "No Events");
                    setEmptyAction(3);
                    break;
                case 5:
                    mList.showEmptyMessage(R.drawable.ic_senimental_unhappy_white, getResources().getString(R.string.problem_with_server));
                    setEmptyAction(5);
                    break;
                case 4:
                    mList.showEmptyMessage(R.drawable.ic_senimental_unhappy_white, getResources().getString(R.string.somethingwentwrong));
                    setEmptyAction(4);
                    break;
            }

            if (flag) {
                mList.setAdapter(adapter);
                mList.hideProgress();
                mList.hideMoreProgress();
                mList.showList();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Sets loadMode from value before requesting so the response is parsed in the matching mode.
     * Value 1 also shows a loading message, or the no-network state when offline; 2 and 3 offline
     * only stop the progress indicators. Other values do nothing.
     */
    private synchronized void fetchEvents(String[] key, int value) {
        switch (value) {

            case 1:
                loadMode = -1;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.loading));
                    requestEvents(key);

                } else
                    showState(2, true);
                break;

            case 2:
                loadMode = 1;
                if (NetworkUtils.isNetworkAvailable(this))
                    requestEvents(key);
                else
                    stopLoading();
                break;

            case 3:
                loadMode = 0;
                if (NetworkUtils.isNetworkAvailable(this))
                    requestEvents(key);
                else
                    stopLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Call this method from onCreate.
     */
    private void setupList() {
        // The adapter is created and attached before loadFirstPage, so the first response has an
        // adapter to fill.
        adapter = new MyEventsAdapter(this);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);
        mList.setLayoutManager(layoutManager);
        mList.setRefreshingColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);
        mList.setRefreshListener(this);
        mList.setLoadMoreListener(this, 1);
        mList.setAdapter(adapter);
        loadFirstPage();

    }



    private void loadFirstPage() {
        String[] abc = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), String.valueOf(lastEventId), "10", "0"};
        AppUtils.beforeLoad(this);
        // No case in showState matches 101011111, so this call only reattaches the adapter and
        // shows the list before the request starts.
        showState(101011111, true);
        fetchEvents(abc, 1);
    }

    /**
     * Bound through the view binder to taps on the back layout; closes the screen.
     */
    @OnClick(R.id.backlayout)
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydeals);
        // Binding must come before title and mList are used, since both are null until
        // ButterKnife.bind fills them.
        ButterKnife.bind(this);
        title.setText("My Events");
        setupList();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int maxScrolledLastVisiblePosition) {

        // The cursor is the smallest event number loaded so far; after a page holding events 50,
        // 47 and 45 the next request sends 45. This array carries four values, with no source.
        String[] abc = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), String.valueOf(lastEventId), "10"};

        AppUtils.beforeLoad(this);
        fetchEvents(abc, 3);
    }

    /**
     * Pairs each flag name with the value at the same position in params and sends them through
     * showMyEvents, so params must follow the order user_id, session_id, my_event_sno, count,
     * source.
     */
    private void requestEvents(String[] params) {

        String[] flags = {"user_id", "session_id", "my_event_sno", "count", "source"};

        MyApplication.getApiService().showMyEvents(AppUtils.buildParams(flags, params))
                .enqueue(new ApiCallback(new ResultListener() {
                    @Override
                    public void onResult(String result, int error, Throwable t) {
                        // The callback runs for every outcome, so the pull-to-refresh spinner is
                        // cleared first. A failed call keeps any events already shown and only
                        // stops progress; with nothing shown it displays the server-problem state.
                        mList.setRefreshing(false);
                        Logger.d(DealsAroundTab.class.getSimpleName(), "Response:" + result);
                        if (error == 0)
                            parseEvents(result);
                        else if (adapter != null && adapter.getItemCount() > 0)
                            stopLoading();
                        else
                            showState(5, true);
                    }
                }, null, false, this, ""));
    }

    private void parseEvents(String result) {

        // An empty body is handled at the end like a failed call: existing rows stay, or state 5
        // is shown.
        if (result.length() > 0)
            try {
                mList.hideProgress();
                final JSONObject object = new JSONObject(result);
                final int messageid = object.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));

                // Only message id 1 counts as success; any other value stops paging and shows the
                // no-events state.
                if (messageid == 1) {
                    final JSONArray eventSet = object.getJSONArray("resultSet");
                    if (eventSet.length() > 0) { //Events found

                        final List<EventModel> results = (List<EventModel>) new Gson().fromJson(eventSet.toString(),
                                new TypeToken<ArrayList<EventModel>>() {
                                }.getType());

                        if (results.size() > 0)
                            for (final EventModel event : results) {
                                // Keeps the minimum event number across pages whatever order rows
                                // arrive in; lastEventId 45 and a page with 44 and 43 leaves 43.
                                if (lastEventId == -1 || lastEventId > event.getEventsNo())
                                    lastEventId = event.getEventsNo();
                            }


                        // A page with fewer than 10 items, the requested page size, is taken as
                        // the last page, so mList.disableLoadMore() is called.
                        if (results.size() < 10)
                            mList.disableLoadMore();

                        // In load-more mode (0) the page is appended and the adapter notified
                        // below; in first-page mode (-1) the page replaces the adapter's events.
                        if (loadMode == 0 && adapter != null) {
                            adapter.addEvents(results);

                        }

                        if (loadMode == 0 || loadMode == 1) {

                            if (loadMode == 0 && adapter != null)
                                adapter.notifyDataSetChanged();

                        } else {

                            adapter.setEvents(results);
                        }

                    } else {

                        // An empty resultSet means no further pages, so paging stops; existing
                        // rows stay, otherwise the no-events state appears with tap-to-retry.
                        mList.disableLoadMore();
                        if (adapter != null && adapter.getItemCount() > 0)
                            stopLoading();
                        else
                            showState(3, true); // No Events
                    }

                } else {

                    mList.disableLoadMore();
                    showState(3, true);
                }

            } catch (final JSONException e) {

                // Malformed JSON keeps existing rows visible; only an empty list shows the
                // something-went-wrong state.
                if (adapter != null && adapter.getItemCount() > 0)
                    stopLoading();
                else
                    showState(4, true);   //somethingwent wrong
                e.printStackTrace();
            }
        else if (adapter != null && adapter.getItemCount() > 0) {
            stopLoading();
        } else {
            showState(5, true);
        }

    }


    /**
     * Clears the previous tap handler first so an old action never outlives a state change. Key 6
     * opens location settings, -1 leaves the message inert, and any other key retries through
     * onRefresh.
     */
    private void setEmptyAction(int key) {

        mList.getEmptyView().setOnClickListener(null);
        if (key == 6) {
            mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(MyEventsActivity.this);
                }
            });
        } else if (key != -1) {
            mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRefresh();
                }
            });
        }

    }

    private void stopLoading() {
        mList.setLoadingMore(false);
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.showList();
    }

    /**
     * Only clears the refresh spinner; neither a pull nor a tap on a retry message sends a new
     * request from here.
     */
    @Override
    public void onRefresh() {
        mList.setRefreshing(false);
    }


}
