/*
 * Searches people by the typed text and lists them in a SuperListview, 25 per request, using the
 * user id of the last listed person as the cursor for further pages. The search key queues a
 * message for handler, which clears the adapter and calls fetchPeoples. The reply callback then
 * builds a new adapter, appends to the current one, or reports through showStatus or
 * showErrorMessage. A PeopleSearchController over listPeoplesAround is hidden while a search runs
 * and shown again by clearVal.
 */
package com.beltavia.localwire.fragments.global_search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ProfileSearchAdapter;
import com.beltavia.localwire.custom.MyEdittext;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.SearchData;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPeoplesFragment extends Fragment implements OnLoadMoreListener {


    /**
     * Replaced rather than cleared in several places: showStatus with show, clearVal and each
     * non-empty initial reply all install a new instance.
     */
    ProfileSearchAdapter peoplesAdapter;

    @Bind(R.id.edt_search_people)
    MyEdittext edtSearchPeople;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.list)
    SuperListview mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;
    @Bind(R.id.list_peoples_around)
    SuperListview listPeoplesAround;
    private PeopleSearchController searchHelper;

    // status: 2 no network, 3 no results, 4 parse error, 5 server error
    private void showStatus(int status, boolean show) {

        // Codes not listed here, such as the -1 from setupViews, skip straight to the show branch.
        switch (status) {
            case 2:
                mList.setEmptyMessage(-1, getString(R.string.no_internet));
                setEmptyViewAction(-1);
                break;

            case 3:
                mList.setEmptyMessage(-1, "No search results");
                setEmptyViewAction(3);
                break;

            case 4:
                mList.setEmptyMessage(-1, "Error while getting Results");
                setEmptyViewAction(4);
                break;

            case 5:
                mList.setEmptyMessage(-1, "Unstable network, please try again later.");
                setEmptyViewAction(5);
                break;
        }


        // With show set, any rows on screen are dropped by installing a new empty adapter, so the
        // empty view with the message above becomes visible.
        if (show) {
            peoplesAdapter = new ProfileSearchAdapter(getActivity(), new ArrayList<SearchData>());
            mList.setAdapter(peoplesAdapter);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.updateEmptyView();

        }
    }


    //flow starts here!
    private void fetchPeoples(final String action, final String lastUserId) {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The idle-state list is hidden while a search is in progress.
            if (searchHelper != null)
                searchHelper.setVisibility(View.GONE);
            mList.setEmptyMessage(-1, "Loading...");

            HashMap<String, Object> params = new HashMap<>();

            params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
            // The trimmed query goes with every page, together with the last_user_id cursor; an
            // initial search passes "-1".
            params.put("search_string", edtSearchPeople.getText().toString().trim());
            params.put("last_user_id", lastUserId);
            params.put("count", "25");
            params.put("direction", "0");


            ServerRequests.getInstance().submitWithCallback(getActivity(), params, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean status) {
                    // A reply that comes after the user left the screen has no views to fill.
                    if (getActivity() == null)
                        return;
                    if (status) {
                        String response = (String) result;

                        try {
                            JSONObject mainObj = new JSONObject(response);
                            int msg_id = mainObj.getInt(getString(R.string.PARAM_MESSAGE_ID));
                            switch (msg_id) {
                                // Message id 1 means success; other ids count as server errors,
                                // and a missing key or array ends in the JSONException branch.
                                case 1:
                                    ArrayList<SearchData> temp = new Gson().fromJson(mainObj.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<SearchData>>() {
                                    }.getType());


                                    if (temp.size() > 0) {
                                        // An initial search builds a fresh adapter from the page;
                                        // later pages are added one row at a time to the existing
                                        // adapter.
                                        if (action.equalsIgnoreCase("intial")) {
                                            peoplesAdapter = new ProfileSearchAdapter(getActivity(), temp);
                                            mList.showList();
                                            mList.setAdapter(peoplesAdapter);
                                        } else {
                                            for (SearchData model : temp) {
                                                peoplesAdapter.add(model);
                                            }
                                        }
                                    } else {
                                        // If rows are already listed, an empty page keeps them and
                                        // only stops the indicators; if nothing is listed, the
                                        // no-results status is shown.
                                        if (peoplesAdapter != null && peoplesAdapter.getCount() > 0) {
                                            showErrorMessage("No Search results", CroutonStyle.INFO);

                                        } else
                                            showStatus(3, true);
                                    }
                                    // Runs after every reply with message id 1, whether the page
                                    // was empty or not.
                                    mList.hideProgress();
                                    break;

                                default:
                                    if (peoplesAdapter != null && peoplesAdapter.getCount() > 0) {
                                        showErrorMessage("Unstable network, please try again later.", CroutonStyle.ERROR);
                                    } else
                                        showStatus(5, true);
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (peoplesAdapter != null && peoplesAdapter.getCount() > 0) {
                                showErrorMessage("Error while getting Results", CroutonStyle.ERROR);
                            } else {
                                showStatus(4, true);
                            }

                        }
                    } else {
                        if (peoplesAdapter != null && peoplesAdapter.getCount() > 0) {
                            showErrorMessage("Unstable network, please try again later.", CroutonStyle.ERROR);
                        } else
                            showStatus(5, true);
                    }
                }
            });
        } else {

            showStatus(2, true);
        }


    }

    /**
     * Returning false lets the Handler's own handleMessage run after this callback. The adapter is
     * cleared before the initial fetch, and it is not null here because setupViews installs an
     * empty one first.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            peoplesAdapter.clear();
            fetchPeoples("intial", "-1");
            return false;
        }
    });


    private void initEditorListener() {


        edtSearchPeople.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                if (getActivity() == null)
                    return false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Blank text only consumes the key. Non-blank text queues the search, adds a
                    // trailing space if one is missing, and hides the keyboard.
                    if (edtSearchPeople.getText().toString().trim().length() > 0) {
                        handler.sendMessage(new android.os.Message());

                        if (!edtSearchPeople.getText().toString().endsWith(" "))
                            edtSearchPeople.setText(edtSearchPeople.getText().toString() + " ");
                        AppUtils.hideKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }

        });
    }

    private void setupViews() {
        mList.setRefreshingColors(-1, Color.MAGENTA, Color.BLUE, Color.YELLOW);

        mList.setupMoreListener(this, 1);

        mList.setEmptyMessage(-1, "Type to search");
        // Installs an empty adapter, so peoplesAdapter is set before handler or onLoadMore can use
        // it.
        showStatus(-1, true);
        initEditorListener();

        // Created after the list is set up; fetchPeoples hides it and clearVal shows it again.
        searchHelper = new PeopleSearchController(getActivity(), listPeoplesAround, false);
    }

    private void setEmptyViewAction(int tag) {

        // Any earlier click listener is dropped before a new one is set.
        mList.emptyView.setOnClickListener(null);

        if (tag != -1) {
            // makes the empty view clickable without any action
            mList.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }

    /**
     * Used when rows are already listed. It keeps the current adapter and only stops the progress
     * indicators and refreshes the empty view, unlike showStatus, which replaces the adapter.
     */
    private void showErrorMessage(String message, CroutonStyle style) {


        mList.hideProgress();
        mList.hideMoreProgress();
        mList.updateEmptyView();
    }

    @Override
    public void onLoadMore(int currentPage, int direction, int totalItemsCount) {
        // The cursor is the user id of the last row, so with 25 rows it is the id of the 25th row;
        // with no rows it stays "-1".
        String lastId = "-1";
        if (peoplesAdapter != null && peoplesAdapter.getCount() > 0) {
            lastId = peoplesAdapter.getItem(peoplesAdapter.getCount() - 1).getUserId();
        }
        fetchPeoples("on_more", lastId);
    }


    @OnClick(R.id.clear)
    void clearVal() {
        // Returns the screen to its idle state: empty text, a new empty adapter, the prompt
        // message and the idle list shown again.
        edtSearchPeople.setText("");
        peoplesAdapter = new ProfileSearchAdapter(getActivity(), new ArrayList<SearchData>());
        mList.setAdapter(peoplesAdapter);
        mList.setEmptyMessage(-1, "Type to search");
        if (searchHelper != null)
            searchHelper.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_search_peoples, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets the bound view fields to null once the view is gone.
        ButterKnife.unbind(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupViews, which uses mList, edtSearchPeople and
        // listPeoplesAround.
        ButterKnife.bind(this, view);
        setupViews();
    }
}
