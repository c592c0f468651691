/*
 * Searches nearby deals by the words typed into a chip-enabled text field and shows the results in
 * a paging list. A search key press, the adapter's callback or a chip-deleted broadcast starts a
 * first-page request; scrolling asks for further pages, using the smallest deal number seen so far
 * as the offset. fetchDeals checks the network and the stored location, builds the request and
 * passes the reply to handleResponse. handleResponse replaces or appends deals, or picks an
 * empty-view message through updateEmptyState. Views are bound in onViewCreated and released in
 * onDestroyView, and the broadcast receiver is registered from onStart to onStop.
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
import com.beltavia.localwire.adapters.DealsAroundAdapter;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.listeners.ResultCallback;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDealsFragment extends Fragment implements LoadMoreListener {
    /**
     * A new instance is made in each onStart and unregistered in onStop; onStop skips
     * unregistering while this is null.
     */
    SearchDealsFragment.ChipDeletedReceiver chipDeletedReceiver;
    @Bind(R.id.edt_search)
    ChipsMultiAutoCompleteTextview edtSearch;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    private DealsAroundAdapter adapter;
    /**
     * -1 means no page of the current search has given a deal number yet, and onLoadMore does
     * nothing while it holds -1.
     */
    private long lastDealId=-1;
    /**
     * A Handler built with no looper belongs to the thread that creates the fragment. Callers post
     * an empty message, so the reload runs after their own callback has returned.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each post first drops the shown deals. Non-blank text then reloads page one with
            // deal_id -1, while blank text only shows the no-results message.
            adapter.clearDeals();
            if (edtSearch.getText().toString().trim().length() > 0)
                fetchDeals("intial", "-1");
            else {
                mList.setEmptyMessage(-1, "No search results");
            }
        }
    };

    /**
     * Picks the empty-view text and its tap action by mode: 1 no location yet, 2 no network, 3 no
     * deals, 4 unreadable reply, 5 failed request. Any other mode only stops load-more and, when
     * reset is true, runs the reset block. The reset block reattaches the adapter and shows the
     * list in place of the spinners.
     */
    private void updateEmptyState(int mode, boolean reset) {
        // getString and getResources need an attached activity, so a call after the fragment is
        // detached returns at once.
        if (getActivity() == null)
            return;
        // Any exception thrown here is printed and not rethrown.
        try {
            mList.setLoadingMore(false);
            switch (mode) {
                case 1:
                    // With location on, the app is only waiting for a fix, so it records
                    // WAITINGFORLOCATION and removes any tap action. With location off, a tap
                    // opens location settings through mode 6.
                    if (AppUtils.isLocationEnabled(getActivity())) {
                        mList.setEmptyMessage(R.drawable.ic_launcher, getString(R.string.waiting_for_loaction));
                        PrefUtils.putInt("WAITINGFORLOCATION", 1);
                        setEmptyClickAction(-1);
                    } else {
                        mList.setEmptyMessage(R.drawable.ic_launcher, getString(R.string.turn_provider_on));
                        setEmptyClickAction(6);
                    }
                    break;
                case 2:
                    mList.setEmptyMessage(R.drawable.ic_launcher, getResources().getString(R.string.no_network));
                    setEmptyClickAction(-1);
                    break;
                case 3:
                    String dealAlert = "No Deals Around, please try again later";
                    // Typed text replaces the generic message, with each whitespace character
                    // turned into a comma; for example "pizza hot" gives "No Deals found for
                    // pizza,hot ...".
                    if (edtSearch.getText().toString().length() > 0) //if user searching any sumthing
                        dealAlert = "No Deals found for " + edtSearch.getText().toString().trim().replaceAll("\\s", ",") + " ...";
                    // A radius of 1 to 99 overrides both earlier messages; the default of 100, or
                    // any value outside that range, keeps them. For example, a stored 25 gives
                    // "looking around 25 kms".
                    int deal_radius = AppUtils.parseInt(PrefUtils.getString(getString(R.string.PREF_DEALS_DISTANCE_RADIOUS), "100"));
                    if (deal_radius > 1 && deal_radius < 100)
                        dealAlert = "No related deals found. You are looking around " + deal_radius + " kms, increase the radius for more results.";
                    else if (deal_radius == 1)
                        dealAlert = "No related deals found. You are looking around 1 km, increase the radius for more results.";

                    mList.setEmptyMessage(R.drawable.ic_launcher, dealAlert);
                    setEmptyClickAction(3);
                    break;
                case 4:
                    mList.setEmptyMessage(2131231271, getString(R.string.somethingwentwrong));
                    setEmptyClickAction(4);
                    break;
                case 5:
                    mList.setEmptyMessage(2131231271, getString(R.string.problem_with_server));
                    setEmptyClickAction(5);
                    break;

            }
            if (reset) {
                mList.setAdapter(adapter);
                mList.hideProgress();
                mList.hideMoreProgress();
                mList.showRecycler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The direction "intial" replaces the list and resets lastDealId when the reply comes; any
     * other direction appends. mode is sent as deal_id: -1 for a first page, or the smallest deal
     * number seen for the next page.
     */
    private void fetchDeals(final String direction, String mode) {
        // Without a connection, the no-network state is shown and no request is sent.
        if (!NetworkUtils.isConnected(getActivity())) {
            updateEmptyState(2, true);
            return;
        }
        mList.setEmptyMessage(-1, "Loading...");
        // "0,0" is also the default when no location is stored, so both cases show the
        // waiting-for-location state without resetting the list.
        String latlng = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");
        if (latlng.equalsIgnoreCase("0,0")) {
            updateEmptyState(1, false);
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
        // The stored value has the form lat,lng: the part before the comma is sent as lat and the
        // part after it as longtd.
        params.put("lat", latlng.split(",")[0]);
        params.put("longtd", latlng.split(",")[1]);
        params.put("radius", PrefUtils.getString(getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "100"));
        // direction is sent as 0 for first and later pages alike, so deal_id is the only parameter
        // that differs between them.
        params.put("direction", "0");
        if (direction.equalsIgnoreCase("intial"))
            updateEmptyState(101011111, true);
        params.put("search_string", getSearchString());
        params.put("deal_id", mode);

        ServerRequests.getInstance().submitParams(getActivity(), params, new ResultCallback() {
            @Override
            public void onResult(Object result, boolean isStatusFalse) {
                // direction is passed through so that the reply knows whether to replace the list
                // or append to it.
                handleResponse(direction, result, isStatusFalse);
            }
        });
    }

    private void setupSearchAction() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search key is consumed. With non-blank text it posts the
                // reload, adds a trailing space when one is missing and hides the keyboard; any
                // other action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edtSearch.getText().toString().trim().length() > 0) {
                        messageHandler.sendMessage(new Message());
                        // The added space does not change the query, because getSearchString trims
                        // the text before joining the words.
                        if (!edtSearch.getText().toString().endsWith(" ")) {
                            edtSearch.setText(edtSearch.getText().toString() + " ");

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
     * When isStatusFalse is true, result is cast to a String and parsed as JSON; when it is false,
     * the server-problem state is shown if the list is empty. Only a message id of 1 is acted on;
     * any other id leaves the list and the empty view as they are.
     */
    private void handleResponse(String direction, Object result, boolean isStatusFalse) {

        // A reply that comes after the user left the screen has no views or resources to use.
        if (getActivity() == null)
            return;
        if (isStatusFalse) {
            String response = (String) result;
            try {
                JSONObject object = new JSONObject(response);
                if (object.getInt(getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray results = object.getJSONArray("resultSet");
                    // An empty resultSet means no deals: with nothing listed it shows mode 3, and
                    // otherwise paging simply ends and the list is restored.
                    if (results.length() > 0) {
                        Gson gson = new Gson();
                        final List<DealModel> dealsList = gson.fromJson(object.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<DealModel>>() {                        }.getType());

                        // remember the smallest deal number, used as the paging offset
                        if(dealsList.size()>0){
                            // A new search starts the offset again from its own first page.
                            if (direction.equalsIgnoreCase("intial")) lastDealId=-1;
                            for(DealModel dealModel:dealsList){
                                // Tracks the minimum deal number across the search's pages, for
                                // example a page with 40, 37 and 35 sets it to 35, which becomes
                                // the next page's deal_id.
                                if (lastDealId==-1 || (lastDealId>dealModel.getDealsNo()))
                                    lastDealId=dealModel.getDealsNo();
                            }
                        }
                        // A first page replaces the list; later pages are appended and the adapter
                        // is told to redraw.
                        if (direction.equalsIgnoreCase("intial")) {
                            adapter.setDeals(dealsList);
                        } else {
                            adapter.addDeals(dealsList);
                            adapter.notifyDataSetChanged();
                        }
                        // Highlighting uses the raw field text, not the pipe-joined search string
                        // that was sent.
                        adapter.setHighlightText(edtSearch.getText().toString());
                        mList.hideProgress();


                    } else {
                        Logger.log("Events2->", "event-->else");
                        if (adapter == null || adapter.getItemCount() == 0) {
                            updateEmptyState(3, true);

                        } else {
                            resetListState();
                        }
                    }


                }
            } catch (JSONException e) {
                // An unreadable reply shows mode 4 only when the list is empty, so pages already
                // shown stay visible.
                if (adapter == null || adapter.getItemCount() == 0) {
                    updateEmptyState(4, true);

                } else {
                    resetListState();
                }

                e.printStackTrace();
            }


        } else {
            if (adapter == null || adapter.getItemCount() == 0) {
                updateEmptyState(5, true);

            } else {
                resetListState();
            }
        }

    }

    private void setupChips() {
        edtSearch.setENABLE_CHIP(true);
        edtSearch.setTokenizer(new MentionTokenizer());
        edtSearch.setSingleLine(true);
        setupSearchAction();
    }

    /**
     * Modes 3, 4 and 5 end up with no tap action here, because only mode 6 installs one.
     */
    private void setEmptyClickAction(int mode) {
        // The old listener is cleared first so that an earlier mode-6 action cannot stay on the
        // view under a different message.
        mList.getEmptyView().setOnClickListener(null);
        if (mode == 6) {
            mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLocationSettings(getActivity());
                }
            });
        }
    }

    /**
     * Stops every spinner and shows the list without changing its content or the empty message.
     */
    private void resetListState() {
        mList.setLoadingMore(false);
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.showRecycler();
    }

    @Override
    public void onLoadMore(int totalItemsCount, int page, int dummy) {
        if (lastDealId==-1 ) {return;}
        if (adapter != null && adapter.getItemCount() > 0) {
            fetchDeals("on_more", lastDealId+ "");
        }
    }


    @OnClick(R.id.clear)
    void clearVal() {
        // Text of only one character after trimming is left in place, yet the empty message is
        // still set to "Type to search".
        if (edtSearch.getText().toString().trim().length() > 1) {
            edtSearch.setText("");
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.clearDeals();
            }
        }
        mList.setEmptyMessage(-1, "Type to search");
    }

    public String getSearchString() {
        // Each whitespace character becomes a pipe after trimming: "pizza hot" becomes
        // "pizza|hot", and two spaces in a row give two pipes.
        return edtSearch.getText().toString().trim().replaceAll("\\s", "|");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList.setEmptyMessage(-1, "Type to search");
        mList.showEmptyView();
        // The callback posts a reload and then appends data to the field. When both run on the
        // main thread, the posted message is handled after this returns, so the reload reads the
        // appended text.
        adapter = new DealsAroundAdapter(getActivity(), (data, selected) -> {
            messageHandler.sendMessage(new Message());
            String editText_value = edtSearch.getText().toString();
            edtSearch.setText(editText_value + data.toString());
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayout.setItemPrefetchEnabled(true);
        mList.setLayoutManager(linearLayout);
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);

        mList.setOnMoreListener(this, 1);

        mList.setAdapter(adapter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dealsaround, null);

        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated through the generated binder; a new view binds
        // them again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        // Each start makes a new receiver, and onStop unregisters that same instance.
        chipDeletedReceiver = new SearchDealsFragment.ChipDeletedReceiver();
        if (getActivity() == null)
            return;
        IntentFilter iff = new IntentFilter();
        iff.addAction(getActivity().getString(R.string.reciver_chipdeleted));
        getActivity().registerReceiver(chipDeletedReceiver, iff);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() == null || chipDeletedReceiver == null)
            return;
        getActivity().unregisterReceiver(chipDeletedReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupChips, because setupChips configures edtSearch and
        // attaches its search action.
        ButterKnife.bind(this, view);
        setupChips();
    }

    private class ChipDeletedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (getActivity() == null)
                return;
            // Text longer than one character after trimming reloads page one; otherwise the field,
            // list and spinners go back to the starting "Type to search" state.
            if (arg1.getAction().equalsIgnoreCase(getActivity().getString(R.string.reciver_chipdeleted))) {
                if (edtSearch.getText().toString().trim().length() > 1)
                    {fetchDeals("intial", "-1");
                 }else {
                    edtSearch.setText("");
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.clearDeals();
                    }
                    mList.hideProgress();
                    resetListState();
                    mList.setEmptyMessage(-1, "Type to search");
                }
            }
        }

    }


}
