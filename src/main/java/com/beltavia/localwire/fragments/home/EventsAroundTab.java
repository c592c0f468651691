/*
 * Fragment tab that lists events near the user's stored location, pages through them and filters
 * them by search chips. Every fetch builds a nine-slot parameter array and picks a mode in
 * requestEventsByMode (first load, refresh or load-more). sendEventsRequest then fills in the
 * search text and radius before the API call, and the reply goes to handleEventsResponse, which
 * updates the adapter and lastEventId, the smallest event number seen, used as the load-more
 * cursor. Failures and empty results go to showEmptyState, whose code picks both the message and
 * the empty-view tap action. The search action, the clear button, chip taps in the adapter and
 * broadcasts registered between onStart and onStop reset the list and load again.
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
import com.beltavia.localwire.adapters.EventsAroundAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.dialog.LaunchTracker;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsAroundTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UserEventListener, ActivityCallbacks, OnPostSelectedListener, LoadMoreListener {
    /**
     * Values of loadMode: requestEventsByMode type 2 sets MODE_REFRESH, type 3 sets MODE_LOAD, and
     * type 1 sets -1, which handleEventsResponse treats as a full replace of the list.
     */
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD = 0;
    /**
     * Static handle to the latest instance; setupViews assigns it and then calls setLoading
     * through it.
     */
    public static ActivityCallbacks instance;
    /**
     * Created anew in each onStart; _timertask runs on it at most once.
     */
    Timer _timer;
    Activity activity;
    View rootView;
    SuperRecyclerView recyclerView;
    EventsReceiver receiver;
    @Bind(R.id.edt_search)
    ChipsMultiAutoCompleteTextview profilename_et;
    private EventsAroundAdapter adapter;
    private int loadMode = -1;
    /**
     * Guards _timertask, because a TimerTask instance can be scheduled only once; after the first
     * schedule it stays true for the fragment's life.
     */
    private boolean timerScheduled = false;
    /**
     * Load-more cursor: the smallest getEventsNo seen since the last reset, or -1 when there is
     * none, in which case onLoadMore returns without a request.
     */
    private long lastEventId = -1;

    /**
     * The no-argument Handler posts to the looper of the thread that builds the fragment. Each
     * message empties the adapter, resets the cursor, and reloads if the field holds text,
     * otherwise shows a no-results message. Both senders change the field right after sendMessage,
     * and the queued message runs later, so it reads the updated text when they run on that same
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            adapter.clearEvents();
            lastEventId = -1;
            if (profilename_et.getText().toString().trim().length() > 0) {
                loadEvents("");
            } else {
                recyclerView.showMessage(-1, "No search results");

            }

        }
    };
    /**
     * Runs once, three seconds after the first onUserSelected: it moves to the UI thread, calls
     * LaunchTracker.startPeopleAroundIfReady and cancels _timer. It does nothing when the fragment
     * is no longer attached.
     */
    TimerTask _timertask = new TimerTask() {

        @Override
        public void run() {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LaunchTracker.startPeopleAroundIfReady(getActivity());
                        _timer.cancel();
                    }
                });

        }
    };

    /**
     * Show the Empty View
     *
     * @param mode
     * @param isClearAdapter
     */
    private void showEmptyState(int mode, boolean isClearAdapter) {

        // The mode picks the message and the tap action passed to setEmptyViewAction: 1 no
        // location (action 6 opens location settings when the provider is off), 2 no network, 3 no
        // results, 4 unreadable reply, 5 server failure. Any other mode shows nothing and only
        // lets isClearAdapter reset the views. Exceptions are printed and swallowed.
        try {
            recyclerView.setLoadingMore(false);
            switch (mode) {
                case 1:
                    if (AppUtils.isLocationEnabled(activity)) {
                        recyclerView.showMessage(R.drawable.ic_launcher, getResources().getString(R.string.waiting_for_loaction));
                        // Marks that the screen is waiting for a location fix; the provider-off
                        // branch does not set it.
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyViewAction(-1);
                    } else {
                        recyclerView.showMessage(R.drawable.ic_launcher, getResources().getString(R.string.turn_provider_on));
                        setEmptyViewAction(6);
                    }
                    break;
                case 2:
                    recyclerView.showMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyViewAction(-1);
                    break;
                case 3:
                    String emptymsg = "No Events Around, please try again later";
                    // The check uses the untrimmed text, but the message trims it and turns each
                    // whitespace character into a comma, so "rock jazz" reads "No Events found for
                    // rock,jazz ...".
                    if (profilename_et.getText().toString().length() > 0) {
                        emptymsg = "No Events found for " + profilename_et.getText().toString().trim().replaceAll("\\s", ",") + " ...";

                    }

                    // The radius message replaces the search message: a stored "25" gives "looking
                    // around 25 kms", "1" gives the singular km text, and 0 or below, or 100 and
                    // above, keep the earlier message.
                    int ds = AppUtils.GetIntFromObject(PrefUtils.getString(getResources().getString(R.string.PREF_EVENTS_DISTANCE_RADIOUS), "100"));
                    if (ds > 1 && ds < 100) {
                        emptymsg = "No related events found. You are looking around " + ds + " kms, increase the radius for more results.";
                    } else if (ds == 1) {
                        emptymsg = "No related events found. You are looking around 1 km, increase the radius for more results.";
                    }
                    recyclerView.showMessage(R.drawable.ic_launcher, emptymsg);
                    setEmptyViewAction(3);

                    break;
                case 5:
                    recyclerView.showMessage(2131231271, getResources().getString(R.string.problem_with_server));
                    setEmptyViewAction(5);
                    break;
                case 4:
                    recyclerView.showMessage(2131231271, getResources().getString(R.string.somethingwentwrong));
                    setEmptyViewAction(4);
                    break;

                default:

                    break;
            }

            // Setting the adapter again and hiding every progress indicator brings the message or
            // current list back into view; with false the views stay as they are.
            if (isClearAdapter) {
                recyclerView.setAdapter(this.adapter);
                recyclerView.hideProgress();
                recyclerView.showRecycler();
                recyclerView.hideMoreProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Load the Events
     *
     * @param searchstring
     */
    private void loadEvents(String searchstring) {
        // Starts a fresh first-page request: resets the cursor, builds the parameters and sends
        // mode 1 when a location is stored, otherwise shows the location state. Either way it
        // marks the tab as loaded, a flag read by onRefreshRequested and the waiting-location
        // broadcast.
        lastEventId = -1;
        String[] loginparams = new String[9];
        loginparams[0] = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
        loginparams[1] = PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "");

        String slatlng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // The stored value must contain a comma, or index 1 of the split throws; the default "0,0"
        // gives "0" and "0".
        loginparams[2] = slatlng.split(",")[0];
        loginparams[3] = slatlng.split(",")[1].trim();
        // sendEventsRequest overwrites slot 4 with the stored radius and slot 6 with the field's
        // text, so the values set here for them are replaced before sending.
        loginparams[4] = "100"; //radius
        loginparams[5] = "0";//direction
        loginparams[6] = searchstring;
        // Slot 7 is the paging cursor; -1 is the same value lastEventId holds when no page has
        // arrived.
        loginparams[7] = "-1";//evemtid
        loginparams[8] = "5";//count
        AppUtils.hideKeyboard(getActivity());
        if (!slatlng.equalsIgnoreCase("0,0")) {
            // no matching empty state: only resets the list
            showEmptyState(101011111, true);
            requestEventsByMode(loginparams, 1);
        } else
            showEmptyState(1, true);
        PrefUtils.putBoolean(activity.getResources().getString(R.string.PREF_IS_EVENTS_TAB_LOADED), true);


    }

    /**
     * Handle the response of server to add the events to adapter
     *
     * @param response
     */
    synchronized private void handleEventsResponse(String response) {
        // Outcomes: an empty body or a message id other than 1 leads to the server-problem state
        // (5), unparsable JSON to state 4, and id 1 with no rows to the no-results state (3); in
        // each case a list that already has items is kept and only the spinners stop.
        if (response.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Returns early once detached, since getResources and the views below need an
                // attached fragment.
                if (getActivity() == null)
                    return;

                int messageid = jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                switch (messageid) {
                    case 1:

                        if (jsonObject.getJSONArray("resultSet").length() > 0) {

                            Type type = new TypeToken<ArrayList<EventModel>>() {
                            }.getType();

                            List<EventModel> forecastList = new Gson().fromJson(jsonObject.getJSONArray("resultSet").toString(), type);

                            // Refresh pages leave the cursor alone. Other modes lower it to the
                            // smallest event number seen: from -1, a first page with 40, 37, 39
                            // sets it to 37, and a later load-more page with 35, 33 lowers it to
                            // 33.
                            if (forecastList.size() > 0 && loadMode != MODE_REFRESH) {
                                for (EventModel evModel : forecastList) {

                                    if (lastEventId == -1 || lastEventId > evModel.getEventsNo()) {
                                        lastEventId = evModel.getEventsNo();
                                    }
                                }
                            }


                            // Load-more appends to the list already shown.
                            if (loadMode == MODE_LOAD && adapter != null) {

                                adapter.addEvents(forecastList);
                            }
                            // On a refresh (MODE_REFRESH) the new page is not added to the adapter
                            // and does not move the cursor. Only a first load (-1)
                            // replaces the list with setEvents.
                            if (loadMode == MODE_LOAD || loadMode == MODE_REFRESH) {
                                if (loadMode == MODE_LOAD && adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            } else
                                adapter.setEvents(forecastList);

                            // The adapter gets the raw field text, not the pipe-joined query sent
                            // to the server.
                            adapter.setQuery(profilename_et.getText().toString());
                            recyclerView.hideProgress();

                        } else {
                            if (adapter != null && adapter.getItemCount() > 0)
                                stopLoading();
                            else
                                showEmptyState(3, true);

                        }
                        break;
                    default:
                        if (adapter != null && adapter.getItemCount() > 0)
                            stopLoading();
                        else
                            showEmptyState(5, true);
                        break;
                }


            } catch (JSONException e) {
                if (adapter != null && adapter.getItemCount() > 0)
                    stopLoading();
                else
                    showEmptyState(4, true);
                e.printStackTrace();
            }
        } else {
            if (activity != null)
                if (adapter != null && adapter.getItemCount() > 0)
                    stopLoading();
                else
                    showEmptyState(5, true);
        }
    }

    /**
     * Show the Empty view action
     *
     * @param s
     */
    private void setEmptyViewAction(int s) {
        // Clears the old listener first so a tap never runs the action of an earlier state. Action
        // 6 opens location settings, -1 leaves the view without an action, and every other code
        // retries through onRefresh.
        recyclerView.getEmptyView().setOnClickListener(null);
        if (s == 6) {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(activity);
                }
            });
        } else if (s == -1) {

        } else {
            recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }

    }

    /**
     * Stop the Loading scroll request
     */
    private void stopLoading() {
        // Ends every loading indicator and shows the list; used where a request fails or returns
        // nothing while items are already listed, so those items stay.
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgress();
        recyclerView.showRecycler();
        recyclerView.hideMoreProgress();

    }

    @Override
    public void onUserSelected(String response) {

        // Sends the response down the same path as the tab's own requests, then schedules the
        // timer task on the first call only.
        handleEventsResponse(response);

        try {

            if (!timerScheduled) {
                timerScheduled = true;
                // Needs the _timer made in onStart; the catch also absorbs the
                // IllegalStateException Timer.schedule throws when the timer is already cancelled.
                _timer.schedule(_timertask, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int maxItems) {
        //Check the last event ID

        if (lastEventId == -1)
            return;

        // Asks for the page after the cursor: slot 7 carries lastEventId, 33 after the trace in
        // handleEventsResponse, and mode 3 makes the reply be appended. Without a stored location
        // only the empty state is shown, with the list left in place.
        String[] loginparams = new String[9];
        loginparams[0] = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
        loginparams[1] = PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "");
        String slatlng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        loginparams[2] = slatlng.split(",")[0];
        loginparams[3] = slatlng.split(",")[1].trim();
        loginparams[4] = "100"; //radius
        loginparams[5] = "0";//direction
        loginparams[6] = "";
        loginparams[7] = lastEventId + "";//evemtid
        loginparams[8] = "5";//count
        if (!slatlng.equalsIgnoreCase("0,0")) {
            requestEventsByMode(loginparams, 3);
        } else
            showEmptyState(1, false);


    }

    @Override
    public void onFinishRequested() {

        // Reloads only when nothing is listed; a null adapter does nothing.
        if (adapter != null && adapter.getItemCount() <= 0)
            onRefresh();


    }

    @Override
    public void onRefreshRequested() {

        // Loads at most once while the stored flag stays true, because loadEvents sets it.
        if (!PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_EVENTS_TAB_LOADED), false)) {
            loadEvents("");
        }

    }

    /**
     * get the search string from edittext
     *
     * @return
     */
    public String getSearchQuery() {
        // Trims the field and replaces each whitespace character with a pipe: "rock jazz" gives
        // "rock|jazz", and two spaces give "rock||jazz".
        String query = profilename_et.getText().toString().trim().replaceAll("\\s", "|");
        return query;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A chip tap in a list item queues a reload, then appends the tag's text to the field, so
        // the queued message builds its query with the new tag included.
        adapter = new EventsAroundAdapter(activity, (taggedobject, isadded) -> {
            handler.sendMessage(new Message());
            String currentinput = profilename_et.getText().toString();
            currentinput = currentinput + taggedobject.toString();
            profilename_et.setText(currentinput);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setRefreshListener(this);

        // Registers this fragment as the LoadMoreListener, which is how onLoadMore gets called.
        recyclerView.setupMoreListener(EventsAroundTab.this, 1);

        recyclerView.setAdapter(this.adapter);

    }

    //region view initialization and onstart and onstop

    @OnClick(R.id.clear)
    public void onClick() {
        // Reacts only when the trimmed text is longer than one character, so a single letter is
        // left as is; otherwise it empties the list and field and reloads the unfiltered first
        // page.
        if (profilename_et.getText().toString().trim().length() > 1) {
            if (adapter != null)
                adapter.clearEvents();
            profilename_et.setText("");
            loadEvents("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dealsaround, container, false);
        // Binding must come before setupViews, which configures profilename_et.
        ButterKnife.bind(this, rootView);
        profilename_et.setHint("Search Events here...");
        // activity is cached here and used from then on by the receiver, requests, showEmptyState
        // and setLoading.
        activity = getActivity();
        new ArrayList<>();
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // After this profilename_et is null until the next onCreateView binds it again.
        ButterKnife.unbind(this);


    }

    @Override
    public void onPause() {
        super.onPause();
        // The static flag is true from this pause until the next onResume sets it false.
        ProfileSearchActvity.isUserSearch = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileSearchActvity.isUserSearch = false;
        MyApplication.getInstance().logScreenView("SCREEN_EVENTS");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        // A new Timer is made on each start. The receiver is registered for four actions, and
        // onReceive acts on the waiting-location, network-change and chip-deleted ones, so a
        // new-post broadcast changes nothing here. onStop unregisters it, so both must stay
        // paired.
        _timer = new Timer();
        receiver = new EventsReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(activity.getResources().getString(R.string.reciver_waiting_location));
        filter1.addAction(activity.getResources().getString(R.string.reciver_networkchange));
        filter1.addAction(activity.getResources().getString(R.string.reciver_newpost));
        filter1.addAction(activity.getResources().getString(R.string.reciver_chipdeleted));

        activity.registerReceiver(receiver, filter1);
        super.onStart();

    }

    /**
     * set up views and configuration
     */
    private void setupViews() {
        // The list is found by id rather than bound, and instance is set before setLoading(true)
        // is called through it, which hooks the dashboard's quick-scroll view.
        instance = this;
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);
        instance.setLoading(true);
        profilename_et.setTokenizer(new MentionTokenizer());
        profilename_et.setSingleLine(true);
        profilename_et.setENABLE_CHIP(true);
        // The search action is consumed by returning true even when the field is empty; other
        // actions return false and keep their default handling.
        profilename_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (profilename_et.getText().toString().trim().length() > 0) {
                        // The queued message runs after the trailing space below is added, so it
                        // reads the final text.
                        handler.sendMessage(new Message());
                        if (!profilename_et.getText().toString().endsWith(" ")) {
                            profilename_et.setText(profilename_et.getText().toString() + " ");
                        }
                        Logger.log("dddddddddddddddddddd->111", profilename_et.getText().toString());
                        AppUtils.hideKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null) {
            if (receiver != null)
                activity.unregisterReceiver(receiver);


        }

    }

    @Override
    public void onShareIntent(Intent shareIntent) {
        Logger.d("Data from dashboard", shareIntent.getStringExtra("PostId"));
    }
    //endregion

    //region Call back methods

    @Override
    public void setLoading(boolean loading) {
        // true makes the dashboard's quick-scroll view jump the list to the top, and a failed cast
        // for another activity type is caught. false resets the cursor, empties the adapter and
        // refreshes, which takes the first-load path when getItemCount then reports zero.
        if (loading) {
            try {
                if (((DashBoardActivity) activity).quickScroll != null) {
                    ((DashBoardActivity) activity).quickScroll.setOnClickListener(null);
                    ((DashBoardActivity) activity).quickScroll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.scrollListTo(0, 0);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            lastEventId = -1;
            adapter.clearEvents();
            onRefresh();
        }
    }

    @Override
    synchronized public void onRefresh() {

        // Uses getActivity(), so the fragment must be attached. The stored location must be longer
        // than three characters and not "0,0", otherwise the location empty state is shown.
        String slatlng = PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        if (slatlng.length() > 3 && !slatlng.equalsIgnoreCase("0,0")) {

            String[] loginparams = new String[9];
            loginparams[0] = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
            loginparams[1] = PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "");
            loginparams[2] = slatlng.split(",")[0];
            loginparams[3] = slatlng.split(",")[1].trim();
            String eventsratius = PrefUtils.getString(getResources().getString(R.string.PREF_EVENTS_DISTANCE_RADIOUS), "100");
            loginparams[4] = eventsratius; //radius
            loginparams[5] = "0";//direction
            loginparams[6] = "";
            // Sends the current cursor; with no items the request is a first load (mode 1, loading
            // message, list replaced), otherwise a refresh (mode 2) whose rows are not added to
            // the list.
            loginparams[7] = lastEventId + "";//evemtid
            loginparams[8] = "5";//count

            if (adapter != null && adapter.getItemCount() <= 0) {
                requestEventsByMode(loginparams, 1);
            } else
                requestEventsByMode(loginparams, 2);
        } else
            showEmptyState(1, true);
    }
    //endregion

    /**
     * Request for Events based on Type
     *
     * @param loginparams
     * @param type
     */
    synchronized private void requestEventsByMode(String[] loginparams, int type) {
        // Sets loadMode before the request so handleEventsResponse knows how to merge the reply.
        // Without network, a first load shows the no-network state, while refresh and load-more
        // only stop the spinners and keep the list. Unknown types send nothing.
        switch (type) {
            case 1:
                loadMode = -1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    recyclerView.showMessage(R.drawable.ic_launcher, getResources().getString(R.string.loading));
                    sendEventsRequest(loginparams);

                } else
                    showEmptyState(2, true);

                break;
            case 2:
                loadMode = MODE_REFRESH;
                if (NetworkUtils.isNetworkAvailable(activity))
                    sendEventsRequest(loginparams);
                else
                    stopLoading();
                break;
            case 3:
                loadMode = MODE_LOAD;
                if (NetworkUtils.isNetworkAvailable(activity))
                    sendEventsRequest(loginparams);
                else
                    stopLoading();
                break;
            default:
                break;

        }

    }

    /**
     * Send request for Events
     *
     * @param loginparams
     */
    private void sendEventsRequest(String[] loginparams) {
        // AppUtils.toStringMap pairs these keys with loginparams by index, so both arrays must
        // keep the same order, user_id at slot 0 through count at slot 8.
        String[] req = {"user_id", "session_id", "lat", "longtd", "radius", "direction", "search_string", "event_id", "count"};

        String slatlng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");

        // Slot 6 always comes from the field and slot 4 from the stored radius, whatever callers
        // put there; when is_active_location is false the radius becomes 3000.
        loginparams[6] = getSearchQuery();
        String eventsratius = PrefUtils.getString(getResources().getString(R.string.PREF_EVENTS_DISTANCE_RADIOUS), "100");
        loginparams[4] = eventsratius; //radius
        if (!PrefUtils.getBoolean("is_active_location", true)) {
            loginparams[4] = "3000";
        }
        MyApplication.getApiService().getEventsAround(AppUtils.toStringMap(req, loginparams)).enqueue(new ApiCallback(new ResultListener() {

            @Override
            public void onResult(String classname, int status, Throwable t) {
                // Stops the pull-to-refresh spinner for every outcome before the result is
                // handled.
                recyclerView.setRefreshing(false);
                Logger.d(EventsAroundTab.class.getSimpleName(), "Response:" + classname);
                // Only status 0 is parsed. Any other status stops the spinners and shows the
                // server problem view when the list is empty.
                if (status == 0) {
                    handleEventsResponse(classname);
                } else if (adapter != null && adapter.getItemCount() > 0) {
                    stopLoading();
                } else {
                    showEmptyState(5, true);
                }

            }
        }, null, false, getActivity(), ""));
    }

    @Override
    public void onIntentStarted(Intent shareIntent) {

    }

    @Override
    public void onPostSelected(FeedPost post) {

    }

    @Override
    public void onUserUpdated(String type, int currentvalue) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onIntentResult(Intent data) {

    }

    /**
     * Class to handle all eventbased receiver!
     */
    private class EventsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Waiting-for-location reloads only when no events are listed and the tab has been
            // loaded once.
            if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_waiting_location))) {
//waiting for location
                if (adapter != null && adapter.getEventCount() <= 0 && PrefUtils.getBoolean(activity.getResources().getString(R.string.PREF_IS_EVENTS_TAB_LOADED), false)) {
                    loadEvents("");
                }

            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange))) {
//Network changes

                int newstate = intent.getExtras().getInt("NetworkState");
                // Acts only when the new state differs from
                // NetworkChangeReceiver.lastNetworkState, and then only with an empty list.
                if (NetworkChangeReceiver.lastNetworkState != newstate) {

                    if (adapter != null && adapter.getItemCount() <= 0)
                        onRefresh();
                }

            } else if (intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_chipdeleted))) {
                //Chip deleted, make a new call to server to refresh

                adapter.clearEvents();
                // Removing a chip empties the list and reloads using the text left in the field.
                loadEvents("");
            }
        }

    }

}
