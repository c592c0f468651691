/*
 * Runs a paged, location-based event search for the text typed into a chip-style search box and
 * shows the results in a SuperRecyclerView. A search key press, an adapter callback or a
 * chip-deleted broadcast starts an "intial" request through fetchEvents. Scrolling to the end asks
 * for more, using the smallest event number seen so far as the cursor. handleEventsResponse parses
 * each reply and replaces or extends the adapter; on an empty or failed reply it keeps the current
 * rows or calls showStatus to fill the empty view. Views are bound in onViewCreated, and the
 * adapter and list are set up afterwards in onActivityCreated.
 */
package com.beltavia.localwire.fragments.global_search;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.EventsAroundAdapter;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEventsFragment extends Fragment implements LoadMoreListener {


    private EventsAroundAdapter eventsAdapter;

    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.edt_search)
    ChipsMultiAutoCompleteTextview edtSearch;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    /**
     * Holds the smallest event number received since the last initial search; -1 means nothing has
     * loaded yet, and onLoadMore then does nothing. For example, pages holding 40, 38, 35 and then
     * 34, 30 leave it at 30, which is sent as event_id for the next page.
     */
    private long lastEventId = -1;
    /**
     * Created anew in each onStart and unregistered in onStop.
     */
    SearchEventsFragment.ChipDeletedReceiver chipReceiver;

    // status: 1 no location, 2 no network, 3 no results, 4 parse error, 5 server error
    private void showStatus(int status, boolean show) {

        // Everything sits inside a try so that a failure here, such as getString on a fragment no
        // longer attached to its activity, is printed instead of thrown.
        try {
            mList.setLoadingMore(false);

            switch (status) {
                case 1:
                    // If location services are on but no coordinates are stored yet, the screen
                    // waits and records the WAITINGFORLOCATION flag. If they are off, tag 6 makes
                    // the empty view open the location settings.
                    if (AppUtils.isLocationEnabled(getActivity())) {
                        mList.setEmptyMessage(R.drawable.ic_launcher, getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyViewAction(-1);
                    } else {
                        mList.setEmptyMessage(R.drawable.ic_launcher, getString(R.string.turn_provider_on));

                        setEmptyViewAction(6);
                    }
                    break;

                case 2:
                    mList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));

                    setEmptyViewAction(-1);
                    break;

                case 3:
                    String message = "No Events Around, please try again later";

                    // A query replaces the generic text, with each whitespace character turned
                    // into a comma: "rock pop" gives "No Events found for rock,pop ...".
                    if (edtSearch.getText().toString().length() > 0) {
                        message = "No Events found for " + edtSearch.getText().toString().trim().replaceAll("\\s", ",") + " ...";
                    }
                    // A missing preference reads as "100".
                    int distance = AppUtils.parseIntSafe(PrefUtils.getString(getString(R.string.PREF_EVENTS_DISTANCE_RADIOUS), "100"));

                    // A radius from 2 to 99, or exactly 1, replaces the message above, query text
                    // included; for example, 25 gives "...looking around 25 kms...". A radius of
                    // 100 or more, or below 1, keeps the earlier message.
                    if (distance > 1 && distance < 100)
                        message = "No related events found. You are looking around " + distance + " kms, increase the radius for more results.";
                    else if (distance == 1)
                        message = "No related events found. You are looking around " + 1 + " km, increase the radius for more results.";

                    mList.setEmptyMessage(R.drawable.ic_launcher, message);
                    setEmptyViewAction(3);
                    break;


                case 5:
                    mList.setEmptyMessage(2131231271, getString(R.string.problem_with_server));

                    setEmptyViewAction(5);
                    break;

                case 4:
                    mList.setEmptyMessage(2131231271, getString(R.string.somethingwentwrong));


                    setEmptyViewAction(4);
                    break;
            }
            // Reattaching the adapter and hiding both progress indicators lets the list show
            // either its rows or the empty message just set.
            if (show) {
                mList.setAdapter(eventsAdapter);
                mList.hideProgress();
                mList.hideMoreProgress();
                mList.showRecycler();

            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    //flow starts here!
    private void fetchEvents(final String action, String eventId) {
        // Without a network the list switches at once to the no-network message. Without stored
        // coordinates nothing is sent, and the empty view shows the location state.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mList.setEmptyMessage(-1, "Loading...");

            // Coordinates are stored as "lat,lng", so "12.9,77.6" yields lat "12.9" and longtd
            // "77.6"; the default "0,0" means no fix yet.
            String latLngString = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");

            if (!latLngString.equalsIgnoreCase("0,0")) {
                HashMap<String, Object> params = new HashMap<>();

                params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
                params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
                params.put("lat", latLngString.split(",")[0]);
                params.put("longtd", latLngString.split(",")[1]);

                params.put("radius", PrefUtils.getString(getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "100"));
                params.put("direction", "0");

                // Only the initial request resets the cursor and sends search_string; "on_more"
                // requests carry only the cursor, in event_id.
                if (action.equalsIgnoreCase("intial")) {
                    lastEventId = -1;
                    // status code without a message: only resets the list
                    showStatus(101011111, true);
                    params.put("search_string", getSearchQuery());
                }


                // event_id is "-1" for an initial search and the current lastEventId for later
                // pages; each request asks for five events.
                params.put("event_id", eventId);
                params.put("count", "5");
                // The action is captured so that the reply knows whether to replace or append.
                ServerRequests.getInstance().postParams(getActivity(), params, new ResultCallback() {
                    @Override
                    public void onResult(Object result, boolean status) {
                        handleEventsResponse(action, result, status);
                    }
                });

            } else
                showStatus(1, false);

        } else
            showStatus(2, true);
    }

    /**
     * Handles the keyboard search key. Non-blank text queues a message for handler, which clears
     * the adapter and starts an initial search; the text also gets a trailing space if it lacks
     * one, and the keyboard is hidden.
     */
    private void initEditorListener() {


        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (edtSearch.getText().toString().trim().length() > 0) {
                        // The message is handled after this listener returns, so the search reads
                        // the text with the appended space; getSearchQuery trims it away.
                        handler.sendMessage(new Message());

                        if (!edtSearch.getText().toString()
                                .endsWith(" "))
                            edtSearch.setText(edtSearch.getText()
                                    .toString() + " ");
                        AppUtils.hideKeyboard(getActivity());
                    }
                    // The search key is consumed even for blank text; other actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }

        });
    }


    /**
     * If the adapter already holds rows, an empty, failed or unparseable reply only stops the
     * progress indicators through resetList, so the earlier results stay visible. Otherwise
     * showStatus fills the empty view with status 3, 5 or 4 respectively.
     */
    private void handleEventsResponse(String action, Object result, boolean status) {

        if (status) {
            String response = (String) result;

            try {
                JSONObject mainObj = new JSONObject(response);
                // Message id 1 means success, and any other id is treated as a server error. A
                // missing key or a missing resultSet array raises JSONException and leads to the
                // parse-error branch.
                int msg_id = mainObj.getInt(getString(R.string.PARAM_MESSAGE_ID));
                switch (msg_id) {
                    case 1:
                        if (mainObj.getJSONArray("resultSet").length() > 0) {
                            List<EventModel> temp = new Gson().fromJson(mainObj.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<EventModel>>() {
                            }.getType());


                            if (temp.size() > 0) {
                                // Keeps the lowest event number across all pages, which becomes
                                // the cursor for the next page.
                                for (EventModel model : temp) {
                                    if (lastEventId == -1 || lastEventId > model.getEventsNo())
                                        lastEventId = model.getEventsNo();

                                }

                            }

                            // An initial search replaces the rows; a later page is appended and
                            // the adapter is notified.
                            if (action.equalsIgnoreCase("intial")) {
                                eventsAdapter.setEvents(temp);
                            } else {

                                eventsAdapter.addEvents(temp);
                                eventsAdapter.notifyDataSetChanged();
                            }

                            eventsAdapter.setQuery(edtSearch.getText().toString());
                            mList.hideProgress();

                        } else {
                            Logger.log("Events2->", "event-->else");
                            if (eventsAdapter != null && eventsAdapter.getItemCount() > 0)
                                resetList();
                            else
                                showStatus(3, true);
                        }

                        break;

                    default:
                        if (eventsAdapter != null && eventsAdapter.getItemCount() > 0)
                            resetList();
                        else
                            showStatus(5, true);
                        break;

                }


            } catch (JSONException e) {
                if (eventsAdapter != null && eventsAdapter.getItemCount() > 0) {
                    resetList();
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();

            }
        } else {
            if (eventsAdapter != null && eventsAdapter.getItemCount() > 0) {
                resetList();
            } else {
                showStatus(5, true);


            }
        }

    }

    /**
     * Must run after ButterKnife.bind, because it configures edtSearch.
     */
    private void setupSearchInput() {
        edtSearch.setENABLE_CHIP(true);
        edtSearch.setTokenizer(new MentionTokenizer());
        edtSearch.setSingleLine(true);
        initEditorListener();
    }

    private void setEmptyViewAction(int tag) {

        // The old click action is removed first, so that only tag 6 leaves the location-settings
        // shortcut on the empty view.
        mList.getEmptyView().setOnClickListener(null);


        switch (tag) {
            // location provider is off
            case 6:
                mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openLocationSettings(getActivity());


                    }
                });
                break;


        }

    }


    /**
     * Stops the load-more and progress indicators and shows the recycler without touching the
     * adapter, so rows already loaded remain on screen.
     */
    private void resetList() {
        mList.setLoadingMore(false);
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.showRecycler();
    }

    /**
     * Every search trigger goes through this handler, so the old rows are cleared before an
     * initial fetch. Blank text shows a no-results message instead of sending a request.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            eventsAdapter.clearEvents();
            if (edtSearch.getText().toString().trim().length() > 0) {
                fetchEvents("intial", "-1");
            } else {
                mList.setEmptyMessage(-1, "No search results");
            }
        }
    };

    @Override
    public void onLoadMore(int currentPage, int direction, int totalItemsCount) {
        // A cursor of -1 means no page has arrived since the last reset, so there is nothing to
        // continue from. The cursor is sent as a string, so 30 becomes "30".
        if (lastEventId == -1)
            return;

        if (eventsAdapter != null && eventsAdapter.getItemCount() > 0)
            fetchEvents("on_more", lastEventId + "");
    }


    @OnClick(R.id.clear)
    void clearVal() {
        // The text and rows are cleared only when the trimmed query has two or more characters;
        // the prompt message is set either way.
        if (edtSearch.getText().toString().trim().length() > 1) {
            edtSearch.setText("");

            if (eventsAdapter != null && eventsAdapter.getItemCount() > 0)
                eventsAdapter.clearEvents();
        }

        mList.setEmptyMessage(-1, "Type to search");




    }

    public String getSearchQuery() {
        // Each whitespace character becomes a pipe: "rock pop" gives "rock|pop", and "a  b" with
        // two spaces gives "a||b".
        return edtSearch.getText().toString().trim().replaceAll("\\s", "|");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mList.setEmptyMessage(-1, "Type to search");

        mList.showProgress();
        // When an adapter item reports a result, its text is appended to the query and a search is
        // queued. The message is handled after setText, so the new search uses the extended query.
        eventsAdapter = new EventsAroundAdapter(getActivity(), new ResultCallback() {
            @Override
            public void onResult(Object result, boolean status) {
                handler.sendMessage(new Message());
                String finlaquery = edtSearch.getText().toString() + result.toString();
                edtSearch.setText(finlaquery);
            }
        });
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        MyLayoutManager.setItemPrefetchEnabled(true);
        mList.setLayoutManager(MyLayoutManager);
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);

        // Load-more callbacks go to onLoadMore in this fragment.
        mList.setupMoreListener(this, 1);
        mList.setAdapter(eventsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealsaround, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so nothing that touches them may run after this
        // point.
        ButterKnife.unbind(this);

    }

    @Override
    public void onStart() {


        chipReceiver = new SearchEventsFragment.ChipDeletedReceiver();
        if (getActivity() == null)
            return;

        IntentFilter filter = new IntentFilter();
        // Listens only for the chip-deleted action while the fragment is started.
        filter.addAction(getActivity().getString(R.string.reciver_chipdeleted));
        getActivity().registerReceiver(chipReceiver, filter);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        if (getActivity() != null && chipReceiver != null)
            getActivity().unregisterReceiver(chipReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the hint and setupSearchInput both use edtSearch.
        ButterKnife.bind(this, view);
        edtSearch.setHint("Search Events here...");
        setupSearchInput();
    }

    /**
     * After a chip is removed, a query of two or more characters is searched again; shorter text
     * returns the screen to its empty prompt.
     */
    private class ChipDeletedReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (getActivity() == null)
                return;

            if (intent.getAction().equalsIgnoreCase(getActivity().getString(R.string.reciver_chipdeleted))) {

                // fetchEvents with "intial" replaces the rows through setEvents on success, so the
                // adapter is not cleared here first.
                if (edtSearch.getText().toString().trim().length() > 1)
                    fetchEvents("intial", "-1");
                else {


                    edtSearch.setText("");


                    if (eventsAdapter != null && eventsAdapter.getItemCount() > 0)
                        eventsAdapter.clearEvents();

                    resetList();

                    mList.setEmptyMessage(-1, "Type to search");
                    mList.hideProgress();
                }
            }

        }

    }

}
