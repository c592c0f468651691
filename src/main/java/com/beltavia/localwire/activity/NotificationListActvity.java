/*
 * Lists the user's notifications in a SuperListview, 25 at a time. initViews requests the first
 * batch; pull-to-refresh asks again using the top row's id and load-more uses the bottom row's id.
 * fetchNotifications records loadMode and sends the request with this activity as the
 * UserEventListener, and onUserSelected passes the response to parseNotifications. That method
 * builds DetailsPojo rows and either replaces the adapter or adds to it according to loadMode,
 * while showState and stopLoading switch between empty-state messages and the list.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.NotificationAdapter;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.DetailsPojo;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActvity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, UserEventListener {

    RelativeLayout backLayout;
    private SuperListview listView;
    Activity activity;

    /**
     * Parameters of the latest refresh or load-more request, in the order of paramNames.
     */
    String[] lastParams;
    /**
     * Names sent with each request, matched by position to the values array: user id, session
     * token, notification id cursor, page size and direction.
     */
    String[] paramNames = {"user_id", "session_id", "notf_id", "count", "direction"};
    /**
     * Set by fetchNotifications and read by parseNotifications: -1 full load replaces the adapter,
     * 1 refresh inserts at the top, 0 load more appends.
     */
    int loadMode = -1;


    /**
     * Types 5, 4, 2 and 3 each pair a message with a tap action. resetAdapter swaps in a new empty
     * adapter, so afterwards the list counts as empty and the next refresh does a full load.
     */
    private void showState(int type, boolean resetAdapter) {

        if (type == 5) {
            listView.showEmptyMessage(R.drawable.ic_senimental_unhappy_white, "Sorry, network unstable. Tap here to retry");
            setEmptyAction(5);
        }

        else if (type == 4) {
            listView.showEmptyMessage(R.drawable.ic_senimental_unhappy_white, "Error while getting Notifications");
            setEmptyAction(4);
        } else if (type == 2) {
            listView.showEmptyMessage(R.drawable.ic_launcher, "No network Found");
            setEmptyAction(-1);
        } else if (type == 3) {
            listView.showEmptyMessage(R.drawable.ic_launcher, "No Notifications Found");
            setEmptyAction(3);
        }

        if (resetAdapter) {

            adapter = new NotificationAdapter(activity, new ArrayList<>());
            listView.setAdapter(adapter);
            listView.hideProgress();
            listView.hideMoreProgress();
            listView.stopLoading();
        }
    }

    NotificationAdapter adapter;

    /**
     * Type 1 shows a loading message, or the no-network state when offline; types 2 and 3 offline
     * only stop the progress indicators. Other types send nothing.
     */
    private void fetchNotifications(String[] params, int type) {


            switch (type) {

                case 1:
                    loadMode = -1;
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        listView.showEmptyMessage(R.drawable.ic_launcher, "Loading...");
                        new ApiRequestHelper().postWithProgress(activity, "https://api.example/service/api/getNotifications?", paramNames, params, false, false, this, "");

                    } else
                        showState(2, true);
                    break;

                case 2:
                    loadMode = 1;
                    if (NetworkUtils.isNetworkAvailable(activity))
                        new ApiRequestHelper().postWithProgress(activity, "https://api.example/service/api/getNotifications?", paramNames, params, false, false, this, "");
                    else
                        stopLoading();
                    break;

                case 3:
                    loadMode = 0;
                    if (NetworkUtils.isNetworkAvailable(activity))
                        new ApiRequestHelper().postWithProgress(activity, "https://api.example/service/api/getNotifications?", paramNames, params, false, false, this, "");
                    else
                        stopLoading();
                    break;


                default:
                    break;
            }

    }

    /**
     * Rows built from the latest parsed batch; they become the adapter's backing list after a full
     * load.
     */
    ArrayList<DetailsPojo> items;

    private void initViews() {
        listView = (SuperListview) findViewById(R.id.notif_list);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);

        listView.setRefreshingColor(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        // The first request uses cursor -1, 25 rows and direction 0, and is sent before the
        // refresh and load-more listeners are attached.
        fetchNotifications(new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), "-1", "25", "0"}, 1);

        listView.setRefreshListener(this);
        listView.setupMoreListener(this, 1);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void parseNotifications(String response) {

        // An empty body, a message id other than 1 or malformed JSON keeps existing rows and only
        // stops loading; with an empty list these show states 5, 4 and 4. The empty-body branch
        // does nothing while activity is null.
        if (response.length() > 0)
            try {
                JSONArray dataSet;
                final JSONObject object = new JSONObject(response);
                final int messageId = object.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                if (messageId == 1) {
                    dataSet = object.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (dataSet != null && dataSet.length() > 0) {

                        items = new ArrayList<>();
                        for (int i = 0; i < dataSet.length(); i++) {

                            JSONObject jsonObject = dataSet.getJSONObject(i);

                            DetailsPojo pojo = new DetailsPojo();
                            // The notification id is stored in the count field; onRefresh and
                            // onLoadMore read it back as the paging cursor.
                            pojo.setCount(jsonObject.getInt(getResources().getString(R.string.PARAM_NOTFID)));
                            pojo.setTitle(jsonObject.getString(getResources().getString(R.string.PARAM_COMUSERNAME)));
                            pojo.setDescription(jsonObject.getString(getResources().getString(R.string.PARAM_POST_CONTENTE)));
                            pojo.setUserName(jsonObject.getString(getResources().getString(R.string.PARAM_CONTENTE_TEXT)));
                            pojo.setAddress(jsonObject.getString(getResources().getString(R.string.PARAM_THUMBNAIL)));
                            pojo.setImage(jsonObject.getString(getResources().getString(R.string.PARAM_FEEDS_POSTID)));
                            pojo.setCity(jsonObject.getString(getString(R.string.PARAM_FEEDS_SOURCE)));
                            items.add(pojo);

                            // Appends and top inserts are applied one at a time as each row is
                            // parsed. A refresh's batch comes oldest first, so inserting each at
                            // index 0 leaves the newest on top.
                            if (loadMode == 0 && adapter != null) {
                                adapter.add(pojo);
                            } else if (loadMode == 1 && adapter != null) {
                                adapter.insert(pojo, 0);
                            }
                        }

                        // Only a full load (-1) builds a new adapter from the batch and resets the
                        // stored notification count to 0.
                        if (loadMode != 0 && loadMode != 1) {
                            adapter = new NotificationAdapter(activity, items);
                            PrefUtils.putInt(getResources().getString(R.string.PREF_NOTIFICATION_COUNT), 0);
                            listView.setAdapter(adapter);
                        }

                    } else {
                        // An empty batch during refresh or load-more leaves the current rows; with
                        // no rows the no-notifications state appears with tap-to-retry.
                        if (adapter != null && adapter.getCount() > 0) {
                            stopLoading();
                        } else {
                            showState(3, true);
                        }
                    }

                    listView.hideProgress();

                } else if (adapter != null && adapter.getCount() > 0) {
                    stopLoading();
                } else {
                    showState(4, true);
                }
            } catch (JSONException ex) {
                if (adapter != null && adapter.getCount() > 0) {
                    stopLoading();
                } else {
                    showState(4, true);
                }

                ex.printStackTrace();
            }
        else if (activity != null) {

            if (adapter != null && adapter.getCount() > 0)
                stopLoading();
            else
                showState(5, true);
        }
    }


    /**
     * Any key except -1 makes the empty message retry through onRefresh, which falls back to a
     * full load when the list is empty.
     */
    private void setEmptyAction(int key) {
        listView.emptyView.setOnClickListener(null);
        if (key != -1) {
            listView.emptyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRefresh();
                }
            });
        }
    }

    /**
     * Hides both progress indicators and ends the list's loading state, leaving rows and the empty
     * message as they are.
     */
    private void stopLoading() {
        listView.hideProgress();
        listView.hideMoreProgress();
        listView.stopLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_list);
        activity = this;

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clear();
    }

    /**
     * Uses the id of the first row that is not an ad (row 0 is the ad row), the newest. An empty
     * adapter falls back to a full load. A null adapter, before the first response, also falls
     * back to a full load with id -1.
     */
    @Override
    public synchronized void onRefresh() {
        int notificationId = -1;
        // The loop stops at the first row whose state is not Ads, or at the last row; rows Ads,
        // 90, 85 give cursor 90, and if every row is an ad the last row's id is used.
        if (adapter != null && adapter.getCount() > 0) {
            DetailsPojo pojo = adapter.getItem(0);
            for (int i = 1; i < adapter.getCount() && pojo != null && "Ads".equalsIgnoreCase(pojo.getState()); i++)
                pojo = adapter.getItem(i);
            if (pojo != null)
                notificationId = pojo.getCount();

        }

        // Direction 1 marks a refresh; load-more sends 0.
        lastParams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), notificationId + "", "25", "1"};

        // An empty list uses type 1, a full load into a new adapter; otherwise type 2 inserts each
        // returned row at the top.
        if (adapter == null || adapter.getCount() <= 0)
            fetchNotifications(lastParams, 1);
        else
            fetchNotifications(lastParams, 2);
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int maxScrolledLastVisiblePosition) {

        int notificationId = -1;
        if (adapter != null && adapter.getCount() > 0) {
            // The bottom row's id is the cursor; a list ending with id 40 sends 40, 25 and 0. With
            // no rows the cursor stays -1.
            DetailsPojo pojo = adapter.getItem(adapter.getCount() - 1);
            if (pojo != null)
                notificationId = pojo.getCount();

        }


        lastParams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), notificationId + "", "25", "0"};

        // Type 3 sets loadMode 0, so each parsed row is appended to the existing adapter.
        fetchNotifications(lastParams, 3);

    }

    @Override
    public void onUserUpdated(String s, int i) {

    }

    /**
     * Entry point for each notifications response; parsing follows whatever loadMode the request
     * set.
     */
    @Override
    public void onUserSelected(String response) {

            parseNotifications(response);


    }
}
