/*
 * Runs a hashtag search screen. The search starts from a tag passed in the starting intent or from
 * text typed into the search field, which is rewritten to start with '#'. Each search posts a
 * message to the handler, which clears the old posts and calls loadPosts for the first page.
 * loadPosts checks the network and a saved 'lat,lng' preference, getting a Location through a
 * callback when none is saved, and searchPosts then sends the query to the server.
 * handleSearchResponse parses the reply into FeedPost items, and onLoadMore pages onward from the
 * last post's id.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.SearchAroundAdapter;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.hashtag.helper.HashTagHelper;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import i.a.a.d_2;
import i.a.a.f_2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashTagSearchActivity extends AppCompatActivity implements LoadMoreListener {
    /**
     * Taken from the 'hash_tag_value' intent extra; when it is null or empty the screen waits for
     * typed input.
     */
    private String hashTag;
    /**
     * Stays null until the first 'intial' response that has posts creates it; responses for later
     * pages append to this instance.
     */
    SearchAroundAdapter adapter;
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.backlayout)
    View backlayout;
    @Bind(R.id.edt_search_posts)
    EditText edtSearchPosts;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.list)
    SuperRecyclerView mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;
    /**
     * Every message, whatever it holds, restarts the search: existing posts are dropped and
     * loadPosts runs with task 'intial' and post id '-1'. The handler is created while the
     * activity is constructed, so messages are handled on the main thread after the current
     * callback returns.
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
     * Turns a status code into the list's empty-view text. 1 asks the user to enable location, 2
     * means no network, 3 no results, 4 a bad reply, 5 a failed request and 6 waiting for
     * location. -1, or any other code, leaves the text unchanged. When isEnforced is true the
     * adapter is detached and every loading indicator is hidden, so only the empty view remains.
     */
    private void showStatus(int status, boolean isEnforced) {
        switch (status) {
            case -1:
                break;
            case 1:
                mList.showEmpty(R.drawable.ic_launcher, "Please enable location");
                updateEmptyView(-1);
                break;
            case 2:
                mList.showEmpty(-1, getString(R.string.no_internet));
                updateEmptyView(-1);
                break;
            case 3:
                mList.showEmpty(-1, "No search results");
                updateEmptyView(3);
                break;
            case 4:
                mList.showEmpty(-1, "Error while getting Results");
                updateEmptyView(4);
                break;
            case 5:
                mList.showEmpty(-1, "Unstable network, please try again later.");
                updateEmptyView(5);
                break;
            case 6:
                mList.showEmpty(R.drawable.ic_launcher, "Please wait fetching location...");
                updateEmptyView(-1);
                break;
        }
        if (isEnforced) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideLoadMore();
            mList.hideRefresh();
        }
    }


    /**
     * Picks the coordinates for a search. With no network it shows status 2. A saved value other
     * than the default '0,0' is used at once. Otherwise, if the chained check on the next branch
     * passes, a callback delivers a Location, which is formatted, saved for later searches and
     * used; a null Location gives status 1. If the check fails, status 1 is shown and
     * AppUtils.ensureLocation is called.
     */
    private void loadPosts(String task, String postId) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            String lastSavedLatLng = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");
            if (!lastSavedLatLng.equalsIgnoreCase("0,0")) {
                searchPosts(task, postId, lastSavedLatLng);
            } else if (f_2.f(this).d().d().a()) {
                f_2.c_2 locationService = f_2.f(this).d();
                locationService.b();
                locationService.c(new d_2() {
                    @Override
                    public void a(Location location) {
                        if (location != null) {
                            String latLng = MapsApi.formatLatLng(HashTagSearchActivity.this, location);
                            PrefUtils.putString(getString(R.string.PREF_LAT_LNG), latLng);
                            // task and postId are captured from the outer call, so a fix that
                            // arrives late still carries on the same page request.
                            searchPosts(task, postId, latLng);
                        } else {
                            showStatus(1, true);
                        }
                    }
                });
            } else {
                showStatus(1, true);
                AppUtils.ensureLocation(this);
            }
        } else {
            showStatus(2, true);
        }

    }

    /**
     * The coordinates are split on their comma, so the string must hold 'lat,lon': '12.5,77.6'
     * sends lat '12.5' and lon '77.6'. A '0,0' value sends nothing, and 'Loading...' stays on
     * screen. The reply goes to handleSearchResponse with the original task.
     */
    private void searchPosts(final String task, String postId, String latLng) {
        mList.showEmpty(-1, "Loading...");
        f_2.f(this).d().e();
        if (!latLng.equalsIgnoreCase("0,0")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getString(R.string.PREF_SESSION_TOKEN), ""));
            params.put("lat", latLng.split(",")[0]);
            params.put("lon", latLng.split(",")[1]);
            // The radius falls back to '5' when none is saved; count asks for 10 posts per
            // request.
            params.put("radius", PrefUtils.getString(getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"));
            params.put("count", "10");
            params.put("direction", "0");
            // '-1' is sent for a fresh search; onLoadMore sends the id of the last post shown
            // instead.
            params.put("post_id", postId);
            // The search text is trimmed and each whitespace character becomes '|'.
            params.put("search_string", getSearchString());
            ServerRequests.getInstance().fetchFeedByType(this, params, new ResultCallback() {
                @Override
                public void onResult(Object response, boolean success) {
                    handleSearchResponse(task, response, success);
                }
            }, "hash_tag");
        }
    }

    /**
     * Only the keyboard's search action is handled. For any other action false is returned so the
     * default handling runs. Blank input is consumed without starting a search.
     */
    private void setupSearchListener() {
        edtSearchPosts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String search = edtSearchPosts.getText().toString();
                    if (search.trim().length() > 0) {
                        // The refresh is queued before the text is rewritten, but the handler runs
                        // it only after this callback returns, so the search reads the rewritten
                        // text.
                        handler.sendMessage(new Message());
                        // Worked cases: 'food' has no trailing space, so '#' characters are
                        // stripped and the prefix rule below gives '#food '. '#food ' ends with a
                        // space, keeps its '#', and stays as it is. 'food.' loses every '.' and
                        // also becomes '#food '.
                        if (!search.endsWith(" ")) {
                            search = search.replace("#", "");
                        }
                        if (search.endsWith(".")) {
                            search = search.replace(".", "");
                        }
                        Logger.log("onEditorAction--?", search);
                        if (!search.startsWith("#")) {
                            search = "#" + search + " ";
                            edtSearchPosts.setText(search);
                        }
                        // The cursor goes to the length of the trimmed text, so '#food ' puts it
                        // at 5, just before the trailing space.
                        edtSearchPosts.setSelection(edtSearchPosts.getText().toString().trim().length());
                        AppUtils.hideKeyboard(HashTagSearchActivity.this);
                    }
                    // Returns true even for blank input, so the search key is always consumed.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * isLoadComplete is the request's success flag. Any reply whose status is not 1 is treated
     * as an error.
     */
    private void handleSearchResponse(final String task, Object response, boolean isLoadComplete) {
        if (isLoadComplete) {
            // response is cast to String, so a successful request must deliver the raw JSON text.
            String listResponse = (String) response;
            try {
                JSONObject searchResponse = new JSONObject(listResponse);
                // Both the status key and the list key come from string resources; if either is
                // missing, a JSONException is thrown and handled like a non-1 status.
                int statusCode = searchResponse.getInt(getString(R.string.PARAM_MESSAGE_ID));
                if (statusCode == 1) {
                    JSONArray feedResultSet = searchResponse.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    // An empty array shows 'No search results' only when no posts are listed yet;
                    // when posts are already on screen, showMessage is called and the existing
                    // list stays.
                    if (feedResultSet != null && feedResultSet.length() > 0) {
                        ArrayList<FeedPost> items = new ArrayList<FeedPost>();
                        for (int i = 0; i < feedResultSet.length(); i++) {
                            FeedPost searchFeeds = FeedPost.fromJson(feedResultSet.getJSONObject(i), this);
                            items.add(searchFeeds);
                            searchFeeds.getPostId();
                        }
                        // Each 'intial' response builds a new adapter and sets up the list again,
                        // replacing any earlier adapter, and the adapter gets the trimmed search
                        // text. Any other task appends, so an adapter must already exist.
                        if (task.equalsIgnoreCase("intial")) {
                            adapter = new SearchAroundAdapter(HashTagSearchActivity.this, HashTagSearchActivity.this, "ProfileSearch", edtSearchPosts.getText().toString().trim(), HashTagSearchActivity.this);
                            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            mLayoutManager.setItemPrefetchEnabled(true);
                            mList.setLayoutManager(mLayoutManager);
                            mList.setRefreshColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
                            mList.setHasFixedSize(true);
                            mList.setItemViewCacheSize(20);
                            mList.setDrawingCacheEnabled(true);
                            mList.setupLoadMore();
                            mList.setAdapter(adapter);
                            adapter.setPosts(items);
                        } else {
                            adapter.addPosts(items);
                        }
                        mList.hideProgress();
                    } else if (adapter != null && adapter.getPostCount() > 0) {
                        showMessage(getString(R.string.crouton_no_results_found), CroutonStyle.WARNING);
                    } else {
                        showStatus(3, true);
                    }

                } else if (adapter != null && adapter.getPostCount() > 0) {
                    showMessage(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ERROR);
                } else {
                    showStatus(4, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (adapter != null && adapter.getPostCount() > 0) {
                    showMessage(getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ERROR);
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();
            }
        } else {
            // A failed request keeps any posts already shown; with none, status 5 is shown.
            if (adapter != null && adapter.getPostCount() > 0) {
                showMessage("Unstable network, please try again later.", CroutonStyle.ERROR);
            } else {
                showStatus(5, true);
            }
        }
    }


    /**
     * The search listener is set before the starting tag is written into the field. The handler
     * message queued at the end runs after onCreate returns, so the search reads the field as
     * written. An extra 'food' becomes '#food' with the cursor at 5; unlike a typed search, no
     * trailing space is added.
     */
    private void initViews() {
        edtSearchPosts.setSingleLine(true);
        HashTagHelper.Builder.create(ContextCompat.getColor(this, R.color.hash_tag_color), null).applyTo(edtSearchPosts);
        mList.setRefreshColors(-1, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        mList.setupDivider(this, LinearLayoutManager.VERTICAL);
        // Code -1 sets no text, but because it is enforced it detaches any adapter and hides the
        // indicators before the 'Type to search' hint is shown.
        showStatus(-1, true);
        mList.showEmpty(-1, "Type to search");
        mList.resetState();
        setupSearchListener();
        if (!TextUtils.isEmpty(hashTag)) {
            String search = hashTag;
            if (!search.startsWith("#")) {
                search = "#" + search;
                edtSearchPosts.setText(search);
            } else {
                edtSearchPosts.setText(search);
            }
            edtSearchPosts.setSelection(edtSearchPosts.getText().toString().trim().length());

            AppUtils.hideKeyboard(HashTagSearchActivity.this);
            handler.sendMessage(new Message());
        }
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(HashTagSearchActivity.this);
                finish();

            }
        });
    }


    /**
     * Every call first removes the empty view's listener. Only codes 3, 4 and 5 put a listener
     * back, so a listener from a result state never carries over to the location or network
     * states, which pass -1.
     */
    private void updateEmptyView(int imgPerTask) {
        mList.getEmptyView().setOnClickListener(null);
        switch (imgPerTask) {
            case 3:
            case 4:
            case 5:
                // Swallows taps on the empty view
                mList.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        }
    }


    // Only stops the list's loading indicators; the message is not shown.
    private void showMessage(String msg, CroutonStyle style) {
        mList.hideProgress();
        mList.hideLoadMore();
        mList.hideRefresh();
    }

    /**
     * Public entry point for a fresh search; it takes the same path as the keyboard action and the
     * starting tag.
     */
    public void scheduleRefresh() {
        handler.sendMessage(new Message());
    }

    @Override
    public void onLoadMore(int current_page, int skipped_posts, int queried_posts) {
        String postId = "-1";
        if (adapter != null && adapter.getPostCount() > 0) {
            postId = adapter.getPost(adapter.getPostCount() - 1).getPostId();
        }
        loadPosts("on_more", postId);
    }

    /**
     * Example: '#food  #rain' with two spaces becomes '#food||#rain', because the ends are trimmed
     * and each inner whitespace character is replaced separately.
     */
    public String getSearchString() {
        return edtSearchPosts.getText().toString().trim().replaceAll("\\s", "|");
    }

    @OnClick(R.id.clear)
    void clearVal() {
        edtSearchPosts.setText("");
        if (adapter != null && adapter.getPostCount() > 0) {
            adapter.clearPosts();
        }
        mList.showEmpty(-1, "Type to search");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 shows the waiting-for-location status and restarts the search. Any
        // other OK result is treated as an edited post.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                showStatus(6, true);
                scheduleRefresh();
            } else {
                if (adapter != null) {
                    for (int i = 0; i < adapter.getPostCount(); i++) {
                        FeedPost task = adapter.getPost(i);
                        if (task != null) {
                            // Ids are compared ignoring case, and only the first match is updated.
                            // data must be non-null here because its extras are read.
                            if (task.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                                task.setPostContent(data.getStringExtra("content"));
                                task.setPostEdited(1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tags);
        ButterKnife.bind(this);
        // Read before initViews, which uses it to start a search straight away.
        hashTag = getIntent().getStringExtra("hash_tag_value");
        initViews();
        // FLAG_SECURE blocks screenshots and hides the window's contents in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        f_2.f(this).d().e();
    }
}
