/*
 * Searches posts near the user's stored location for the text in the search box, shows them in a
 * paging list, and reports empty or failed states. Each search starts by sending a message to
 * searchHandler, which clears the adapter and calls searchWithLocation for the first page. That
 * method resolves a latitude-longitude string and passes it to requestSearch, whose server
 * callback goes to handleSearchResponse. handleSearchResponse creates the adapter for a first page
 * and appends to it on later pages. onLoadMore asks for the next page by the last shown post's id.
 * The adapter field is shared by the response, paging, clearing and result handlers.
 */
package com.beltavia.localwire.android.ui.topics;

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
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.custom.MyTextview;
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

public class TopicsSearchActivity extends AppCompatActivity implements LoadMoreListener {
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
    SearchAroundAdapter adapter;
    /**
     * The Handler is built on the thread that constructs the activity, so each message runs later
     * on that looper, not inside the sender. Any message, whatever it holds, restarts the search
     * from page one with post id "-1".
     */
    Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (adapter != null) {
                adapter.clearPosts();
            }
            searchWithLocation("intial", "-1");
            return false;
        }
    });
    /**
     * Read once from the intent extra "hash_tag_value" in onCreate, then used by setupViews to
     * prefill and run a search.
     */
    private String hashTag;

    // type: 1 location disabled, 2 no internet, 3 no results, 4 error, 5 unstable network, 6 fetching location
    private void showEmptyState(int type, boolean clearAdapter) {
        // Detaching the adapter lets the list show the message set below, but the adapter field
        // keeps its old value.
        if (clearAdapter) {
            mList.setAdapter(null);
            mList.hideProgress();
            mList.hideMoreProgress();
            mList.hideEmptyView();
        }
        switch (type) {
            case 1:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please enable location");
                setEmptyViewAction(-1);
                break;

            case 2:
                mList.setEmptyMessage(-1, getResources().getString(R.string.no_internet));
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

            case 6:
                mList.setEmptyMessage(R.drawable.ic_launcher, "Please wait fetching location...");
                setEmptyViewAction(-1);
                break;

            // setupViews passes -1 to reset the list without setting any message here.
            default:
                break;
        }
    }

    private void searchWithLocation(String searchType, String postId) {
        if (NetworkUtils.isNetworkAvailable(TopicsSearchActivity.this)) {
            String latLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
            // "0,0" is the default when no location is stored, so any other stored value is used
            // directly.
            if (!latLng.equalsIgnoreCase("0,0")) {
                requestSearch(searchType, postId, latLng);
            } else if (f_2.f(this).d().d().a()) {
                f_2.c_2 locationController = f_2.f(this).d();
                locationController.b();
                locationController.c(new d_2() {
                    @Override
                    public void a(Location location) {
                        if (location != null) {

                            String latLng = MapsApi.formatLatLng(TopicsSearchActivity.this, location);
                            // Storing the formatted location lets later searches and load-more
                            // pages skip this lookup.
                            PrefUtils.putString(getResources().getString(R.string.PREF_LAT_LNG), latLng);
                            requestSearch(searchType, postId, latLng);
                        } else {
                            showEmptyState(1, true);
                        }
                    }
                });
            } else {
                // A later RESULT_OK result with request code 1000 in onActivityResult shows state
                // 6 and retries the search.
                showEmptyState(1, true);
                AppUtils.ensureLocation(this);
            }
        } else {
            showEmptyState(2, true);
        }
    }

    private void requestSearch(String searchType, String postId, String latLng) {
        // The "Loading..." text only shows while the list has no items.
        mList.setEmptyMessage(-1, "Loading...");
        f_2.f(this).d().e();
        if (!latLng.equalsIgnoreCase("0,0")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            // latLng must be "lat,lon". For example, "12.9,77.6" sends lat "12.9" and lon "77.6".
            params.put("lat", latLng.split(",")[0]);
            params.put("lon", latLng.split(",")[1]);
            // The radius comes from preferences as a string and defaults to "5". Each page asks
            // for 10 posts.
            params.put("radius", PrefUtils.getString(getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"));
            params.put("count", "10");
            params.put("direction", "0");
            // postId is "-1" for a first page and the last shown post's id when paging.
            params.put("post_id", postId);
            // getSearchQuery turns whitespace into "|", then "#" is removed. For example, "#street
            // food" becomes "#street|food" and then "street|food".
            params.put("search_string", getSearchQuery().replaceAll("#", "").replaceAll(" |", "").trim());

            ServerRequests.getInstance().fetchFeedByType(this, params, ((response, success) -> {
                // searchType is passed through so the response either replaces the list ("intial")
                // or appends to it.
                handleSearchResponse(searchType, response, success);
            }), "Topics");
        }
    }

    private void setupSearchEditor() {
        edtSearchPosts.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search key is consumed. Other editor actions return false so default
            // handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = edtSearchPosts.getText().toString();
                if (searchText.trim().length() > 0) {
                    // The message is queued before the text is rewritten below. Because the
                    // handler runs after this listener returns, the search reads the rewritten
                    // text.
                    searchHandler.sendMessage(new Message());
                    // strip hash signs unless the text ends with a space
                    searchText = searchText.endsWith(" ") ? searchText : searchText.replace("#", "");

                    if (searchText.endsWith(".")) {
                        // replace removes every dot, not just the last one, so "a.b." becomes
                        // "ab".
                        searchText = searchText.replace(".", "");
                    }

                    Logger.log("onEditorAction--?", searchText);
                    if (!searchText.startsWith("#")) {
                        edtSearchPosts.setText("#" + searchText + " ");
                    }
                    String searchString = edtSearchPosts.getText().toString().trim().replace("\\|", "");
                    // The cursor goes to the end of the trimmed text, which is before the trailing
                    // space added above.
                    edtSearchPosts.setSelection(searchString.trim().length());
                    AppUtils.hideKeyboard(this);
                }
                return true;
            }
            return false;
        });
    }

    private void handleSearchResponse(String searchType, Object response, boolean success) {
        if (success) {
            String responseData = (String) response;
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // A response without this key throws JSONException and is handled by the catch
                // below like an error.
                int messageId = jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                // Any other message id is reported like an error while getting results.
                if (messageId == 1) {
                    JSONArray posts = jsonObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (posts != null && posts.length() > 0) {
                        ArrayList<FeedPost> list = new ArrayList<>();
                        for (int i = 0; i < posts.length(); i++) {
                            FeedPost p = FeedPost.fromJson(posts.getJSONObject(i), this);
                            list.add(p);
                            p.getPostId();
                        }
                        // A first page builds a new adapter and configures the list each time. Any
                        // other type appends to the existing adapter.
                        if (searchType.equalsIgnoreCase("intial")) {
                            adapter = new SearchAroundAdapter(this, this, "ProfileSearch", edtSearchPosts.getText().toString().trim(), this);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            layoutManager.setItemPrefetchEnabled(true);
                            mList.setLayoutManager(layoutManager);
                            mList.setColorSchemeColors(Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW);
                            mList.setHasFixedSize(true);
                            mList.setItemViewCacheSize(20);
                            mList.setDrawingCacheEnabled(true);
                            mList.enableLoadMore();
                            mList.setAdapter(adapter);
                            adapter.setPosts(list);
                        } else {
                            adapter.addPosts(list);
                        }
                        mList.hideProgress();
                    } else {
                        // When items are already shown, they stay and only a crouton is used.
                        // Otherwise the empty-state view replaces the list.
                        if (adapter != null && adapter.getItemCount() > 0)
                            showCrouton(getResources().getString(R.string.crouton_no_results_found), CroutonStyle.INFO);
                        else {
                            showEmptyState(3, true);
                        }
                    }
                } else {
                    if (adapter != null && adapter.getItemCount() > 0)
                        showCrouton(getResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                    else {
                        showEmptyState(4, true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (adapter != null && adapter.getItemCount() > 0)
                    showCrouton(getResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT);
                else {
                    showEmptyState(4, true);
                }
                e.printStackTrace();
            }

        } else {
            // A failed request shows the unstable-network state only when there is nothing on
            // screen.
            if (adapter != null && adapter.getItemCount() > 0)
                showCrouton("Unstable network, please try again later.", CroutonStyle.ALERT);
            else {
                showEmptyState(5, true);
            }

        }
    }

    private void setupViews() {
        edtSearchPosts.setSingleLine(true);
        edtSearchPosts.setTextColor(ContextCompat.getColor(this, R.color.hash_tag_color));

        mList.setColorSchemeColors(Color.WHITE, Color.MAGENTA, Color.BLUE, Color.YELLOW);
        mList.setItemDecoration(this, 1);
        // Type -1 only clears the list, so the "Type to search" prompt set next is the one shown.
        showEmptyState(-1, true);
        mList.setEmptyMessage(-1, "Type to search");
        mList.disableRefresh();
        setupSearchEditor();

        if (!TextUtils.isEmpty(hashTag)) {
            // The literal " |" is removed and a leading "#" is added if missing. For example,
            // "food" becomes "#food".
            String sendTag = hashTag.replace(" |", "");
            if (!sendTag.startsWith("#")) {
                edtSearchPosts.setText("#" + sendTag);
            } else {
                edtSearchPosts.setText(sendTag);
            }
            edtSearchPosts.setSelection(edtSearchPosts.getText().toString().trim().length());
            AppUtils.hideKeyboard(this);

            Message msg = new Message();
            // A prefilled tag starts a search at once, with no key press needed.
            searchHandler.sendMessage(msg);
        }

        backlayout.setOnClickListener(v -> {
            AppUtils.hideKeyboard(TopicsSearchActivity.this);
            finish();
        });
    }

    private void setEmptyViewAction(int type) {
        // Any earlier listener is removed first, so types 1, 2 and 6 leave the empty view with no
        // listener.
        mList.getEmptyView().setOnClickListener(null);
        if (type != -1) {
            mList.getEmptyView().setOnClickListener(v -> {
            });
        }
    }

    private void showCrouton(String message, CroutonStyle style) {
        // Progress and the empty view are hidden so the items already shown stay visible.
        mList.hideProgress();
        mList.hideMoreProgress();
        mList.hideEmptyView();
    }

    public void triggerSearch() {
        Message msg = new Message();
        searchHandler.sendMessage(msg);
    }

    public String getSearchQuery() {
        // Each whitespace character becomes "|". For example, "a  b" gives "a||b".
        return edtSearchPosts.getText().toString().trim().replaceAll("\\s", "|");
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount, int maxLastVisiblePosition) {
        String postId = "";
        if (adapter != null && adapter.getItemCount() > 0) {
            // The last post's id acts as the paging cursor. With no items, "-1" asks again for a
            // first page.
            FeedPost post = adapter.getPost(adapter.getItemCount() - 1);
            postId = post.getPostId();
        } else {
            postId = "-1";
        }
        // Paging goes through the same network and location checks as a new search.
        searchWithLocation("on_more", postId);
    }

    @OnClick(R.id.clear)
    void clearVal() {
        edtSearchPosts.setText("");
        // Posts are cleared only when some exist. The prompt is restored either way.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.clearPosts();
        }
        mList.setEmptyMessage(-1, "Type to search");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1000 retries the search after a location prompt. Any other code is
            // treated as an edited post.
            if (requestCode == 1000) {
                showEmptyState(6, true);
                triggerSearch();
            } else {
                if (adapter != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        FeedPost p = adapter.getPost(i);
                        // Matching by "post_id" ignores case, and only the first matching post
                        // gets the new content and the edited mark.
                        if (p != null && p.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                            p.setPostContent(data.getStringExtra("content"));
                            p.setPostEdited(1);
                            adapter.notifyDataSetChanged();
                            break;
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
        setContentView(R.layout.activity_topics_tags);
        // Binding must come before setupViews, which uses the bound views, and hashTag must be
        // read before it too.
        ButterKnife.bind(this);
        hashTag = getIntent().getStringExtra("hash_tag_value");
        setupViews();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        f_2.f(this).d().e();
    }
}
