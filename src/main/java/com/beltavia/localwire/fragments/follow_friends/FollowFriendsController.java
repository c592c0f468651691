/*
 * Loads users for a SuperListview and handles paging and empty or error states. The constructor
 * shows the list, registers a load-more listener and starts a first load through ServerRequests.
 * Load-more sends the last row's user id through ApiRequestHelper with this controller as
 * listener. onUserSelected parses the JSON reply into CircleAroundUser rows and, depending on
 * requestMode, either appends them to the current adapter or replaces the adapter. When rows are
 * already shown, failed or empty replies only stop the progress indicators; otherwise a status
 * message is shown in the empty view.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.connector.CircleAroundUser;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowFriendsController implements UserEventListener {

    private FollowFriendsAdapter adapter;
    private SuperListview listView;
    private Context context;
    private ArrayList<CircleAroundUser> items;
    /**
     * Selects what onUserSelected does with parsed rows: 0 appends to the adapter, 1 inserts each
     * at the top, and any other value (-1 after an initial request) builds a new adapter.
     */
    private int requestMode = -1;

    private String[] paramKeys = new String[]{"user_id", "session_id", "circle_id", "count", "direction"};


    public FollowFriendsController(Context context, SuperListview listView) {
        this.context = context;
        this.listView = listView;
        listView.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        setupRefresh();
    }


    // status: 2 = no network, 3 = no data, 4 = parse error, 5 = empty response
    private void showStatus(int status, boolean clearAdapter) {
        switch (status) {
            case 2:
                listView.showEmptyMessage(R.drawable.ic_launcher, context.getResources().getString(R.string.crouton_no_network));
                setRetryListener(-1);
                break;
            case 3:
                listView.showEmptyMessage(R.drawable.ic_launcher, "No People around");
                setRetryListener(3);
                break;
            case 4:
                listView.showEmptyMessage(R.drawable.ic_launcher, "Error while getting Results");
                setRetryListener(4);
                break;
            case 5:
                listView.showEmptyMessage(R.drawable.ic_launcher, "Unstable network, please try again later.");
                setRetryListener(5);
                break;
        }
        if (clearAdapter) {
            adapter = new FollowFriendsAdapter(context, new ArrayList<CircleAroundUser>(), true);
            listView.setAdapter(adapter);
            listView.hideProgress();
            listView.hideMoreProgress();
            listView.stopLoading();
        }

    }

    // mode: 1 = initial load, 3 = load more (appends to the adapter)
    private void requestPeople(String[] paramValues, int mode) {
        Logger.log("Values--->", Arrays.toString(paramValues));

        switch (mode) {
            case 1:
                requestMode = -1;
                if (NetworkUtils.isConnected(context)) {
                    listView.showEmptyMessage(R.drawable.ic_launcher, "Loading...");
                    new ApiRequestHelper().postWithProgress((AppCompatActivity) context, "https://api.example/service/api/showPeopleInMyCircle?", paramKeys, paramValues, false, false, this, "");

                } else {
                    showStatus(2, true);
                }
                break;
            case 3:
                requestMode = 0;
                if (NetworkUtils.isConnected(context)) {
                    new ApiRequestHelper().postWithProgress((AppCompatActivity) context, "https://api.example/service/api/showPeopleInMyCircle?", paramKeys, paramValues, false, false, this, "");

                } else {
                    resetList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first page is fixed at 25 users, circle id -1 and direction 1. A reply that arrives but
     * has no users leaves the current list untouched.
     */
    private void loadPeople() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getPref(context.getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getPref(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        params.put("circle_id", "-1");
        params.put("direction", "1");
        params.put("count", "25");

        ServerRequests.getInstance().loadResultList(context, params, (result, isResultReceived) -> {
            if (isResultReceived) {
                // The local items shadows the field, so the field is reached through this. The
                // field list is refilled in place rather than replaced.
                List<CircleAroundUser> items = (List<CircleAroundUser>) result;
                if (items != null && items.size() > 0) {
                    this.items.clear();
                    this.items.addAll(items);
                    adapter = new FollowFriendsAdapter(context, this.items, true);
                    listView.setAdapter(adapter);
                }
            } else {
                showStatus(3, true);
            }
        });


    }

    private void setupRefresh() {
        // The paging key is the user id of the last row, or "-1" when the list is empty. With 25
        // rows ending in user "812", the request sends circle_id "812", count "25" and direction
        // "0", and appends the results in mode 3.
        listView.setupMoreListener((v, a, b) -> {
            String lastItemId = "-1";
            if (adapter != null && adapter.getCount() > 0) {
                lastItemId = adapter.getItem(adapter.getCount() - 1).getUserId() + "";
            }
            String[] paramValues = new String[]{PrefUtils.getPref(context.getResources().getString(R.string.PREF_USER_ID), ""), PrefUtils.getPref(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""), lastItemId, "25", "0"};
            requestPeople(paramValues, 3);
        }, 1);
        loadPeople();

    }


    private void setRetryListener(int mode) {
        // The old listener is cleared first. For mode -1 (no network) the empty view is left with
        // no click listener at all.
        listView.emptyView.setOnClickListener(null);
        if (mode != -1) {
            listView.emptyView.setOnClickListener(view -> {
            });
        }
    }

    private void resetList() {
        listView.hideProgress();
        listView.hideMoreProgress();
        listView.stopLoading();
    }


    @Override
    public void onUserSelected(String responce) {

        Logger.log("responceListener", responce + "-->");

        if (responce.length() > 0) {
            try {
                JSONObject jObj = new JSONObject(responce);
                int messageId = jObj.getInt(context.getResources().getString(R.string.PARAM_MESSAGE_ID));
                if (messageId == 1) {
                    JSONArray jsonArray = jObj.getJSONArray(context.getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // The field gets a new list, so an adapter built earlier keeps its own
                        // list. In append mode the rows reach the screen only through adapter.add.
                        items = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cObj = jsonArray.getJSONObject(i);

                            CircleAroundUser item = new CircleAroundUser();
                            // Every field read without has() is required. One missing key throws
                            // JSONException and skips the remaining rows, but rows already
                            // appended stay in the adapter.
                            item.setUserId(cObj.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERID)));
                            item.setUserName(cObj.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERNAME)));
                            item.setProfilepic(cObj.getString(context.getResources().getString(R.string.PARAM_PROFILEPIC)));
                            item.setTagLine(cObj.getString(context.getResources().getString(R.string.PARAM_TAG_LINE)));
                            item.setUserType(cObj.getInt(context.getResources().getString(R.string.PARAM_USER_TYPE)));
                            if (cObj.has("verifiedUser"))
                                item.setVerifiedUser(cObj.getInt("verifiedUser"));
                            item.setUid(cObj.getString(context.getResources().getString(R.string.PARAM_FEEDS_UID)));
                            item.setExistingconn(cObj.getInt("existingconn"));//(0= not connected, 1 connected)


                            items.add(item);

                            // With requestMode 0 and three parsed rows, each one is added after
                            // the existing rows as it is parsed, so the list grows by three.
                            if (requestMode == 0 && adapter != null) {
                                adapter.add(item);
                            } else if (requestMode == 1 && adapter != null) {
                                adapter.insert(item, 0);
                            }
                        }

                        //set adapter here
                        if (requestMode != 0 && requestMode != 1) {
                            adapter = new FollowFriendsAdapter(context, items, true);
                            listView.setAdapter(adapter);
                        }

                    } else {

                        //if  comming load by swipe refresh do not show no data screen
                        if (adapter != null && adapter.getCount() > 0) {
                            resetList();
                        } else {
                            showStatus(3, true);
                        }
                    }
                    listView.hideProgress();
                }
            } catch (JSONException e) {

                // A parse failure is handled like an empty result: existing rows stay, and the
                // error message is shown only for an empty list.
                if (adapter != null && adapter.getCount() > 0) {
                    resetList();
                } else {
                    showStatus(4, true);
                }

                e.printStackTrace();
            }
        } else {

            // An empty reply string is treated as an unstable network. It is reported only when
            // there are no rows to keep.
            if (adapter != null && adapter.getCount() > 0) {
                resetList();
            } else {
                showStatus(5, true);
            }

        }

    }


    @Override
    public void onUserUpdated(String data, int pos) {


    }


}
