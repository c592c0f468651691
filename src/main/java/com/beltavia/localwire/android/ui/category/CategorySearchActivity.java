/*
 * Shows a location-filtered feed of posts that match a hashtag or typed search terms, with paging
 * and inline video playback. Every search goes through handler, which clears the adapter and calls
 * loadFeeds in "intial" mode. loadFeeds resolves a stored or new location, fetchFeeds sends the
 * query, and handleFeedResponse turns the reply into FeedPost rows or an empty-state message.
 * onLoadMore repeats the request in "on_more" mode, starting from the last loaded post id.
 * ButterKnife must bind the views in onCreate before setupViews uses them.
 */
package com.beltavia.localwire.android.ui.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.LoadMoreListener;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import i.a.a.f_2;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySearchActivity extends AppCompatActivity implements LoadMoreListener {


    @Bind(R.id.title)
    MyTextview title;
    /**
     * Initial search text taken from the "hash_tag_value" extra. It may be null, in which case the
     * screen waits for typed input.
     */
    private String hashTag;
    private Container container;

    @Bind(R.id.backlayout)
    View backlayout;

    @Bind(R.id.edt_search_posts)
    EditText edtSearchPosts;

    @Bind(R.id.clear)
    ImageView clear;

    FeedAdapter adapter;

    @Bind(R.id.list)
    SuperRecyclerView mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;

    /**
     * Any message, whatever it contains, starts a first-page search: the feed is emptied and
     * loadFeeds runs with post id -1. Because it runs on the main thread, the search happens after
     * the code that posted the message has returned.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (adapter != null) {
                adapter.clearFeed();
            }
            loadFeeds("intial", "-1");
            return false;
        }
    });

    /**
     * Null until onViewReady assigns it, so the delayed task in setupViews may install a null
     * selector.
     */
    private h.a.a.c_2 playerSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_tags);
        // The views must be bound here, before setText and setupViews below touch them.
        ButterKnife.bind(this);
        hashTag = getIntent().getStringExtra("hash_tag_value");
        title.setText(hashTag);
        setupViews();
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }


    /**
     * Shows the empty state message of the screen for the given state code.
     */
    private void showEmptyState(int gravity, boolean reset) {
        String message;
        // Codes in use: 6 waiting for location, 1 location unavailable, 2 no network, 3 no
        // results, 4 unreadable reply, 5 failed request. Any other code leaves the message as it
        // was. Only codes 3, 4 and 5 attach an empty-view click listener.
        switch (gravity) {
            case 6:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please wait fetching location...");
                setEmptyViewAction(-1);
                break;
            case 1:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please enable location");
                setEmptyViewAction(-1);
                break;
            case 2:
                message = getResources().getString(R.string.no_internet);
                mList.setEmptyMessage(-1, message);
                setEmptyViewAction(-1);
                break;
            case 3:
                message = "No search results";
                mList.setEmptyMessage(-1, message);
                setEmptyViewAction(3);
                break;
            case 4:
                message = "Error while getting Results";
                mList.setEmptyMessage(-1, message);
                setEmptyViewAction(4);
                break;
            case 5:
                message = "Unstable network, please try again later.";
                mList.setEmptyMessage(-1, message);
                setEmptyViewAction(5);
                break;
        }
        // With reset, the adapter is detached and both progress indicators are hidden before the
        // empty view is refreshed. A later first-page result reattaches the adapter in
        // handleFeedResponse.
        if (reset) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.refreshEmptyView();
        }
    }

    /**
     * Chooses where the coordinates come from. With no network it shows state 2. With a stored
     * location other than the "0,0" default it fetches at once. Otherwise it waits for a location
     * callback, saves the formatted fix under PREF_LAT_LNG and then fetches, and shows state 1 if
     * the check fails or no location arrives.
     */
    private void loadFeeds(final String calledFrom, final String postId) {
        if (NetworkUtils.isNetworkAvailable(this)) {

            String myLatLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
            if (!myLatLng.equalsIgnoreCase("0,0")) {
                fetchFeeds(calledFrom, postId, myLatLng);
            } else {
                f_2 llService = f_2.f(this);
                if (llService.d().d().a()) {

                    f_2.c_2 locationControl = f_2.f(this).d();
                    locationControl.b();
                    locationControl.c(location -> {
                        if (location != null) {
                            String fixedLatLng = MapsApi.formatLatLng(CategorySearchActivity.this, location);
                            PrefUtils.putString(getResources().getString(R.string.PREF_LAT_LNG), fixedLatLng);
                            fetchFeeds(calledFrom, postId, fixedLatLng);
                        } else {
                            showEmptyState(1, true);
                        }
                    });
                } else {
                    showEmptyState(1, true);
                    // Location settings are opened only on this path, not when the callback
                    // delivers a null location.
                    AppUtils.showLocationSettings(this);
                }
            }
        } else {
            showEmptyState(2, true);
        }
    }

    private void fetchFeeds(final String calledFrom, final String postId, final String myLatLng) {
        f_2.f(this).d().e();
        // Coordinates of exactly "0,0" count as no location. No request is sent and the list stays
        // as it was.
        if (!myLatLng.equalsIgnoreCase("0,0")) {

            HashMap<String, Object> mMap = new HashMap<>();
            mMap.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            mMap.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            // The stored value must contain a comma: "12.5,77.6" gives lat "12.5" and lon "77.6".
            mMap.put("lat", myLatLng.split(",")[0]);
            mMap.put("lon", myLatLng.split(",")[1]);
            // The radius defaults to "5" when none is stored. Each request asks for 10 posts,
            // starting after postId, and this class sends -1 for the first page.
            mMap.put("radius", PrefUtils.getString(getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"));
            mMap.put("count", "10");
            mMap.put("direction", String.valueOf(0));
            mMap.put("post_id", postId);
            // The search text arrives with whitespace turned into "|" by getSearchQuery, and "#"
            // is then stripped. For example, "#food market" is sent as "food|market".
            mMap.put("search_string", getSearchQuery().replaceAll("#", "").replaceAll(" |", "").trim());
            // The reply is passed to handleFeedResponse with the calledFrom value captured here,
            // so first-page replies and paging replies are handled differently.
            ServerRequests.getInstance().fetchFeedByType(this, mMap, (result, isSuccess) ->

                    {
                        handleFeedResponse(calledFrom, result, isSuccess);
                    }, "postTagFeed"
            );
        }
    }

    private void setupSearchAction() {
        edtSearchPosts.setOnEditorActionListener((v, actionId, event) ->

        {
            // Only the keyboard's search action starts a search, and blank input is consumed
            // without a request. Other actions return false so their default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String word = edtSearchPosts.getText().toString();
                if (word.trim().length() > 0) {
                    // The search is queued before the text is tidied. The handler runs after this
                    // listener returns, so the request reads the edited field.
                    handler.sendMessage(new Message());
                    // For input that does not start with #, the field is replaced by the dot-free
                    // text plus a space, so "food.court" becomes "foodcourt ". Input starting with
                    // # stays in the field as typed.
                    word = word.replace(".", "");
                    if ( !word .startsWith("#"))
                        edtSearchPosts.setText(word + " ");
                    word = edtSearchPosts.getText().toString().trim().replace("\\|", "");
                    // The cursor goes to the end of the trimmed text, so "foodcourt " (length 10)
                    // puts it at 9, before the added space.
                    edtSearchPosts.setSelection(word.trim().length());
                    AppUtils.hideKeyboard(CategorySearchActivity.this);
                }
                return true;
            }
            return false;
        }
        );
    }

    private void handleFeedResponse(final String calledFrom, Object result, boolean isSuccess) {
        if (isSuccess) {
            JSONObject jsonObject;
            try {
                String jsonString = (String) result;
                jsonObject = new JSONObject(jsonString);
                // Only a reply whose message id equals 1 is read. Any other id leaves the list and
                // the empty view untouched.
                if (jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray feedsJson = jsonObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    // An empty result set shows a notice if posts are already listed. Otherwise it
                    // shows the no-results state 3.
                    if (feedsJson != null && feedsJson.length() > 0) {
                        List<FeedPost> feedPosts = new ArrayList<>();
                        for (int i = 0; i < feedsJson.length(); i++) {
                            FeedPost feedPost = FeedPost.fromJson(feedsJson.getJSONObject(i), CategorySearchActivity.this);
                            feedPosts.add(feedPost);
                            feedPost.getPostId();
                        }

                        // A first-page reply replaces the feed and reattaches the adapter, which
                        // showEmptyState may have detached. A paging reply appends to the posts
                        // already loaded.
                        if (calledFrom.equalsIgnoreCase("intial")) {
                            adapter.replaceFeed(feedPosts);
                            mList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addPosts(feedPosts);
                        }
                        // On every non-empty reply, the trimmed search text becomes the adapter's
                        // source tag.
                        adapter.setSourceTag(edtSearchPosts.getText().toString().trim());
                        mList.hideProgress();
                    } else {
                        if (adapter != null && adapter.getPostCount() > 0) {
                            showCrouton(getResources().getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        } else {
                            showEmptyState(3, true);
                        }
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
                // When the reply is not valid JSON or lacks a required key, the posts already
                // shown are kept and only the progress indicators update. With an empty list,
                // state 4 is shown instead.
                if (adapter != null && adapter.getPostCount() > 0) {
                    showCrouton(getResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                } else {
                    showEmptyState(4, true);
                }
                exception.printStackTrace();
            }

        } else {
            // A failed request also keeps any posts already shown, and falls back to state 5 only
            // when none are loaded.
            if (adapter != null && adapter.getPostCount() > 0) {
                showCrouton("Unstable network, please try again later.", CroutonStyle.ALERT);
            } else {
                showEmptyState(5, true);
            }
        }
    }

    private void setupViews() {
        // Autoplay follows the "auto_play_video" preference, which is true when unset.
        adapter = new FeedAdapter(this, this, "CurrentLocationTab", this, PrefUtils.getBoolean("auto_play_video", true));
        adapter.onEmptyStateChanged(true);
        adapter.setGroupByUser(true);
        LinearLayoutManager separatedManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        separatedManager.setItemPrefetchEnabled(true);
        mList.setLayoutManager(separatedManager);
        mList.setRefreshingColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);
        // Registers this activity so that onLoadMore is called when further pages are needed.
        mList.setupMoreListener(this, 5);
        mList.setAdapter(adapter);
        container = mList.getContainer();
        container.setCacheManager(adapter);
        // Player selection starts switched off. It is switched on 200 ms later with whatever
        // playerSelector holds at that moment.
        container.setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (mList != null) {
                container.setPlayerSelector(playerSelector);
            }
        }, 200);

        Logger.debug("sneyhebaghsjas->", PrefUtils.getBoolean("feeds_mute", true) + "----");

        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int pos, FeedPost feedPost, h.a.a.h.a playerView) {
                // Detaches the player at pos, puts back the stored selector and redraws that row.
                Logger.debug("PlayCreated-->", "onPlaylistDestroyed");
                mList.detachPlayer(pos, playerView);
                container.setPlayerSelector(playerSelector);
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onViewReady() {
                Logger.debug("PlayCreated-->", "onPlaylistCreated");
                // The selector is kept in the field so that onSaveState and the delayed task in
                // setupViews reuse it.
                playerSelector = h.a.a.c_2.b;
                container.setPlayerSelector(playerSelector);
            }
        });
        edtSearchPosts.setSingleLine(true);
        edtSearchPosts.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.hash_tag_color));
        mList.setEmptyMessage(-1, "Type to search");
        mList.showEmptyView();
        setupSearchAction();
        // An incoming hashtag is filled in and searched at once. Without one, the screen stays on
        // the "Type to search" message.
        if (!TextUtils.isEmpty(hashTag)) {
            // String.replace is literal here, so each " |" pair is removed: "#a |#b" becomes
            // "#a#b".
            String firstTag = hashTag.replace(" |", "");
            edtSearchPosts.setText(firstTag);
            edtSearchPosts.setSelection(edtSearchPosts.getText().toString().trim().length());
            AppUtils.hideKeyboard(this);
            handler.sendMessage(new Message());
        }
        backlayout.setOnClickListener(v -> {
            AppUtils.hideKeyboard(CategorySearchActivity.this);
            finish();
        });
    }

    /**
     * Any earlier listener is cleared first, so a code of -1 leaves the empty view with no click
     * listener at all.
     */
    private void setEmptyViewAction(int gravity) {
        mList.getEmptyView().setOnClickListener(null);
        if (gravity != -1) {
            mList.getEmptyView().setOnClickListener(v -> {
            });
        }
    }

    private void showCrouton(String message, CroutonStyle style) {
        // Only the progress indicators and the empty view are updated, so the posts already shown
        // stay in place.
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.refreshEmptyView();
    }

    /**
     * Public way to rerun the first-page search through handler. onActivityResult uses it after
     * request code 1000.
     */
    public void refreshFeed() {
        handler.sendMessage(new Message());
    }

    @Override
    public void onLoadMore(int physicalAdapterPosition, int overallItemsCount, int itemsBeforeMore) {
        // The id of the last loaded post marks where the next page starts. With 10 posts loaded,
        // the id of item 9 is sent; with none loaded, -1 is sent, as for a first page.
        String lastPostId;
        if (adapter != null && adapter.getPostCount() > 0) {
            lastPostId =
                    adapter.getFeedItem(adapter.getPostCount() - 1).getPostId();
        } else {
            lastPostId = "-1";
        }
        loadFeeds("on_more", lastPostId);
    }

    public String getSearchQuery() {
        // Each whitespace character becomes "|", so "#food  hall" with two spaces gives
        // "#food||hall".
        return edtSearchPosts.getText().toString().trim().replaceAll("\\s", "|");
    }


    @OnClick(R.id.clear)
    void clearVal() {
        // Clearing the text starts no search. The feed is emptied only if it holds posts, and the
        // prompt message is restored.
        edtSearchPosts.setText("");
        if (adapter != null && adapter.getPostCount() > 0)
            adapter.clearFeed();
        mList.setEmptyMessage(-1, "Type to search");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1000 shows the waiting-for-location state and then reruns the search.
            if (requestCode == 1000) {
                showEmptyState(6, true);
                refreshFeed();
            } else {
                // Any other OK result is treated as an edited post. The first post whose id
                // matches the "post_id" extra, ignoring case, gets the "content" text and is
                // marked edited.
                if (adapter != null) {
                    for (int k = 0; k < adapter.getPostCount(); k++) {
                        FeedPost post = adapter.getFeedItem(k);
                        if (post != null) {
                            if (post.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                                post.setPostContent(data.getStringExtra("content"));
                                post.setPostEdited(1);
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
    protected void onDestroy() {
        super.onDestroy();
        f_2.f(this).d().e();
    }
}
