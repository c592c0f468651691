/*
 * Shows a dialog listing nearby people. onCreate reads the saved "lat,lon" pair, wires
 * pull-to-refresh and load-more on the SuperListview, and fetches the first page through
 * ServerRequests at once. Later pages go through ApiRequestHelper, which returns raw JSON to
 * onUserSelected because this dialog is its listener. The fields requestMode, adapter and people
 * are shared by both paths, and requestMode decides whether parsed users replace, extend or are
 * prepended to the list. Failures and empty answers keep the current items when the adapter has
 * any; otherwise they show an empty view with a message.
 */
package com.beltavia.localwire.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ProfileSearchAdapter2;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleAroundDialog extends AppCompatDialog implements UserEventListener {
    private Activity activity;

    private SuperListview listView;

    private ProfileSearchAdapter2 adapter;
    private String latitude;
    private String longitude;
    private ArrayList<PeopleUser> people;

    /**
     * The order must match the value arrays built for each request: user id, session token, last
     * user id, latitude, longitude, radius, count, direction.
     */
    private String[] requestKeys = {"user_id", "session_id", "last_user_id", "lat", "lon", "radius", "count", "direction"};
    /**
     * Read by onUserSelected. A value of -1 rebuilds the adapter from the parsed users, 0 appends
     * each user to the adapter, and 1 inserts each user at the front.
     */
    private int requestMode = -1;
    private Button dontShowButton;

    /**
     * Clears the saved people-around records each time a dialog is constructed. The list starts
     * empty and is filled by the fetch that onCreate starts.
     */
    public PeopleAroundDialog(Activity context, List<PeopleUser> peopleUsers) {
        super(context, R.style.DialogCustomTheme);
        this.activity = context;
        people = new ArrayList<>();
        PeopleDbHelper peopleDbHelper = new PeopleDbHelper(context);
        peopleDbHelper.clearPeopleAround();
    }

    /**
     * Maps an error code to an empty-view message: 2 means no network, 3 no people found, 4 a
     * parse failure and 5 an empty response. Any other code leaves the message unchanged. When
     * beep is true, an empty adapter is swapped in and the empty view is shown, so any earlier
     * items disappear.
     */
    private void showError(int errorCode, boolean beep) {
        switch (errorCode) {
            case 2:
                listView.setEmptyMessage(R.drawable.ic_launcher, getAppResources().getString(R.string.crouton_no_network));
                // Code 2 passes -1, so the empty view is left without a click listener. The other
                // codes attach a listener whose body does nothing.
                setListNoItemState(-1);
                break;

            case 3:

                listView.setEmptyMessage(R.drawable.ic_launcher, "No People around");
                setListNoItemState(3);
                break;

            case 4:
                listView.setEmptyMessage(R.drawable.ic_launcher, "Error while getting Results");
                setListNoItemState(4);
                break;

            case 5:
                listView.setEmptyMessage(R.drawable.ic_launcher, "Unstable network, please try again later.");
                setListNoItemState(5);
                break;
        }

        if (beep) {
            adapter = new ProfileSearchAdapter2(activity, new ArrayList<PeopleUser>(), true);
            listView.setAdapter(adapter);
            listView.hideProgress();
            listView.hideMoreProgress();
            listView.showEmptyView();
        }
    }

    /**
     * Mode 1 is a fresh load and sets requestMode to -1, so the results replace the list. Mode 3
     * is load-more and sets requestMode to 0, so the results are appended. Any other mode sends
     * nothing.
     */
    private void requestPeople(String[] requestParams, int mode) {

        switch (mode) {
            case 1:
                requestMode = -1;

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    listView.setEmptyMessage(R.drawable.ic_launcher, "Loading...");
                    new ApiRequestHelper().postWithProgress(activity, "https://feedhub.example/service/api/showPeopleAround?", requestKeys, requestParams, false, false, this, "");

                } else {
                    showError(2, true);
                }
                break;
            case 3:
                requestMode = 0;
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    new ApiRequestHelper().postWithProgress(activity, "https://feedhub.example/service/api/showPeopleAround?", requestKeys, requestParams, false, false, this, "");

                } else {
                    // When offline during load-more, the error path is skipped: the progress
                    // indicators stop and the adapter keeps its items.
                    showExistingResults();
                }
                break;
        }


    }

    /**
     * Loads the first page: last_user_id is "-1", radius "10", count "25" and direction "1". The
     * stored location must contain a comma, because index 1 of the split is read. For example,
     * "12.5,77.6" gives the lat "12.5" and the lon "77.6".
     */
    private void fetchPeopleAround() {

        String[] keys = {"user_id", "session_id",
                "last_user_id", "lat", "lon", "radius", "count", "direction"};
        String lat_lon = PrefUtils.getString(getAppResources().getString(R.string.PREF_LAT_LNG), "0,0");

        String[] values = {PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getAppResources().getString(R.string.PREF_SESSION_TOKEN), ""), "-1", lat_lon.split(",")[0], lat_lon.split(",")[1], "10", "25", "1"};
        ServerRequests.getInstance().fetchProfilesAround(activity, keys, values, new ResultCallback() {
            @Override
            public void onResult(Object result, boolean status) {
                // A success with a non-empty list saves the users and rebuilds the adapter over
                // the people field. A success with a null or empty list changes nothing, and a
                // failure shows the "No People around" message.
                if (status) {
                    List<PeopleUser> peopleUsers = (List<PeopleUser>) result;
                    if (peopleUsers != null && peopleUsers.size() > 0) {
                        PeopleDbHelper peopleDbHelper = new PeopleDbHelper(activity);
                        peopleDbHelper.savePeopleAround(peopleUsers);
                        // Replaces the existing list with the returned people.
                        people.clear();
                        people.addAll(peopleUsers);
                        adapter = new ProfileSearchAdapter2(activity, people, true);
                        listView.setAdapter(adapter);
                    }

                } else {
                    showError(3, true);
                }
            }
        });
    }

    private Resources getAppResources() {
        return activity.getResources();
    }

    /**
     * The listener is cleared first, so a listener from an earlier state is not kept when mode is
     * -1.
     */
    private void setListNoItemState(int mode) {
        listView.emptyView.setOnClickListener(null);

        if (mode != -1)
            listView.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
    }

    /**
     * Stops both progress indicators and asks for the empty view without touching the adapter, so
     * any items already shown remain in it.
     */
    private void showExistingResults() {
        listView.hideProgress();
        listView.hideMoreProgress();
        listView.showEmptyView();
    }

    /**
     * Parses the response only when the message id equals 1; any other id leaves the list and the
     * progress indicator as they are. The field verifiedUser is optional. Every other field is
     * read with getString or getInt, so a missing field throws JSONException, and users parsed
     * before that point stay in the adapter and in the database.
     */
    @Override
    public void onUserSelected(String _response) {
        if (_response.length() > 0) {
            try {
                JSONObject responseObj = new JSONObject(_response);

                if (responseObj.getInt(getAppResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray feedsArray = responseObj.getJSONArray(getAppResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (feedsArray != null && feedsArray.length() > 0) {
                        // A fresh list is created, so with requestMode -1 the rebuilt adapter
                        // holds only this response's users.
                        people = new ArrayList<>();
                        for (int i = 0; i < feedsArray.length(); i++) {
                            JSONObject feedObject = feedsArray.getJSONObject(i);
                            PeopleUser peopleUser = new PeopleUser();
                            peopleUser.setUserId(feedObject.getString(getAppResources().getString(R.string.PARAM_FEEDS_USERID)));
                            peopleUser.setUserName(feedObject.getString(getAppResources().getString(R.string.PARAM_FEEDS_USERNAME)));
                            peopleUser.setProfilePic(feedObject.getString(getAppResources().getString(R.string.PARAM_PROFILEPIC)));
                            peopleUser.setTagLine(feedObject.getString(getAppResources().getString(R.string.PARAM_TAG_LINE)));
                            peopleUser.setUserType(feedObject.getInt(getAppResources().getString(R.string.PARAM_USER_TYPE)));
                            if (feedObject.has("verifiedUser")) {
                                peopleUser.setVerifiedUser(feedObject.getInt("verifiedUser"));
                            }
                            peopleUser.setUid(feedObject.getString(getAppResources().getString(R.string.PARAM_FEEDS_UID)));
                            peopleUser.setExistingConnection(feedObject.getInt("existingconn"));
                            people.add(peopleUser);
                            if (requestMode == 0 && adapter != null)
                                adapter.add(peopleUser);
                            else if (requestMode == 1 && adapter != null)
                                adapter.insert(peopleUser, 0);
                            PeopleDbHelper peopleDbHelper = new PeopleDbHelper(activity);
                            peopleDbHelper.savePerson(peopleUser);
                        }
                        // This branch is reached only with requestMode -1. The other modes have
                        // already updated the adapter item by item inside the loop.
                        if (requestMode != 0 && requestMode != 1) {
                            adapter = new ProfileSearchAdapter2(activity, people, true);
                            listView.setAdapter(adapter);
                        }

                    } else {
                        // A result set that is empty keeps the current items when the adapter has
                        // any; otherwise it shows error 3.
                        if (adapter != null && adapter.getCount() > 0) {
                            showExistingResults();
                        } else
                            showError(3, true);
                    }

                    listView.hideProgress();
                }
            } catch (JSONException e) {
                if (adapter != null && adapter.getCount() > 0) {
                    showExistingResults();
                } else
                    showError(4, true);
                e.printStackTrace();
            }

        } else {
            // An empty response string keeps the current items when the adapter has any; otherwise
            // it shows error 5.
            if (adapter != null && adapter.getCount() > 0) {
                showExistingResults();
            } else
                showError(5, true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, and both have to run before
        // the views are looked up below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_people_around);
        listView = findViewById(R.id.list);
        dontShowButton = findViewById(R.id.btn_dont_show);

        listView.setRefreshingColor(-1, 0xFFFF00FF, 0xFF0000FF, 0xFFFFFF00);
        String lat_lon = PrefUtils.getString(getAppResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // The location is read once here and reused by every load-more request, so a location
        // saved later is not picked up while this dialog exists.
        latitude = lat_lon.split(",")[0];
        longitude = lat_lon.split(",")[1];
        // The last_user_id for a load-more request is the user id of the adapter's last item, or
        // "-1" when the adapter is empty or null. Direction is "0", whereas the first-page fetch
        // uses "1".
        listView.setupMoreListener(new OnLoadMoreListener() {
                       @Override
                       public void onLoadMore(int itemCount, int threshold, int position) {
                           String lastId = "-1";
                           if (adapter != null && adapter.getCount() > 0) {
                               lastId = "" + adapter.getItem(adapter.getCount() - 1).getUserId();

                           }
                           String[] queryValues_TopFeeds = {
                                   PrefUtils.getString(getAppResources().getString(R.string.PREF_USER_ID), ""),
                                   PrefUtils.getString(getAppResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                                   lastId,
                                   latitude, longitude,
                                   "10", "25", "0"
                           };
                           requestPeople(queryValues_TopFeeds, 3);


                       }
                   }

                , 1);

        // Pull-to-refresh repeats the first-page fetch, which replaces the list when people are
        // returned.
        listView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                fetchPeopleAround();
            }
        });


        fetchPeopleAround();

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        dontShowButton.setOnClickListener(view -> {
            // Saves the dialog's opt-out flag under "dont_show_people_arround" before closing;
            // this class never reads the flag itself.
            PrefUtils.putBoolean("dont_show_people_arround", true);
            dismiss();

        });
    }

    @Override
    public void onUserUpdated(String response, int followStatus) {

    }
}
