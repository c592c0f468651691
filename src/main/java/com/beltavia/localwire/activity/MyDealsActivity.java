/*
 * Shows the user's deals in a paged SuperRecyclerView. onCreate binds the views and calls
 * initList, which sets up the list and adapter and starts the first request; reaching the end of
 * the list calls onLoadMore for the next page. Each request sends the user id, the session token,
 * the lowest deal number seen so far and a page size of 10. handleResponse parses the result set,
 * lowers lastDealId, and replaces or appends the adapter's deals according to loadMode. Failures
 * and empty results show an empty view with a state-specific click action, or only stop the
 * loading indicators when rows are already shown.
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
import com.beltavia.localwire.adapters.MyDealsAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.fragments.home.DealsAroundTab;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyDealsActivity displays user's deals
 *
 */

public class MyDealsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    /**
     * Lowest deal number received so far, sent as my_deal_sno to fetch the next page; it stays -1
     * until a non-empty page arrives.
     */
    private long lastDealId = -1;
    MyDealsAdapter adapter;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    /**
     * Set by loadDeals before each request and read by handleResponse: -1 replaces the adapter's
     * deals, 0 appends them and notifies, and 1 leaves the adapter's rows unchanged.
     */
    private int loadMode;

    /**
     * <p>Method with a state parameter to show an empty screen on particular
     * conditions. This can be achieved by replacing the empty view layout
     * for every state in the implementation.</p>
     *
     * @param state          empty state to show
     * @param refreshAdapter whether the adapter is set again on the list
     */
    private void showEmptyState(final int state, boolean refreshAdapter) {
        try {

            // Clears the loading-more flag before any state is shown.
            mList.setLoadingMore(false);
            // States: 1 location (waiting or provider off), 2 no network, 3 no deals, 4 used after
            // a JSON error, 5 server failure; any other value, such as the 101011111 from
            // startInitialLoad, matches no case and changes neither the message nor the click
            // action.
            switch (state) {
                case 1:
                    if (AppUtils.isLocationProviderEnabled(MyDealsActivity.this)) {
                        mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        // Stores 1 under WAITINGFORLOCATION in preferences; nothing in this class
                        // reads it back.
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyClickAction(-1);
                    } else {
                        mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        setEmptyClickAction(6);
                    }
                    break;

                case 2:
                    mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyClickAction(-1);
                    break;

                case 3:
                    mList.showEmptyMessage(R.drawable.ic_launcher, "No Deals");
                    setEmptyClickAction(3);
                    break;

                case 4:
                    mList.showEmptyMessage(R.drawable.problem, getResources().getString(R.string.somethingwentwrong));
                    setEmptyClickAction(4);
                    break;

                case 5:
                    mList.showEmptyMessage(R.drawable.problem, getResources().getString(R.string.problem_with_server));
                    setEmptyClickAction(5);
                    break;
            }

            // Every call in this class passes true, so the adapter is attached again and the
            // progress indicators are hidden before the list is shown.
            if (refreshAdapter) {
                mList.setAdapter(adapter);
                mList.hideProgress();
                mList.hideMoreProgress();
                mList.showList();
            }

        } catch (Exception e) {
            // Any exception while updating the views is only printed, leaving the screen as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * This method is used to load a list of deals depending upon the mode
     * sent. Mode 1 is the first load, modes 2 and 3 load more deals.
     *
     * @param mode load mode
     */

    private synchronized void loadDeals(String params[], int mode) {
        // Mode 1 shows a loading message and falls back to the no-network state when offline;
        // modes 2 and 3 request the next page, or when offline only stop the indicators and keep
        // the current rows. Any other mode does nothing and leaves loadMode unchanged.
        switch (mode) {
            case 1:
                // -1 makes handleResponse replace the adapter's contents instead of appending.
                loadMode = -1;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mList.showEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.loading));
                    requestDeals(params);
                } else {
                    showEmptyState(2, true);
                }
                break;
            case 2:
                // 1 makes handleResponse update only lastDealId and paging, without touching the
                // adapter's rows.
                loadMode = 1;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    requestDeals(params);
                } else {
                    resetListState();
                }
                break;
            case 3:
                // 0 makes handleResponse append the page and notify the adapter.
                loadMode = 0;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    requestDeals(params);
                } else {
                    resetListState();
                }
                break;
        }
    }

    private void requestDeals(String[] params) {
        // These keys pair by position with the params array built by callers (user id, session
        // token, last deal number, page size), so both must keep this order and length.
        final String keys[] = {"user_id", "session_id", "my_deal_sno", "count"};
        MyApplication.getApiService().showMyDeals(AppUtils.buildParams(keys, params))
                .enqueue(new ApiCallback(new ResultListener() {
                    @Override
                    public void onResult(String result, int status, Throwable error) {
                        // Runs for every outcome, clearing any pull-to-refresh spinner first; only
                        // status 0 is parsed, and any other status keeps existing rows or else
                        // shows state 5.
                        mList.setRefreshing(false);
                        Logger.d(DealsAroundTab.class.getSimpleName(), "Response:" + result);
                        if (status == 0) {
                            handleResponse(result);
                        } else if (adapter != null && adapter.getItemCount() > 0) {
                            resetListState();
                        } else {
                            showEmptyState(5, true);
                        }
                    }
                }, null, false, MyDealsActivity.this, ""));
    }


    /**
     * This initializes a recyclerview;
     * Sets up a load more listener on the recyclerview.
     * Sets an adapter for the list with a set of deals.
     * <p>
     * The load more listener provides a callback which is fired
     * when the end of the list is reached and new data needs
     * to be downloaded
     */
    private void initList() {
        //instantiate adapter
        adapter = new MyDealsAdapter(MyDealsActivity.this);
        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // Passing true lets the list prefetch the next rows while it scrolls.
        llm.setItemPrefetchEnabled(true);
        //Set layout manager
        mList.setLayoutManager(llm);
        mList.setRefreshingColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);

        //Set performance based properties
        mList.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views ready without rebinding.
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);

        //Set listener on scrolled list
        mList.setRefreshListener(this);
        // Second argument is the item threshold from the end at which onLoadMore fires.
        mList.setLoadMoreListener(this, 1);//set load more listener
        //set adapter
        mList.setAdapter(adapter);

        // The first page is requested only after the adapter is attached, since handleResponse
        // writes into it.
        startInitialLoad();
    }

    private void startInitialLoad() {

        // Order matches the keys in requestDeals; lastDealId is still -1 here, so the first page
        // is requested with my_deal_sno -1.
        final String params[] = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), String.valueOf(lastDealId), "10"};

        AppUtils.prepareRequest(this);
        // 101011111 matches no case in showEmptyState, so this only clears the loading-more flag,
        // attaches the adapter and shows the list before loading.
        showEmptyState(101011111, true);
        loadDeals(params, 1);
    }

    private void handleResponse(String result) {

        // An empty body is handled like a failed request.
        if (result.length() > 0) {
            JSONObject jobject;
            try {
                mList.hideProgress();
                jobject = new JSONObject(result);
                // Only a message id of 1 counts as success; any other value disables paging and
                // shows the no-deals state, even when rows are already shown.
                if (jobject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {

                    if (jobject.getJSONArray("resultSet").length() > 0) {
                        // Gson maps each resultSet object to a DealModel; the cast is unchecked.
                        List<DealModel> deals = (List<DealModel>) new Gson().fromJson
                                (jobject.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<DealModel>>() {
                                }.getType());

                        if (deals.size() > 0) {
                            //Get last deal Id for next request
                            for (DealModel deal : deals) {

                                // Keep the lowest deal number
                                if ((lastDealId == -1) || (lastDealId > deal.getDealsNo())) {
                                    lastDealId = deal.getDealsNo();
                                }
                            }
                        }

                        // A page smaller than the requested 10 is taken as the last page, so
                        // load-more is switched off.
                        if (deals.size() < 10) {
                            mList.disableLoadMore();
                        }

                        if (loadMode == 0) {

                            if (adapter != null) {
                                adapter.addDeals(deals);
                            }
                        }

                        // In mode 1 nothing is added to the adapter; in mode -1 the page replaces
                        // all deals.
                        if (loadMode == 1 || loadMode == 0) {
                            if (loadMode == 0) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            adapter.setDeals(deals);
                        }

                    } else {
                        // An empty result set stops paging; existing rows stay visible, otherwise
                        // the no-deals state 3 is shown.
                        mList.disableLoadMore();
                        if (adapter != null && adapter.getItemCount() > 0) {
                            resetListState();
                        } else {
                            showEmptyState(3, true);
                        }
                    }
                } else {
                    mList.disableLoadMore();
                    showEmptyState(3, true);
                }
            } catch (JSONException e) {
                // On a JSON error, existing rows stay visible, otherwise state 4 is shown; the
                // error is then printed.
                if (adapter != null && adapter.getItemCount() > 0) {
                    resetListState();
                } else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }

        } else {

            if (adapter != null && adapter.getItemCount() > 0) {
                resetListState();
            } else {
                showEmptyState(5, true);
            }
        }
    }

    private void setEmptyClickAction(int state) {

        // The previous listener is cleared first, so a state without an action does not keep an
        // old one; 6 opens location settings, -1 leaves no action, and any other value calls
        // onRefresh.
        mList.getEmptyView().setOnClickListener(null);
        if (state == 6) {
            mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(MyDealsActivity.this);
                }
            });
        } else if (state != -1) {
            mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    /**
     * Stops the loading indicators and shows the list as it is.
     */
    private void resetListState() {
        // Used when a request fails or returns nothing while rows are already shown, so the
        // current rows stay on screen.
        mList.setLoadingMore(false);
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.showList();
    }

    @Override
    public void onLoadMore(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Same params as the first load but with the current lastDealId, so the page continues
        // below the lowest deal number received; mode 3 appends it.
        final String params[] = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), String.valueOf(lastDealId), "10"};
        AppUtils.prepareRequest(this);
        loadDeals(params, 3);

    }

    /**
     * The generated view binder wires debounced clicks on the back layout to this method.
     */
    @OnClick(R.id.backlayout)
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydeals);
        // Binding must come before initList, which uses mList.
        ButterKnife.bind(this);
        initList();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no request is made and lastDealId is not reset.
        mList.setRefreshing(false);
    }
}
