/*
 * Shows a paged list of help requests near the user, fetched from the server. onViewCreated binds
 * the views and calls initViews, which starts loadFeed. loadFeed resolves a "lat,lng" string from
 * preferences or from a Location lookup, requestFeed sends it with paging and filter parameters,
 * and handleResponse either fills the adapter or picks an empty-state message. feedId is the
 * shared paging cursor and filterType the active filter. The filter dialog, the broadcasts, the
 * post activity's result and the finish and refresh callbacks start new initial loads, usually
 * after resetting the cursor to -1, while scroll-end loads continue from the cursor.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.dialog.LaunchTracker;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.model.NeedHelp;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpAroundFragment extends Fragment implements LoadMoreListener, ActivityCallbacks {

    /**
     * Static, so it holds whichever instance last ran initViews and outlives that instance's view.
     */
    public static ActivityCallbacks callbacks;
    /**
     * -1 means no page has been received yet. After that it holds the smallest feed id seen so far
     * and is sent as the "feedid" cursor for the next page.
     */
    private Long feedId = Long.parseLong("-1");
    /**
     * 1 is the default filter. Value 2 asks the server for 100 rows per page instead of 10.
     */
    private int filterType = 1;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;
    @Bind(R.id.headder)
    View header;

    @Bind(R.id.animation_view)
    LottieAnimationView animationView;

    /**
     * Set only through newInstance. It selects the timeline endpoint, the empty-state wording and
     * the adapter's mode.
     */
    private boolean timelineMode;
    HelpArroundAdapter adapter;
    /**
     * The Receiver.
     */
    FeedActionReceiver receiver;
    /**
     * The Activity.
     */
    Activity activity;

    public HelpAroundFragment() {
    }

    /**
     * When run, it hops to the UI thread, calls the launch tracker and cancels the timer field, so
     * it needs onStart to have created that timer. It does nothing once the fragment is detached.
     */
    TimerTask tracKPeopleAroundTask = new TimerTask() {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LaunchTracker.startPeopleAroundIfReady(getActivity());
                        timer.cancel(); //Terminate the timer
                    }
                });
            }
        }
    };


    /**
     * Must run after ButterKnife.bind, since every step touches bound views.
     */
    private void initViews() {
        callbacks = this;

        Logger.log("hellparround->", "setIntialvalues");

        mList.setRefreshColors(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);

        mList.setLoadMoreListener(this, 1);

        // -1 matches no case, so this only detaches any adapter and stops the three indicators.
        // The next line then blanks the empty view text.
        showEmptyState(-1, true);
        mList.setEmptyView(-1, "");
        animationView.setVisibility(View.VISIBLE);
        mList.showProgress();
        // Direction "0" with cursor -1 asks for the first page.
        loadFeed("intial", feedId, "0");

        header.setOnClickListener(v -> {

            // Picking a filter clears the cursor and reloads with direction "1", which replaces
            // the adapter on success.
            FiltersDialog dialog = FiltersDialog.newInstance(filterType, filterType -> {
                this.filterType = filterType;
                feedId = Long.parseLong("-1");
                loadFeed("intial", feedId, "1");
            });
            dialog.show(getActivity().getSupportFragmentManager(), "FiltersDialog");
        });

    }

    /**
     * Always removes the old listener first. -1 leaves the empty view without one, and any other
     * state gets a listener that does nothing.
     */
    private void setEmptyViewClickable(int state) {
        mList.getEmptyView().setOnClickListener(null);

        if (state != -1) {
            mList.getEmptyView().setOnClickListener(view -> {
            });

        }

    }


    // Only stops the progress indicators; the message and style are not displayed.
    private void showCrouton(final String message, final CroutonStyle style) {

        mList.hideProgress();
        mList.hideMoreProgress();
        mList.hideRefreshing();

    }

    /**
     * showButton picks the message: 1 location off, 2 offline, 3 no results, 4 server error, 5
     * unstable network, 6 waiting for location. Any other value keeps the current empty view. With
     * needToDisableProgress the list is detached from its adapter, but the adapter field keeps its
     * rows.
     */
    private void showEmptyState(int showButton, boolean needToDisableProgress) {

        switch (showButton) {
            case 1://enable location
                mList.setEmptyView(R.drawable.ic_launcher, "Please enable location");
                setEmptyViewClickable(-1);

                break;
            case 2://no internet
                mList.setEmptyView(-1, getString(R.string.no_internet));

                setEmptyViewClickable(-1);

                break;

            case 3://no results found
                if (timelineMode) {
                    mList.setEmptyView(-1, "No requests found.");
                } else {
                    mList.setEmptyView(-1, "No help requests found in your locality.");
                }
                setEmptyViewClickable(3);


                break;

            case 4://error while getting results
                mList.setEmptyView(-1, "Error while getting Results");

                setEmptyViewClickable(4);


                break;

            case 5://unstable network
                mList.setEmptyView(-1, "Unstable network, please try again later.");
                setEmptyViewClickable(5);

                break;

            case 6://waiting for location
                mList.setEmptyView(R.drawable.ic_launcher, "Please wait fetching location...");
                setEmptyViewClickable(-1);

                break;
        }

        if (needToDisableProgress) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.hideRefreshing();
        }
    }


    /**
     * type "intial" builds a new adapter on success, while other types append. fid is the paging
     * cursor and mode is sent as "direction". When offline, the load ends in the no-internet state
     * without a request.
     */
    private void loadFeed(String type, Long fid, String mode) {


        Logger.log("hellparround->", "setIntialvalues");
        if (NetworkUtils.isConnected(getActivity())) {

            // "0,0" is the default when nothing is stored, so a stored position of exactly 0,0
            // also counts as missing.
            String latLng = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");
            Logger.log("hellparround->", "-->" + latLng);

            if (!latLng.equalsIgnoreCase("0,0")) {
                Logger.log("hellparround->", "setIntialvalues1");
                requestFeed(type, fid, latLng, mode);

            } else {
                Logger.log("hellparround->", "setIntialvalues2");

                // With no stored position, this check decides whether a Location can be read. If
                // it fails, the enable-location state is shown and the user is prompted.
                if (i.a.a.f_2.f(getActivity()).d().d().a()) {
                    Logger.log("hellparround->", "setIntialvaluesssss2");

                    Location location = i.a.a.f_2.f(getActivity()).d().a();
                    if (location != null) {
                        String _latLng = MapsApi.formatLatLng(getActivity(), location);
                        // Storing the formatted position lets later loads take the stored-position
                        // path above.
                        PrefUtils.putString(getString(R.string.PREF_LAT_LNG), _latLng);

                        requestFeed(type, fid, _latLng, mode);
                    } else {
                        i.a.a.f_2.c_2 tracker = i.a.a.f_2.f(getActivity()).d();
                        tracker.b();
                        // The request waits for this callback, and a null Location ends in the
                        // enable-location state.
                        tracker.c(newLocation -> {

                            if (newLocation != null) {
                                Logger.log("hellparround->", "setIntialvalues44");

                                String fixedLatLng = MapsApi.formatLatLng(getActivity(), newLocation);
                                PrefUtils.putString(getString(R.string.PREF_LAT_LNG), fixedLatLng);
                                requestFeed(type, fid, fixedLatLng, mode);
                            } else {
                                Logger.log("hellparround->", "setIntialvalues6");

                                showEmptyState(1, true);
                            }

                        });



                    }

                } else {
                    showEmptyState(1, true);
                    AppUtils.ensureLocation(getActivity());//prompt for location enable

                }
            }
        } else {
            showEmptyState(2, true);
        }

    }


    private void requestFeed(String type, Long fid, String latLng, String mode) {
        Logger.log("hellparround->", "setIntialvalues3");


        // Runs before every request, whichever branch supplied the position.
        i.a.a.f_2.f(getActivity()).d().e();


        Logger.log("hellparround->", latLng);

        if (!latLng.equalsIgnoreCase("0,0")) {
            HashMap params = new HashMap();
            params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
            // Splits "lat,lng" on the comma, so "12.5, 77.6" gives lat "12.5" and lon "77.6". The
            // string must contain a comma.
            params.put("lat", latLng.split(",")[0].trim());
            params.put("lon", latLng.split(",")[1].trim());

            // When is_active_location is false the radius is "3000"; when it is true or unset the
            // radius is 100.
            if (!PrefUtils.getBoolean("is_active_location", true))
                params.put("radius", "3000");
            else
                params.put("radius", 100);

            params.put("direction", mode);//direction

            params.put("feedid", fid);
            if (filterType == 2) {
                params.put("count", 100);
            } else {
                params.put("count", "10");
            }

            params.put("filter", filterType);

            String URL = "help_arround";
            // Timeline mode uses its own endpoint and adds the user's own id as target_user_id.
            if (timelineMode) {
                URL = "help_arround_timeline";
                params.put("target_user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            }
            // The callback's first argument is the response body and the second a success flag,
            // and both are passed on together with the load type.
            ServerRequests.getInstance().fetchFeedByType(getActivity(), params, (request, response) -> handleResponse(type, request, response), URL);

        }
    }

    /**
     * The flag becomes timelineMode, so the fragment must be created through this method for that
     * mode to be set.
     */
    public static HelpAroundFragment newInstance(boolean showPostNeedHelpOption) {

        HelpAroundFragment fragment = new HelpAroundFragment();
        fragment.timelineMode = showPostNeedHelpOption;
        return fragment;
    }

    /**
     * flag false means the request failed. That leads to the unstable-network state, or only stops
     * the spinners when rows are already shown.
     */
    private void handleResponse(String type, Object response, boolean flag) {

        if (flag) {
            animationView.setVisibility(View.GONE);

            String feedString = ((String) response);

            try {
                JSONObject feed = new JSONObject(feedString);
                // A response that arrives while the fragment is not visible is dropped, and the
                // cursor stays unchanged.
                if (isVisible()) {
                    // messageId 1 is success; any other id is reported as an error.
                    switch (feed.getInt("messageId")) {
                        case 1://success

                            final java.lang.reflect.Type listOfHardwoodsType = new TypeToken<ArrayList<NeedHelp>>() {
                            }.getType();
                            final List<NeedHelp> helpArround = new Gson().fromJson(feed.getString("resultSet"),
                                    listOfHardwoodsType);
                            if (helpArround != null && helpArround.size() > 0) {
                                // Moves the cursor to the smallest id. From -1 with ids 50, 48, 47
                                // it becomes 50, then 48, then 47, and the next page asks from 47.
                                for (int i = 0; i < helpArround.size(); i++) {
                                    if (feedId == -1 || (feedId > helpArround.get(i).getFeedId())) {
                                        feedId = helpArround.get(i).getFeedId();
                                    }

                                }
                                // Only the initial load creates and attaches the adapter. Other
                                // types append with addItems, so they need an earlier initial load
                                // to have succeeded.
                                if (type.equalsIgnoreCase("intial")) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

                                    mList.setLayoutManager(layoutManager);
                                    mList.setRefreshColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
                                    mList.setHasFixedSize(true);
                                    mList.setItemViewCacheSize(20);
                                    mList.setDrawingCacheEnabled(true);
                                    mList.clearItemDecorations();
                                    adapter = new HelpArroundAdapter(getActivity(), timelineMode);
                                    mList.setAdapter(adapter);
                                    adapter.appendItems(helpArround);

                                } else {
                                    adapter.addItems(helpArround);
                                }
                                mList.hideProgress();

                            } else {
                                // An empty follow-up page with existing rows only stops the
                                // spinners; otherwise it shows the empty state.
                                if (!type.equalsIgnoreCase("intial") && adapter != null && adapter.size() > 0) {
                                    showCrouton(getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                                } else {
                                    showEmptyState(3, true);
                                }
                            }

                            break;
                        default:
                            // For any messageId other than 1, rows on screen only stop the
                            // spinners; otherwise the error state shows.
                            if (adapter != null && adapter.size() > 0) {
                                showCrouton(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                            } else {
                                showEmptyState(4, true);
                            }
                            break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

                // Malformed JSON is handled the same way as a non-success messageId.
                if (adapter != null && adapter.size() > 0) {
                    showCrouton(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showEmptyState(4, true);
                }

                e.printStackTrace();
            }

        } else {

            if (adapter != null && adapter.size() > 0) {
                showCrouton("Unstable network, please try again later.", CroutonStyle.ALERT);
            } else {
                showEmptyState(5, true);
            }
        }

    }


    /**
     * Scroll-end paging reuses the current cursor, so each page starts below the last smallest id.
     */
    @Override
    public void onLoadMore(int arg0, int arg1, int arg2) {


        loadFeed("on_more", feedId, "0");
    }


    @Override
    public void onIntentStarted(Intent intent) {

    }

    @Override
    public void onIntentResult(Intent intent) {

    }

    @Override
    public void onShareIntent(Intent intent) {

    }

    /**
     * Resets the cursor and filter and reloads the first page.
     */
    @Override
    public void onFinishRequested() {
        Logger.log("aoaoaoaoa->", "aoaoaoaoa--->");

        this.feedId = Long.parseLong("-1");
        this.filterType = 1;
        loadFeed("intial", feedId, "0");
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Only acts before any adapter exists. Once a load has filled the list, a refresh request does
     * nothing here.
     */
    @Override
    public void onRefreshRequested() {
        if (adapter == null) {
            this.feedId = Long.parseLong("-1");
            this.filterType = 1;
            loadFeed("intial", feedId, "0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("HelpAroundFragment->", requestCode + "--" + resultCode);
        // 1993 is the request code used when launching AskHelpActivity. On success the list
        // reloads with direction "1" and the default filter.
        if (resultCode == Activity.RESULT_OK && requestCode == 1993) {
            try {

                this.feedId = Long.parseLong("-1");
                this.filterType = 1;
                loadFeed("intial", feedId, "1");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @OnClick(R.id.ll_need_help)
    void onClickView(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_need_help:
                Intent postNeedHelpIntent = new Intent(getActivity(), AskHelpActivity.class);
                // Starting it for a result lets onActivityResult reload the list after a post.
                startActivityForResult(postNeedHelpIntent, 1993);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_need_help, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        i.a.a.f_2.f(getActivity()).d().e();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so onStart makes a fresh one each time and
     * onStop cancels it.
     */
    Timer timer;

    @Override
    public void onStart() {
        timer = new Timer();

        receiver = new HelpAroundFragment.FeedActionReceiver();
        IntentFilter filter = new IntentFilter();
        // Relies on the activity field set in onViewCreated, which runs before onStart.
        filter.addAction(activity.getString(R.string.reciver_waiting_location));
        filter.addAction(activity.getString(R.string.reciver_networkchange));
        filter.addAction(activity.getString(R.string.reciver_newpost));
        // Registered on the activity and paired with the unregister in onStop.
        activity.registerReceiver(receiver, filter);
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null && receiver != null)
            activity.unregisterReceiver(receiver);
        if (timer != null)
            timer.cancel();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initViews because it fills the view fields that initViews uses.
        ButterKnife.bind(this, view);
        activity = getActivity();
        initViews();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays. It
        // is set on the host activity's window, not only on this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("setUserVisibleHint", "called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);
        // The tip is shown each time the fragment becomes visible while it is attached.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                AppUtils.showInfoTip(getActivity(), "We have introduced a dedicated space where you can check help requests from people around you.");

            }

        }
    }


    /**
     * Handles the waiting-location and network-change actions by reloading the first page under
     * the default filter.
     */
    private class FeedActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A location update only reloads when there is no adapter or it is empty.
            if (intent.getAction().equalsIgnoreCase(activity.getString(R.string.reciver_waiting_location))) {
                // The cursor is cleared only after the events tab has loaded. Otherwise the reload
                // sends the current cursor.
                if (adapter == null || adapter.size() <= 0) {

                    if (adapter == null || adapter.size() <= 0) {
                        if (PrefUtils.getBoolean(activity.getString(R.string.PREF_IS_EVENTS_TAB_LOADED), false)) {
                            feedId = Long.parseLong("-1");
                        }
                        HelpAroundFragment.this.filterType = 1;
                        loadFeed("intial", feedId, "0");
                    }

                }
            } else if (intent.getAction().equalsIgnoreCase(activity.getString(R.string.reciver_networkchange))) {
                final int netType = intent.getExtras().getInt("NetworkState");
                // Reloads only when the int extra "NetworkState" differs from
                // NetworkChangeReceiver.lastNetworkState.
                if (NetworkChangeReceiver.lastNetworkState != netType) {

                    feedId = Long.parseLong("-1");


                    HelpAroundFragment.this.filterType = 1;
                    loadFeed("intial", feedId, "0");
                }


            }
        }

    }


}
