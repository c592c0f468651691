/*
 * Shows trending sections for the user's position. onViewCreated calls initialize, which shows
 * progress and runs resolveLocation; that picks a "lat,lng" string from the saved preference or
 * else from a Location returned through i.a.a.f_2, and loadTrending sends it to the server.
 * onTrendingResult parses the reply into TrendingModel sections for a new TrendingSectionsAdapter.
 * On failure, a numbered empty state replaces the list when no sections are shown; otherwise the
 * old sections stay and only the indicators stop. The receiver registered in onStart and removed
 * in onStop, and the ActivityCallbacks hooks, run resolveLocation again.
 */
package com.beltavia.localwire.android.ui.trending;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.ShareImageHelper;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragment extends Fragment implements ActivityCallbacks {
    public static ActivityCallbacks current;

    TrendingSectionsAdapter adapter;
    Activity activity;
    TrendingReceiver receiver;


    /**
     * Sets the empty view's message for a state id: 1 and 6 for location, 2 for no connection, 3
     * for no results, 4 for an error reply, 5 for a failed request. Ids 3 to 5 also get a tap
     * listener through updateEmptyClick, and any other id, such as -1, leaves the message alone.
     * With isClearData the adapter is detached and every progress and refresh indicator stops, so
     * the empty view is what shows.
     */
    private void showEmptyState(int stateId, boolean isClearData) {
        switch (stateId) {

            case 1:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please enable location");
                updateEmptyClick(-1);
                break;

            case 2:
                mList.setEmptyMessage(-1, getString(R.string.no_internet));
                updateEmptyClick(-1);
                break;

            case 3:
                mList.setEmptyMessage(-1, "No trending wires found around.");
                updateEmptyClick(3);
                break;

            case 4:
                mList.setEmptyMessage(-1, "Error while getting Results");
                updateEmptyClick(4);
                break;

            case 5:
                mList.setEmptyMessage(-1, "Unstable network, please try again later.");
                updateEmptyClick(5);
                break;

            case 6:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please wait fetching location...");
                updateEmptyClick(-1);
                break;
            default:
                break;
        }
        if (isClearData) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.stopRefreshing();
        }
    }

    /**
     * Without a connection, state 2 is shown. A saved value other than "0,0", the default returned
     * when nothing is stored, is loaded at once. Otherwise, when i.a.a.f_2's d().d().a() is true,
     * its d().a() Location is formatted, saved and loaded if not null; else d().c is handed a
     * callback that does the same with the Location it receives. When the check is false, state 1
     * is shown and AppUtils.ensureLocation is called.
     */
    private void resolveLocation() {
        if (NetworkUtils.isConnected(getActivity())) {
            String cachedLocation = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");

            // For example, a saved "12.97,77.59" skips the i.a.a.f_2 calls entirely.
            if (!cachedLocation.equalsIgnoreCase("0,0")) {
                loadTrending(cachedLocation);
            } else {
                Logger.debug("hellparround->", "setIntialvalues2");

                if (i.a.a.f_2.f(getActivity()).d().d().a()) {

                    final Location lastLocation = i.a.a.f_2.f(getActivity()).d().a();

                    if (lastLocation != null) {
                        String latLngs = MapsApi.formatLatLng(getActivity(), lastLocation);
                        PrefUtils.putString(getString(R.string.PREF_LAT_LNG), latLngs);
                        loadTrending(latLngs);
                    } else {
                        // no cached fix available, request a single new one
                        final i.a.a.f_2.c_2 locationClient = i.a.a.f_2.f(getActivity()).d();
                        locationClient.b();
                        locationClient.c(location -> {
                            if (location != null) {
                                Logger.debug("hellparround->", "setIntialvalues44");
                                String latLngs = MapsApi.formatLatLng(getActivity(), location);
                                PrefUtils.putString(getString(R.string.PREF_LAT_LNG), latLngs);
                                loadTrending(latLngs);

                            } else {
                                // A null Location in the callback shows state 1, but unlike a
                                // failed check it does not call ensureLocation.
                                Logger.debug("hellparround->", "setIntialvalues6");
                                showEmptyState(1, true);
                            }
                        });

                    }
                } else {
                    showEmptyState(1, true);
                    AppUtils.ensureLocation(getActivity());
                }

            }
        } else {
            showEmptyState(2, true);
        }
    }

    /**
     * Fills user, session, position, radius and count, and sends them as a "trending" feed request
     * answered by onTrendingResult. The d().e() call runs before the "0,0" check, so it happens
     * even when no request is sent.
     */
    private void loadTrending(String cachedLocation) {

        Logger.debug("hellparround->", "setIntialvalues3");

        i.a.a.f_2.f(getActivity()).d().e();
        Logger.debug("hellparround->", "" + cachedLocation);
        if (!cachedLocation.equalsIgnoreCase("0,0")) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));

            params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));

            // Splitting "12.97, 77.59" and trimming gives lat "12.97" and lon "77.59"; a value
            // with no comma throws at index 1.
            params.put("lat", cachedLocation.split(",")[0].trim());
            params.put("lon", cachedLocation.split(",")[1].trim());
            // A false is_active_location sends the string "3000"; true or unset sends the integer
            // 100.
            if (!PrefUtils.getBoolean("is_active_location", true)) {
                params.put("radius", "3000");
            } else {
                params.put("radius", 100);
            }
            params.put("count", 40);

            ServerRequests.getInstance().fetchFeedByType(getActivity(), params, this::onTrendingResult, "trending");
        }
    }

    private ResultCallback listener;

    public static TrendingFragment newInstance(ResultCallback listener) {

        TrendingFragment trendingFragment = new TrendingFragment();

        trendingFragment.listener = listener;
        return trendingFragment;
    }

    /**
     * The animation hides on every path. data is cast to String, so the callback must pass the
     * body text on success. Each failure branch checks whether the current adapter holds sections:
     * if so, they stay and showSnackbar stops the indicators; otherwise state 3, 4 or 5 clears the
     * list.
     */
    private void onTrendingResult(Object data, boolean result) {
        animationView.setVisibility(View.GONE);


        if (result) {
            try {
                JSONObject jsonObject = new JSONObject((String) data);
                // Results are only shown while the fragment is visible and the message id is 1;
                // otherwise the progress stops and old content is kept, or error state 4 is shown.
                if (isVisible() && (jsonObject.getInt(getString(R.string.PARAM_MESSAGE_ID)) == 1)) {


                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds TrendingModel objects rather than maps.
                    Type type = new TypeToken<ArrayList<TrendingModel>>() {
                    }.getType();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // getString returns resultSet as JSON text for Gson to parse again; a missing
                    // key throws JSONException into the catch below.
                    final ArrayList<TrendingModel> localWireList = gson.fromJson(jsonObject.getString("resultSet"), type);


                    // Each non-empty reply builds a new adapter, replacing any earlier one, so
                    // sections from separate loads are never merged.
                    if (localWireList != null && localWireList.size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        mList.setLayoutManager(layoutManager);
                        mList.setHasFixedSize(true);
                        mList.setItemViewCacheSize(20);
                        mList.setDrawingCacheEnabled(true);
                        mList.showRecycler();

                        adapter = new TrendingSectionsAdapter(getActivity(), listener);
                        mList.setAdapter(adapter);
                        adapter.addSections(localWireList);

                        mList.hideProgress();
                    } else {
                        if (adapter != null && adapter.getSectionCount() > 0) {
                            showSnackbar(getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        } else {
                            showEmptyState(3, true);
                        }
                    }
                } else if (adapter != null && adapter.getSectionCount() > 0) {
                    showSnackbar("Error while getting Results", CroutonStyle.ALERT);
                } else {
                    showEmptyState(4, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (adapter != null && adapter.getSectionCount() > 0) {
                    showSnackbar(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }
        } else {

            if (adapter != null && adapter.getSectionCount() > 0) {
                showSnackbar("Unstable network, please try again later.", CroutonStyle.ALERT);
            } else {
                showEmptyState(5, true);
            }
        }
    }

    /**
     * Id -1 matches no case in showEmptyState, so only its clearing runs; the blank message keeps
     * the empty view without text while the progress and animation show.
     */
    private void initialize() {
        current = this;
        showEmptyState(-1, true);
        mList.setEmptyMessage(-1, "");
        animationView.setVisibility(View.VISIBLE);
        mList.showProgress();
        resolveLocation();
    }

    /**
     * The previous listener is removed first, so states that pass -1 leave none behind.
     */
    private void updateEmptyClick(int index) {
        mList.getEmptyView().setOnClickListener(null);
        if (index != -1) {
            mList.getEmptyView().setOnClickListener(view -> {

            });
        }
    }

    @Override
    public void onFinishRequested() {
        Logger.debug("aoaoaoaoa->", "aoaoaoaoa--->");
        resolveLocation();
    }

    /**
     * adapter is assigned only when a non-empty list arrives, so after such a load a refresh does
     * nothing, whereas onFinishRequested always reloads.
     */
    @Override
    public void onRefreshRequested() {
        if (adapter == null) {
            resolveLocation();
        }
    }

    @Override
    public void setLoading(boolean showLoading) {

    }

    @Override
    public void onIntentResult(Intent data) {

    }

    @Override
    public void onIntentStarted(Intent intent) {

    }

    @Override
    public void onShareIntent(Intent shareIntent) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trending, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        i.a.a.f_2.f(getActivity()).d().e();
    }

    /**
     * activity comes from onViewCreated, which runs before onStart; each start makes a new
     * receiver that onStop unregisters.
     */
    @Override
    public void onStart() {

        receiver = new TrendingReceiver();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(activity.getString(R.string.reciver_waiting_location));
        intentFilter.addAction(activity.getString(R.string.reciver_networkchange));
        intentFilter.addAction(activity.getString(R.string.reciver_newpost));
        activity.registerReceiver(receiver, intentFilter);

        super.onStart();
    }

    /**
     * A waiting-location broadcast always reloads; a network-change broadcast reloads only when
     * its NetworkState extra differs from NetworkChangeReceiver.lastNetworkState.
     */
    private class TrendingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(activity.getString(R.string.reciver_waiting_location))) {
                resolveLocation();
            } else if (intent.getAction().equalsIgnoreCase(activity.getString(R.string.reciver_networkchange))) {
                int networ_state = intent.getExtras().getInt("NetworkState");
                if (NetworkChangeReceiver.lastNetworkState != networ_state) {

                    resolveLocation();

                }

            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }


    @Bind(R.id.list)
    SuperRecyclerView mList;
    @Bind(R.id.animation_view)
    LottieAnimationView animationView;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.shareWA)
    ImageView shareWA;
    @Bind(R.id.share)
    ImageView share;

    /**
     * The share bar reappears whenever scrolling stops. Since && binds tighter than ||, any dy > 0
     * hides it, while dy < 0 hides it only if it is shown.
     */
    private void setupScrollListener() {
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    llShare.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the share buttons while scrolling
                if (dy > 0 ||

                        dy < 0 && llShare.isShown()) {
                    llShare.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called only when sections are already on screen, so it stops the list's progress and refresh
     * indicators without touching the adapter.
     */
    private void showSnackbar(String message, CroutonStyle style) {
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.stopRefreshing();
    }



    /**
     * ButterKnife.bind must come before initialize, which uses mList and animationView.
     * FLAG_SECURE on the host window keeps its content out of screenshots and off non-secure
     * displays.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        activity = getActivity();
        initialize();
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setupScrollListener();
        MyApplication.getInstance().logScreenView("SCREEN_TRENDING");
    }

    /**
     * shareWA passes its view tag as text, so that tag must be set or toString throws; share
     * passes null.
     */
    @OnClick({R.id.shareWA, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareWA:
                ShareImageHelper.getInstance().shareTrending(getActivity(), mList, view.getTag().toString());
                break;
            case R.id.share:
                ShareImageHelper.getInstance().shareTrending(getActivity(), mList, null);
                break;
        }
    }
}
