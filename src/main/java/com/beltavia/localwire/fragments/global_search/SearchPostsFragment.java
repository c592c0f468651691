/*
 * Searches posts near the user's stored location for the text typed into a chip-enabled field and
 * shows them in a paged list. Pressing the keyboard's search action posts a message to handler,
 * which clears old results and runs loadPosts with "intial". Scrolling to the end runs loadPosts
 * with "on_more" and the last post id. loadPosts sends the query through ServerRequests, and
 * handleResponse either builds a new SearchAroundAdapter or appends to the current one. Views are
 * bound in onViewCreated before setupViews and unbound in onDestroyView, and onActivityResult
 * patches an edited post in place.
 */
package com.beltavia.localwire.fragments.global_search;

import android.app.Activity;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.SearchAroundAdapter;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostsFragment extends Fragment implements LoadMoreListener {
    @Bind(R.id.edt_search_posts)
    ChipsMultiAutoCompleteTextview edtSearchPosts;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;

    /**
     * Null until the first successful "intial" reply; each fresh search replaces it.
     */
    private SearchAroundAdapter adapter;

    /**
     * Uses the Looper of the thread that constructs the fragment. sendMessage only queues, so the
     * clear-and-reload runs after the editor action handler returns and after its trailing space
     * is added. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (adapter != null)
                adapter.clearPosts();
            loadPosts("intial", "-1");
            return false;
        }
    });


    /**
     * The adapter is only cleared when it holds posts, then the starting prompt comes back.
     */
    @OnClick(R.id.clear)
    void clearVal() {
        edtSearchPosts.setText("");
        if (adapter != null && adapter.getPostCount() > 0) {
            adapter.clearPosts();
        }
        mList.setEmptyMessage(-1, "Type to search");
    }


    /**
     * Status 2 is no internet and drops the empty view's click listener, 3 no results, 4 a parse
     * error, 5 a failed request; other codes change no message. With reset the adapter is detached
     * and every indicator stops, which is how setupViews clears the list with code -1.
     */
    private void showStatus(int statusCode, boolean reset) {
        switch (statusCode) {

            case 2:
                mList.setEmptyMessage(-1, getString(R.string.no_internet));
                setEmptyClick(-1);
                break;
            case 3:
                mList.setEmptyMessage(-1, "No search results");
                setEmptyClick(3);
                break;
            case 4:
                mList.setEmptyMessage(-1, "Error while getting Results");
                setEmptyClick(4);
                break;
            case 5:
                mList.setEmptyMessage(-1, "Unstable network, please try again later.");
                setEmptyClick(5);
                break;
            default:
                break;
        }
        if (reset) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.stopRefreshing();
        }
    }

    /**
     * Sends ten posts per page with direction 0. The radius comes from the stored distance
     * preference, default "5", and post_id is "-1" for a first page or the last post shown when
     * paging. how_requested is passed to handleResponse to choose between a new adapter and
     * appending.
     */
    private void loadPosts(final String how_requested, String last_post_id) {
        if (NetworkUtils.isConnected(getActivity())) {
            mList.setEmptyMessage(-1, "Loading...");
            // The stored "lat,lon" must contain a comma, or split(",")[1] throws; the default
            // gives "0" for both.
            String current_lat_long = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            hashMap.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
            hashMap.put("lat", current_lat_long.split(",")[0]);
            hashMap.put("lon", current_lat_long.split(",")[1]);
            hashMap.put("radius", PrefUtils.getString(getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"));
            hashMap.put("count", "10");
            hashMap.put("direction", "0");
            hashMap.put("post_id", last_post_id);
            hashMap.put("search_string", getSearchQuery());

            ServerRequests.getInstance().fetchFeedByType(getActivity(), hashMap, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean isSuccess) {
                    handleResponse(how_requested, result, isSuccess);
                }
            }, "posts");
        } else {
            // Offline: shows no internet and detaches the adapter, even if results were showing.
            showStatus(2, true);
        }
    }

    private void setupEditorAction() {
        edtSearchPosts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Editor actions are ignored once the fragment has no Activity, since loading
                // needs one.
                if (getActivity() == null)
                    return false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only text starts no search, but the action is still consumed
                    // below.
                    if (edtSearchPosts.getText().toString().trim().length() > 0) {
                        handler.sendMessage(new Message());
                        // getSearchQuery trims this trailing space, so the query sent is
                        // unchanged.
                        if (!edtSearchPosts.getText().toString().endsWith(" ")) {
                            edtSearchPosts.setText(edtSearchPosts.getText().toString() + " ");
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
     * "intial", compared ignoring case, builds and configures a new adapter; any other value
     * appends to the current one. An empty result set, a JSON error or a failed request keeps
     * existing posts and only stops the indicators; with no posts the list shows status 3, 4 or 5.
     * A message id other than 1 changes nothing.
     */
    private void handleResponse(String how_requested, Object result, boolean isSuccess) {
        // A reply that comes after the user left the screen has no views or resources to use.
        if (getActivity() == null)
            return;
        if (isSuccess) {
            String message = (String) result;
            try {
                JSONObject response = new JSONObject(message);
                if (response.getInt(getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray feeds = response.getJSONArray(getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (feeds != null && feeds.length() > 0) {
                        ArrayList<FeedPost> postsList = new ArrayList<>();
                        for (int i = 0; i < feeds.length(); i++) {
                            JSONObject userPost = feeds.getJSONObject(i);
                            FeedPost feedPost = FeedPost.fromJson(userPost, getActivity());
                            postsList.add(feedPost);
                            String rowId = feedPost.getPostId();
                        }
                        if (how_requested.equalsIgnoreCase("intial")) {
                            // Each fresh search gets a new adapter, so rows from an earlier query
                            // never mix with new ones.
                            adapter = new SearchAroundAdapter(getActivity(), getActivity(), "ProfileSearch", edtSearchPosts.getText().toString().trim(), this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            linearLayoutManager.setItemPrefetchEnabled(true);
                            mList.setLayoutManager(linearLayoutManager);
                            mList.setRefreshingColor(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
                            mList.setHasFixedSize(true);
                            mList.setItemViewCacheSize(20);
                            mList.setDrawingCacheEnabled(true);
                            mList.showProgress();
                            mList.setAdapter(adapter);
                            adapter.setPosts(postsList);
                            mList.setCacheManager(adapter);
                        } else {
                            // Appends after the rows of earlier pages.
                            adapter.addPosts(postsList);
                        }
                        mList.hideProgress();
                    } else {

                        if (adapter != null && adapter.getPostCount() > 0) {
                            showMessage(getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        } else {
                            showStatus(3, true);
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (adapter != null && adapter.getPostCount() > 0) {
                    showMessage(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();
            }
        } else {
            if (adapter != null && adapter.getPostCount() > 0) {
                showMessage("Unstable network, please try again later.", CroutonStyle.ALERT);
            } else {
                showStatus(5, true);
            }
        }


    }

    /**
     * Puts the list in its starting state: status -1 only detaches the adapter and stops the
     * indicators, and the prompt is then set and shown.
     */
    private void setupViews() {
        edtSearchPosts.setTokenizer(new MentionTokenizer());
        edtSearchPosts.setSingleLine(true);
        mList.setRefreshingColor(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        mList.setupMoreListener(this, 1);
        showStatus(-1, true);
        mList.setEmptyMessage(-1, "Type to search");
        mList.showEmptyView();
        edtSearchPosts.setENABLE_CHIP(true);
        setupEditorAction();
    }

    /**
     * Removes the old listener first. Mode -1 leaves none; any other mode installs a new listener
     * whose behaviour does not depend on the mode.
     */
    private void setEmptyClick(int mode) {
        mList.getEmptyView().setOnClickListener(null);
        if (mode == -1) {
            return;
        }
        mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Stops the three progress indicators and leaves the adapter and its rows in place.
     */
    private void showMessage(String errMsg, CroutonStyle style) {
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.stopRefreshing();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition, int maxScrollY) {
        String lastId = "-1";
        if (adapter != null && adapter.getPostCount() > 0)
            lastId = adapter.getPost(adapter.getPostCount() - 1).getPostId();
        loadPosts("on_more", lastId);
    }


    // whitespace between search terms is sent as "|"
    public String getSearchQuery() {
        // For example "  lake   walk " becomes "lake|||walk": trim removes the ends, and each
        // inner whitespace character becomes its own "|".
        return edtSearchPosts.getText().toString().trim().replaceAll("\\s", "|");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (adapter != null)
                    for (int i = 0; i < adapter.getPostCount(); i++) {
                        FeedPost feedPost = adapter.getPost(i);
                        if (feedPost != null)
                            if (feedPost.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                                feedPost.setPostContent(data.getStringExtra("content"));
                                feedPost.setPostEdited(1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                    }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_posts, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null so the fragment keeps no views after they are
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupViews uses the bound fields.
        ButterKnife.bind(this, view);
        setupViews();
    }
}
