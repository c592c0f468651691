/*
 * Lets a user search either for people or for posts by keyword, switching between the two with a
 * radio group, and shows paged results in a SuperListview. A search starts when the keyboard's
 * search key posts a message to searchHandler. The handler builds a positional value array from
 * stored preferences and the query, and hands it to runUserSearch or runFeedSearch, which send the
 * request through ApiRequestHelper; the response comes back in onUserSelected. Scrolling to the
 * end calls onLoadMore, which repeats the same search starting after the last shown item. The
 * static isUserSearch flag and the searchMode field decide how each response is parsed and whether
 * it replaces or extends the list. Post callbacks and activity results patch likes, favourites,
 * edits and deletions into the post adapter in place.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.PostListAdapter;
import com.beltavia.localwire.adapters.ProfileSearchAdapter;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.SearchData;
import com.beltavia.localwire.ppltagging.ChipsMultiAutoCompleteTextview;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, response, load-more, activity and post-selection listener, so request
 * responses, paging and adapter events all arrive back on this object and share its fields.
 */
public class ProfileSearchActvity extends BaseActivity implements
        View.OnClickListener, UserEventListener, OnLoadMoreListener,
        ActivityCallbacks, OnPostSelectedListener {

    /*
     * Defining view
     */
    RelativeLayout backLayout;
    /**
     * Shows whichever adapter was set on it last, user or post. Its empty view doubles as the
     * status line for loading, empty and error messages.
     */
    SuperListview resultsList;
    /**
     * Handled in onClick, where it wipes the query and installs an empty user adapter.
     */
    ImageView clearButton;

    /**
     * Picks user or post mode. Its listener resets the query and both adapters whenever the choice
     * changes.
     */
    RadioGroup searchTypeGroup;

    /*
     * Other Variables
     */

    public static ActivityCallbacks instance;


    /**
     * Rows parsed from the latest non-empty user response only. It is rebuilt for each such
     * response, so while paging it holds just the newest page and the adapter keeps the full list.
     */
    ArrayList<SearchData> users;
    /**
     * Posts parsed from the latest non-empty post response; like users, it holds only that
     * response's page.
     */
    ArrayList<FeedPost> posts;
    /**
     * Post ids already inserted at the top of the list in mode 1. Only that branch of
     * onUserSelected reads it or adds to it.
     */
    ArrayList<String> postIds;

    /**
     * Created anew for each fresh user search, each clear, and each empty or error state.
     * Load-more pages are appended into the current instance.
     */
    ProfileSearchAdapter userAdapter;
    /**
     * Null until the first post response with results arrives. It is created anew for each fresh
     * post search and reused for appended pages and for like, favourite, edit and removal updates.
     */
    PostListAdapter postAdapter;

    /**
     * Trimmed query of the last post search that was sent. It is kept so buildSearchPattern can
     * rebuild the same pattern when later pages are requested.
     */
    String searchQuery;

    /**
     * Static, so it is shared across instances and outlives this activity. Set by the radio
     * listener, it decides which request is sent and how onUserSelected parses the response.
     */
    public static boolean isUserSearch = true;
    /**
     * Set while the deals tab is paused.
     */
    public static boolean isPaused;

    /**
     * Query input, set up with MentionTokenizer and a single line. Chips are enabled on it only in
     * post mode.
     */
    ChipsMultiAutoCompleteTextview searchEditText;

    /*
     * Handler to start search based on search string user inputs.
     */
    Handler searchHandler = new Handler() {

        // Clears both adapters before any request, so a blank query ends with an empty list and a
        // status message. User searches are sent for any non-blank query. Post searches need more
        // than three characters after trimming: "cafe" is sent, while "bar" only clears the lists.
        public void handleMessage(Message msg) {

            userAdapter.clear();
            if (postAdapter != null) {
                postAdapter.clear();
            }

            if (searchEditText.getText().toString().trim().length() > 0) {
                if (isUserSearch) {

                    // Values line up one-to-one with userSearchParams: user id, session token,
                    // query, "-1" as the last user id for a first page, a count of 25, and "0" as
                    // the direction.
                    String searchSrings[] = {
                            PrefUtils.getPref(
                                    getResources().getString(
                                            R.string.PREF_USER_ID), ""),
                            PrefUtils
                                    .getPref(getResources().getString(
                                            R.string.PREF_SESSION_TOKEN), ""),
                            searchEditText.getText().toString().trim(), "-1",
                            "25", "0" };

                    runUserSearch(searchSrings, 1);
                } else {
                    if (searchEditText.getText().toString().trim().length() > 3) {
                        // The location is stored as "lat,lon" text and split on the comma, so
                        // "12.5,77.6" gives lat "12.5" and lon "77.6". With no stored value, the
                        // default "0,0" makes both coordinates "0".
                        String locationString = PrefUtils.getPref(getResources()
                                .getString(R.string.PREF_LAT_LNG), "0,0");


                        // Saved before the array is built, because buildSearchPattern reads this
                        // field rather than the edit text.
                        searchQuery = searchEditText.getText().toString().trim();
                        // Nine values matching feedSearchParams in order: user id, session token,
                        // lat, lon, radius (defaulting to "5"), count 10, direction "0", post id
                        // "-1" for a first page, and the piped pattern.
                        String searchSrings[] = {
                                PrefUtils.getPref(
                                        getResources().getString(
                                                R.string.PREF_USER_ID), ""),
                                PrefUtils.getPref(
                                        getResources().getString(
                                                R.string.PREF_SESSION_TOKEN),
                                        ""), locationString.split(",")[0],
                                locationString.split(",")[1],
                                PrefUtils.getPref(getResources().getString(
                                        R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS),
                                        "5"), "10", "0", "-1",buildSearchPattern() };


                        runFeedSearch(searchSrings, 1);
                    }
                }

            } else {
                // Reached only for a blank query; the adapters were already cleared above.
                resultsList.setStatusMessage(-1, "No search results");
            }

        }

        ;
    };

    /**
     * Show proper message in case of an empty result list.
     *
     * @param type
     *            Type of message that need to be shown.
     */
    private void showEmptyState(int type, boolean updateList) {
        // Types 2 to 5 each pick a status message and an empty-view action. Any other type, such
        // as the -1 used at start-up, skips the switch, and only the adapter reset below runs.
        switch (type) {

            case 2:
                // no network
                resultsList
                        .setStatusMessage(-1, getResources().getString(R.string.no_internet));
                setEmptyViewAction(-1);
                break;
            case 3:
                // no more result.
                resultsList.setStatusMessage(-1, "No search results");
                setEmptyViewAction(3);
                break;

            case 4:
                // error while processing result.
                resultsList.setStatusMessage(-1, "Error while getting Results");
                setEmptyViewAction(4);
                break;
            case 5:
                // unstable network.
                resultsList
                        .setStatusMessage(-1, "Unstable network, please try again later.");
                setEmptyViewAction(5);
                break;
        }

        // Swapping in an empty user adapter empties the list in either mode, since the list shows
        // whichever adapter was set last. The loaders are hidden so they don't sit over the
        // message.
        if (updateList) {
            userAdapter = new ProfileSearchAdapter(
                    ProfileSearchActvity.this, new ArrayList<SearchData>());

            resultsList.setAdapter(userAdapter);

            resultsList.hideProgress();
            resultsList.hideMoreLoader();
        }

    }

    /*
     * Defining Parameters for User Profile Search
     */
    String userSearchParams[] = { "user_id", "session_id", "search_string",
            "last_user_id", "count", "direction" };
    /*
     * Defining Parameters for Feed Profile Search
     */
    String feedSearchParams[] = { "user_id", "session_id", "lat", "lon",
            "radius", "count", "direction", "post_id", "search_string" };

    /**
     * Type 1 starts a fresh search and type 3 fetches the next page; type 2 and any other value
     * send nothing. The searchMode set here is read by onUserSelected when the response arrives,
     * telling it to replace the list (-1) or append to it (0).
     */
    private void runUserSearch(String[] searchSrings, int type) {

        switch (type) {
            case 1:
                // Set before the request goes out, so the response is treated as a fresh result
                // set that gets its own adapter.
                searchMode = -1;
                /*
                 * Check network connection befire request .
                 */
                if (NetworkUtils.isConnected(this)) {
                    resultsList.setStatusMessage(-1, "Loading...");
                    new ApiRequestHelper().postWithProgress(this,
                            "https://search-host.example/app/api/searchService?", userSearchParams,
                            searchSrings, false, false, this, "");
                } else {
                    // Without a connection, a first search shows the no-network empty state and no
                    // request is made.
                    showEmptyState(2, true);
                }

                break;

            case 2:

                break;

            case 3:
                // Append mode: rows from the response are added to the end of the current user
                // adapter.
                searchMode = 0;
                // If user reaches end of list.

                /*
                 * Check network connection befire request .
                 */
                if (NetworkUtils.isConnected(this)) {
                    new ApiRequestHelper().postWithProgress(this,
                            "https://search-host.example/app/api/searchService?", userSearchParams,
                            searchSrings, false, false, this, "");
                } else {
                    // When a page can't be fetched for lack of network, the rows already shown
                    // stay; only the loaders and the empty view are hidden.
                    showErrorMessage("No network connection", CroutonStyle.ALERT);
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_search);
        // Created here, before any request can be sent, because the mode 1 post branch calls
        // contains and add on it.
        postIds = new ArrayList<>();

        /*
         * Initializing views
         */
        initViews();
        // Publishes this activity through the static field so other code can reach it as
        // ActivityCallbacks.
        instance = this;
    }

    /**
     * Resets the click action of the empty view; a no-op listener is set unless there is no network.
     */
    private void setEmptyViewAction(int type) {
        // Clearing before the switch means type -1 ends with no listener at all.
        resultsList.emptyView.setOnClickListener(null);
        switch (type) {
            case -1:// no netweork

                break;

            default:
                resultsList.emptyView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }

    }

    /**
     * Assign respective widgets of UI to variables.
     */
    private void initViews() {

        searchTypeGroup = (RadioGroup) findViewById(R.id.radi);

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
        searchEditText = (ChipsMultiAutoCompleteTextview) findViewById(R.id.profilename_et);

        searchEditText.setTokenizer(new MentionTokenizer());
        searchEditText.setSingleLine(true);

        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        resultsList = (SuperListview) findViewById(R.id.list);

        resultsList.setColors(-1, 0xFFFF00FF, 0xFF0000FF, 0xFFFFFF00);
        resultsList.setOnLoadMoreListener(this, 1);
        // Type -1 matches no message case, so this only installs an empty user adapter and hides
        // the loaders.
        showEmptyState(-1, true);

        resultsList.emptyView.setGravity(Gravity.TOP);
        // Each setGravity call replaces the previous value, so the empty view ends up with
        // CENTER_HORIZONTAL.
        resultsList.emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        resultsList.setStatusMessage(-1, "Type to search");
        resultsList.showContent();

        /*
         * Adding search action on the keyboard's search key.
         */

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Returning true consumes the search action. Any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().trim().length() > 0) {

                        // The message is queued, not handled at once, so by the time handleMessage
                        // reads the field the trailing space below has been added; trim removes it
                        // again.
                        searchHandler.sendMessage(new Message());

                        // Appending a trailing space to the query
                        if (!searchEditText.getText().toString().endsWith(" ")) {

                            searchEditText.setText(searchEditText.getText()
                                    .toString() + " ");
                        }
                        AppUtils.hideKeyboard(ProfileSearchActvity.this);
                    }
                    return true;
                }
                return false;
            }
        });

        searchTypeGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Clearing the text and both adapters keeps the query and results of one
                        // mode from carrying over into the other.
                        searchEditText.setText("");
                        if (userAdapter != null) {
                            userAdapter.clear();
                        }
                        if (postAdapter != null) {
                            postAdapter.clear();

                        }

                        // button31 is the user option. Any other checked id, including -1 when
                        // nothing is checked, switches to post mode.
                        if (group.getCheckedRadioButtonId() == R.id.button31) {
                            resultsList.getList().setDividerHeight(1);
                            isUserSearch = true;

                            searchEditText
                                    .setHint("type username or registered mobile no");
                        } else {
                            searchEditText
                                    .setHint("type keywords to see matched posts");
                            resultsList.getList().setDividerHeight(0);
                            isUserSearch = false;
                        }
                        // Chips are enabled only in post mode.
                        searchEditText.setENABLE_CHIP(!isUserSearch);
                        resultsList.setStatusMessage(-1, "Type to search");

                    }
                });

        // Checking the user option at start-up fires the listener when this changes the selection,
        // which sets user mode, its hint and its divider.
        searchTypeGroup.check(R.id.button31);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clear();
    }

    /*
     * Hides the loaders when further results can't be shown.
     */

    private void showErrorMessage(String message, CroutonStyle style) {

        // hiding loaders
        resultsList.hideProgress();
        // Hiding the empty view as well keeps a stale status message from showing over rows that
        // are still listed.
        resultsList.hideMoreLoader();
        resultsList.hideEmptyView();

    }

    /**
     * -1 means a fresh search that gets a new adapter, 0 means a load-more page appended to the
     * current adapter, and 1 means rows inserted at the top. onUserSelected reads it when each
     * response arrives.
     */
    int searchMode = -1;

    @Override
    public void onUserSelected(String result) {

        // An empty response is treated as a failed request and handled at the end as an unstable
        // network.
        if (result.length() > 0) {

            if (isUserSearch) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only a message id of 1 is processed. Any other value leaves the list and
                    // loaders unchanged.
                    if (jsonObject.getInt(getResources().getString(
                            R.string.PARAM_MESSAGE_ID)) == 1) {

                        JSONArray users = jsonObject
                                .getJSONArray(getResources().getString(
                                        R.string.PARAM_FEEDS_RESULTSET));

                        // An empty result set means no matches. The else branch then chooses
                        // between keeping the existing rows and showing the empty state.
                        if (users != null && users.length() > 0) {

                            // A fresh list holds this response only; the adapter holds the rows
                            // across pages.
                            this.users = new ArrayList<SearchData>();

                            for (int i = 0; i < users.length(); i++) {

                                JSONObject userJsonObject = users
                                        .getJSONObject(i);

                                SearchData userInfo = new SearchData();

                                // getString and getInt throw JSONException when a key is missing,
                                // which sends the whole response to the catch below. Only
                                // verifiedUser is optional.
                                userInfo.setUserId(userJsonObject.getString(getResources()
                                        .getString(R.string.PARAM_FEEDS_USERID)));

                                userInfo.setUserName(userJsonObject.getString(getResources()
                                        .getString(R.string.PARAM_FEEDS_USERNAME)));

                                userInfo.setProfilePic(userJsonObject.getString(getResources()
                                        .getString(R.string.PARAM_PROFILEPIC)));

                                userInfo.setTagLine(userJsonObject.getString(getResources()
                                        .getString(R.string.PARAM_TAG_LINE)));

                                userInfo.setUserType(userJsonObject
                                        .getInt(getResources().getString(
                                                R.string.PARAM_USER_TYPE)));

                                userInfo.setExistingConn(userJsonObject
                                        .getInt("existingconn"));
                                userInfo.setUid(userJsonObject.getString("uid"));

                                if (userJsonObject.has("verifiedUser")) {
                                    userInfo.setVerifiedUser(userJsonObject
                                            .getInt("verifiedUser"));
                                }

                                this.users.add(userInfo);
                                // In append mode each row goes to the end of the current adapter.
                                // In mode 1 each row is inserted at index 0, so a page of A, B, C
                                // ends up as C, B, A at the top.
                                if (searchMode == 0 && userAdapter != null) {
                                    userAdapter.add(userInfo);
                                } else if (searchMode == 1 && userAdapter != null) {
                                    userAdapter.insert(userInfo, 0);
                                }

                            }

                            // displaying search result to user
                            if (searchMode != 0 && searchMode != 1) {
                                // A fresh search swaps in a new adapter built from this page
                                // alone.
                                userAdapter = new ProfileSearchAdapter(ProfileSearchActvity.this,
                                        this.users);

                                resultsList.clearList();
                                resultsList.setAdapter(userAdapter);

                            }

                        } else {
                            // If rows are already shown, an empty page only hides the loaders, so
                            // earlier pages stay visible. Otherwise the "No search results" state
                            // replaces the list.
                            if (userAdapter != null && userAdapter.getCount() > 0) {
                                showErrorMessage("No Search results", CroutonStyle.INFO);
                            } else {
                                showEmptyState(3, true);
                            }

                        }

                        // Runs for any response with message id 1, whether or not it had rows.
                        resultsList.hideProgress();

                    }

                } catch (JSONException e) {

                    // A parse failure keeps existing rows when there are any; otherwise it shows
                    // the error state.
                    if (userAdapter != null && userAdapter.getCount() > 0) {
                        showErrorMessage("Error while getting Results", CroutonStyle.ALERT);
                    } else {
                        showEmptyState(4, true);
                    }
                    e.printStackTrace();
                }

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt(getResources().getString(
                            R.string.PARAM_MESSAGE_ID)) == 1) {

                        JSONArray posts = jsonObject
                                .getJSONArray(getResources().getString(
                                        R.string.PARAM_FEEDS_RESULTSET));

                        if (posts != null && posts.length() > 0) {

                            this.posts = new ArrayList<FeedPost>();
                            for (int i = 0; i < posts.length(); i++) {

                                // FeedPost.fromJson parses each item. A malformed item throws and
                                // sends the whole response to the catch below.
                                FeedPost post = FeedPost.fromJson(
                                        posts.getJSONObject(i),
                                        ProfileSearchActvity.this);

                                this.posts.add(post);
                                if (searchMode == 0 && postAdapter != null) {
                                    postAdapter.add(post);
                                } else if (searchMode == 1 && postAdapter != null) {
                                    // Mode 1 skips a post whose id was already inserted at the
                                    // top, but records the id either way.
                                    if (!(postIds.contains(post.getPostId()))) {
                                        postAdapter.insert(post, 0);
                                    }
                                    postIds.add(post.getPostId());

                                }

                            }

                            // displaying search result to user
                            if (searchMode != 0 && searchMode != 1) {
                                // Besides the posts, the adapter gets the trimmed query text and
                                // this activity, which then receives its post callbacks.
                                postAdapter = new PostListAdapter(ProfileSearchActvity.this,
                                        this.posts, "ProfileSearch", searchEditText.getText()
                                        .toString().trim(), this);

                                resultsList.clearList();
                                resultsList.setAdapter(postAdapter);
                            }

                            resultsList.hideProgress();

                        } else {

                            // With post rows already shown, an empty page leaves them in place;
                            // otherwise the no-results state takes over.
                            if (postAdapter != null && postAdapter.getCount() > 0) {
                                showErrorMessage(
                                        getResources().getString(
                                                R.string.crouton_no_results_found),
                                        CroutonStyle.INFO);
                            } else {
                                showEmptyState(3, true);
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // As in user mode, a parse failure keeps any existing rows and otherwise shows
                    // the error state.
                    if (postAdapter != null && postAdapter.getCount() > 0) {
                        showErrorMessage(
                                getResources().getString(R.string.crouton_error_while_getting_poats),
                                CroutonStyle.ALERT);

                    } else {
                        showEmptyState(4, true);
                    }
                    e.printStackTrace();
                }

            }

        } else {
            // Which adapter is counted depends on the current mode. For example, an empty response
            // while post rows are shown keeps those rows and only hides the loaders.
            if (isUserSearch ? (userAdapter != null && userAdapter.getCount() > 0)
                    : (postAdapter != null && postAdapter.getCount() > 0)) {
                showErrorMessage("Unstable network, please try again later.", CroutonStyle.ALERT);
            } else {
                showEmptyState(5, true);
            }
        }

    }

    // Opens EditCommentActivity to edit the selected post.
    @Override
    public void onPostSelected(FeedPost post) {
        // Passes the post's id and content plus the current user id. The edited text comes back
        // through onActivityResult.
        Intent intent = new Intent(ProfileSearchActvity.this, EditCommentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.getPostId());
        bundle.putString("post_content", post.getPostContent());
        bundle.putString("user_id",
                PrefUtils.getPref(getResources().getString(R.string.PREF_USER_ID), ""));
        bundle.putBoolean("isFromComment", false);
        intent.putExtras(bundle);

        // onActivityResult does not check this request code; it acts on any OK result.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onShareIntent(Intent intent) {
        // Routed to the favourite update, which reads the PostId and isFav extras.
        updatePostFavourite(intent);
    }

    @Override
    public void setLoading(boolean isShown) {

    }

    @Override
    public void onIntentStarted(Intent intent) {
        // Routed to the like update, which reads the PostId and isLiked extras.
        updatePostLike(intent);
    }

    private void updatePostLike(Intent intent) {
        // Does nothing when there is no post adapter, when it is empty, or when the intent has no
        // extras.
        if (postAdapter != null && postAdapter.getCount() > 0
                && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isLiked = intent.getExtras().getBoolean("isLiked");
            // Matches ids ignoring case and stops at the first match. A like adds one to the count
            // and an unlike subtracts one, so a count of 4 becomes 5 or 3.
            for (int i = 0; i < postAdapter.getCount(); i++) {
                if (postAdapter.getItem(i).getPostId()
                        .equalsIgnoreCase(postId)) {
                    if (isLiked) {
                        int likeCount = postAdapter.getItem(i).getLikeCount();
                        postAdapter.getItem(i).setLikeCount(++likeCount);
                        postAdapter.getItem(i).setLiked(1);
                        postAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        int likeCount = postAdapter.getItem(i).getLikeCount();
                        postAdapter.getItem(i).setLikeCount(--likeCount);
                        postAdapter.getItem(i).setLiked(0);
                        postAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void updatePostFavourite(Intent intent) {
        if (postAdapter != null && postAdapter.getCount() > 0
                && intent.getExtras() != null) {
            String postId = intent.getExtras().getString("PostId");
            boolean isFavorite = intent.getExtras().getBoolean("isFav");
            for (int i = 0; i < postAdapter.getCount(); i++) {
                if (postAdapter.getItem(i).getPostId()
                        .equalsIgnoreCase(postId)) {
                    // The flag is stored as 1 or 0, and the adapter is told to redraw right away.
                    if (isFavorite) {
                        postAdapter.getItem(i).setFavorite(1);
                        postAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        postAdapter.getItem(i).setFavorite(0);
                        postAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onIntentResult(Intent intent) {
        // Routed to the removal, which reads the DeletedPostId extra.
        removeDeletedPost(intent);

    }

    private void removeDeletedPost(Intent intent) {

        if (postAdapter != null && postAdapter.getCount() > 0
                && intent.getExtras() != null) {
            String deletedPostId = intent.getExtras().getString(
                    "DeletedPostId");

            // Removes only the first post whose id matches the deleted id, ignoring case, then
            // redraws.
            for (int i = 0; i < postAdapter.getCount(); i++) {

                if (postAdapter.getItem(i).getPostId()
                        .equalsIgnoreCase(deletedPostId)) {
                    postAdapter.remove(postAdapter.getItem(i));
                    postAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public void onUserUpdated(String user_id, int type) {

    }

    /*
     * Runs the post search; type 1 starts a new search, type 3 loads the next page.
     */

    public void runFeedSearch(String[] searchSrings, int type) {

        // Same shape as runUserSearch. Type 1 resets searchMode to -1 and shows "Loading...", type
        // 3 sets it to 0 for an appended page, and any other type sends nothing.
        switch (type) {
            case 1:
                searchMode = -1;
                /*
                 * Check network connection befire request .
                 */
                if (NetworkUtils.isConnected(ProfileSearchActvity.this)) {
                    resultsList.setStatusMessage(-1, "Loading...");
                    new ApiRequestHelper()
                            .postWithProgress(ProfileSearchActvity.this,
                                    "https://search-host.example/app/api/searchFeed?",
                                    feedSearchParams, searchSrings, false,
                                    false, this, "");
                } else {
                    // With no connection a first post search shows the no-network state instead of
                    // sending.
                    showEmptyState(2, true);
                }

                break;

            case 2:

                break;

            case 3:
                searchMode = 0;
                // If user reaches end of list.

                /*
                 * Check network connection befire request .
                 */
                if (NetworkUtils.isConnected(ProfileSearchActvity.this)) {
                    new ApiRequestHelper()
                            .postWithProgress(ProfileSearchActvity.this,
                                    "https://search-host.example/app/api/searchFeed?",
                                    feedSearchParams, searchSrings, false,
                                    false, this, "");
                } else {
                    // A page that can't be fetched leaves the rows shown and only hides the
                    // loaders.
                    showErrorMessage("No network connection", CroutonStyle.ALERT);
                }

                break;
            default:
                break;

        }
    }

    /*
     * Build string query to search API by replacing whitespace with '|'
     */
    public String buildSearchPattern() {

        // Each whitespace character becomes its own "|", so "red shoes" gives "red|shoes" and a
        // double space gives "||". It reads searchQuery, so a post search must have set that field
        // first.
        return  searchQuery.replaceAll("\\s", "|");
    }

    @Override
    public void onLoadMore(int count, int page, int total) {

        // "-1" is sent as the last id when the matching adapter is empty, the same value a first
        // search uses.
        String lastUserId = "-1";
        String lastPostId = "-1";

        // Both last ids are worked out whatever the mode, but only the one for the current mode
        // goes into the request.
        if (userAdapter != null && userAdapter.getCount() > 0) {
            lastUserId = userAdapter.getItem(userAdapter.getCount() - 1)
                    .getUserId();
        }

        if (postAdapter != null && postAdapter.getCount() > 0) {
            lastPostId = postAdapter.getItem(postAdapter.getCount() - 1)
                    .getPostId();
        }

        if (isUserSearch) {
            // Same values as a first user search, except that the last user id continues after the
            // rows already shown.
            String searchSrings[] = {
                    PrefUtils.getPref(
                            getResources().getString(
                                    R.string.PREF_USER_ID), ""),
                    PrefUtils
                            .getPref(getResources().getString(
                                    R.string.PREF_SESSION_TOKEN), ""),
                    searchEditText.getText().toString().trim(), lastUserId,
                    "25", "0" };

            // if user reaches end of list.

            runUserSearch(searchSrings, 3);

        } else {
            String locationString = PrefUtils.getPref(getResources().getString(
                    R.string.PREF_LAT_LNG), "0,0");
            // Same layout as the first post search, with the last shown post id in place of "-1".
            // The pattern comes from the query saved when that search was sent, not from the
            // current text.
            String searchSrings[] = {
                    PrefUtils.getPref(
                            getResources().getString(
                                    R.string.PREF_USER_ID), ""),
                    PrefUtils.getPref(
                            getResources().getString(
                                    R.string.PREF_SESSION_TOKEN), ""),
                    locationString.split(",")[0],
                    locationString.split(",")[1],
                    PrefUtils.getPref(getResources().getString(
                            R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS),
                            "5"), "10", "0", lastPostId,buildSearchPattern() };


            runFeedSearch(searchSrings, 3);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backlayout:

                finish();
                break;
            case R.id.clear:
                // Clearing installs an empty user adapter, which also empties the list in post
                // mode; the post adapter field keeps its rows.
                searchEditText.setText("");
                userAdapter = new ProfileSearchAdapter(
                        ProfileSearchActvity.this, new ArrayList<SearchData>());

                resultsList.setAdapter(userAdapter);

                resultsList.setStatusMessage(-1, "Type to search");
                break;
            default:
                break;
        }

    }

    @Override
    public void onFinishRequested() {

        // Forwards the request to the home tabs only while the user adapter exists and is empty.
        if (userAdapter != null && userAdapter.getCount() <= 0) {
            // The tabs are reached through static fields. An exception from any call, such as one
            // on a field that isn't set, is caught and skips the calls after it.
            try {
                CurrentLocationTab.activeInstance.onFinishRequested();
                BusinessLocationTab.instance.onFinishRequested();
                FollwingPosts.activeInstance.onFinishRequested();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as an edit while a post adapter exists. The post whose id matches
        // the post_id extra, ignoring case, gets the returned content and is marked as edited.
        if (resultCode == RESULT_OK && postAdapter != null) {

            for (int i = 0; i < postAdapter.getCount(); i++) {
                if (postAdapter.getItem(i).getPostId()
                        .equalsIgnoreCase(data.getStringExtra("post_id"))) {
                    postAdapter.getItem(i).setPostContent(
                            data.getStringExtra("content"));
                    postAdapter.getItem(i).setPostEdited(1);
                    postAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }



}
