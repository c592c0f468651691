/*
 * Shows people to follow. onViewCreated binds the views, sets the header text and hands the list
 * to a PeopleSearchController. onUserSelected parses a people result set into PeopleUser items
 * and, by loadMode, appends, prepends or replaces the list's adapter. For an empty, unparsable or
 * blank reply, refreshList only resets the list's state if rows are shown; otherwise showStatus
 * shows an empty-state message.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ProfileSearchAdapter2;
import com.beltavia.localwire.fragments.global_search.PeopleSearchController;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeoplesAroudFragment extends Fragment implements UserEventListener {

    @Bind(R.id.list)
    SuperListview recyclerView;
    @Bind(R.id.tv)
    TextView tv;
    /**
     * Set only by newInstance. A fragment made through the empty constructor, as when the system
     * recreates it, has both activity and items null.
     */
    private Activity activity;
    private ProfileSearchAdapter2 adapter;
    private ArrayList<PeopleUser> items;
    /**
     * Nothing here changes it from -1, so every successful result builds a new adapter.
     */
    private int loadMode = -1;

    public PeoplesAroudFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the given activity and an empty list directly on the instance rather than in
     * arguments.
     */
    public static PeoplesAroudFragment newInstance(Activity activity) {
        PeoplesAroudFragment fragment = new PeoplesAroudFragment();
        fragment.activity = activity;
        fragment.items = new ArrayList<PeopleUser>();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pepoples_aroud, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        tv.setText(getString(R.string.follow_people));
        // The controller instance is not kept; it is given the activity and the list to work on.
        new PeopleSearchController(getActivity(), recyclerView, true);
    }




    /**
     * Stops the pull-to-refresh spinner, hides the load-more footer and resets the list's state,
     * leaving existing rows in place.
     */
    private void refreshList() {
        recyclerView.stopRefresh();
        recyclerView.hideLoadMore();
        recyclerView.resetState();
    }

    @Override
    public void onUserSelected(String response) {
        Logger.log("responceListener", response + "-->");
        // A blank reply counts as a network failure. Only message id 1 is acted on; any other id
        // changes nothing.
        if (response.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int getMessageid = jsonObj.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                switch (getMessageid) {
                    case 1:
                        JSONArray jsonarr = jsonObj.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                        if (jsonarr != null && jsonarr.length() > 0) {
                            items = new ArrayList<PeopleUser>();

                            for (int i = 0; i < jsonarr.length(); i++) {
                                JSONObject res = null;
                                res = jsonarr.getJSONObject(i);
                                PeopleUser feedItem = new PeopleUser();
                                // user id, name, profile picture, tag line, user type, uid and
                                // existingconn are required, or a JSONException sends the whole
                                // reply to the error branch. verifiedUser is the only optional
                                // key.
                                feedItem.setUserId(res.getString(getResources().getString(R.string.PARAM_FEEDS_USERID)));
                                feedItem.setUserName(res.getString(getResources().getString(R.string.PARAM_FEEDS_USERNAME)));
                                feedItem.setUserImage(res.getString(getResources().getString(R.string.PARAM_PROFILEPIC)));
                                feedItem.setTagLine(res.getString(getResources().getString(R.string.PARAM_TAG_LINE)));
                                feedItem.setUserType(res.getInt(getResources().getString(R.string.PARAM_USER_TYPE)));
                                if (res.has("verifiedUser")) {
                                    feedItem.setVerifiedUser(res.getInt("verifiedUser"));
                                }
                                feedItem.setUid(res.getString(getResources().getString(R.string.PARAM_FEEDS_UID)));
                                feedItem.setExistingConn(res.getInt("existingconn"));
                                items.add(feedItem);
                                // Load more appends and refresh inserts at 0, so a refresh page A,
                                // B, C shows as C, B, A in front of the old rows.
                                if (loadMode == 0 && adapter != null) {
                                    adapter.add(feedItem);
                                } else if (loadMode == 1 && adapter != null) {
                                    adapter.insert(feedItem, 0);
                                }
                            }
                            // With loadMode -1 the parsed items replace whatever the list showed.
                            if (loadMode == 0 || loadMode == 1) {
                            } else {
                                adapter = new ProfileSearchAdapter2(activity, items, false);
                                recyclerView.setAdapter(adapter);
                            }

                        } else {
                            if (adapter != null && adapter.getCount() > 0) {
                                refreshList();
                            } else {
                                showStatus(3, true);
                            }
                        }
                        // Runs for every message-id-1 reply, empty or not, so the refresh spinner
                        // always stops.
                        recyclerView.stopRefresh();
                        break;
                }
            } catch (JSONException e) {
                if (adapter != null && adapter.getCount() > 0) {
                    refreshList();
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();
            }
        } else {
            if (adapter != null && adapter.getCount() > 0) {
                refreshList();
            } else {
                showStatus(5, true);
            }
        }
    }

    @Override
    public void onUserUpdated(String response, int methodCode) {
    }


    /**
     * Codes: 2 no network, 3 nobody around, 4 parse error, 5 blank reply; every message uses the
     * launcher icon. With removeAllViews an empty adapter is set and the list state is reset, so
     * later getCount checks see zero.
     */
    private void showStatus(int from, boolean removeAllViews) {
        switch (from) {
            case 2: // no network
                recyclerView.showEmptyMessage(R.drawable.ic_launcher, "" + getResources().getString(R.string.crouton_no_network));
                setRetryListener(-1);
                break;
            case 3: // no people around
                recyclerView.showEmptyMessage(R.drawable.ic_launcher, "" + "No People around");
                setRetryListener(3);
                break;
            case 4: // error while getting results
                recyclerView.showEmptyMessage(R.drawable.ic_launcher, "" + "Error while getting Results");
                setRetryListener(4);
                break;
            case 5: // unstable network
                recyclerView.showEmptyMessage(R.drawable.ic_launcher, "" + "Unstable network, please try again later.");
                setRetryListener(5);
                break;
        }
        if (removeAllViews) {
            adapter = new ProfileSearchAdapter2(activity, new ArrayList<PeopleUser>(), false);
            recyclerView.setAdapter(adapter);
            recyclerView.stopRefresh();
            recyclerView.hideLoadMore();
            recyclerView.resetState();
        }
    }

    /**
     * Clears any earlier click listener on the list's empty view; for -1 it stops there and no
     * listener is attached.
     */
    private void setRetryListener(final int from) {
        recyclerView.emptyView.setOnClickListener(null);
        if (from == -1)// do nothing
            return;
        recyclerView.emptyView.setOnClickListener(view -> {
        });

    }
}
