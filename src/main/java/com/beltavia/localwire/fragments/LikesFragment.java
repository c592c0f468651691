/*
 * Shows the users who liked one post as a vertical stack of row views. onCreateView inflates the
 * layout and caches the activity, then initViews reads the post id and starts an initial fetch.
 * The fetch posts a parameter array to the likes endpoint with this fragment as the callback, so
 * the reply arrives in onUserSelected and goes on to parseResponse. parseResponse either merges
 * rows into the current adapter or builds a new adapter and redraws the layout; empty, failed or
 * unparsable replies go through showStatus, which sets the empty view's text, icon and retry
 * click. loadMode is shared state: fetchLikes sets it before sending, and parseResponse reads it
 * when the reply arrives.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.LikesListAdapter;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.listeners.LikesListener;
import com.beltavia.localwire.model.LikeData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesFragment extends Fragment implements UserEventListener {

    /**
     * Rows are added to this container directly rather than to a list view, so every like gets its
     * own inflated view from addLikeView.
     */
    LinearLayout likesLayout;

    View emptyView, rootView;
    TextView emptyText;
    TextView commentLikeText;
    ImageView emptyIcon;

    /**
     * Request keys, matched by position to the value arrays built in initViews, the retry listener
     * and reload. Those arrays hold user id, session token, post id, then "-1", "50" and "0" for
     * like_id, count and direction.
     */
    String paramNames[] = {"user_id", "session_id", "post_id", "like_id", "count", "direction"};
    /**
     * Stays empty only when the fragment has no arguments; otherwise it takes the post_id argument
     * as is.
     */
    String postId = "";

    /**
     * Replaced by a fresh list on each non-empty result, so it holds only the latest page of
     * likes.
     */
    ArrayList<LikeData> likes;
    /**
     * Serves as the row factory for addLikeView and, through getCount, as the test of whether
     * likes are already on screen. That test decides between a toast and the full empty state.
     */
    LikesListAdapter adapter;
    Activity activity;
    // Mode: Initial Load == -1;Load More == 0;Pull to Refresh == 1;
    int loadMode = -1;
    /**
     * Told through onRetry when the "more" text is tapped; it may be null, and addLikeView checks
     * for that.
     */
    private LikesListener listener;

    /**
     * Must run after rootView is inflated, since every view lookup goes through it. The request
     * asks for 50 likes from like id -1 with direction 0, using load type 1, the initial load.
     */
    private void initViews() {
        Bundle args = this.getArguments();
        if (args != null) {
            postId = args.getString("post_id");
        }
        likesLayout = (LinearLayout) rootView.findViewById(R.id.layout);

        emptyView = rootView.findViewById(R.id.inc_empty);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        commentLikeText = (TextView) rootView.findViewById(R.id.tvCommentLike);
        String[] likeParams = {PrefUtils
                .getPref(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getPref(
                        getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                postId, "-1", "50", "0"};
        fetchLikes(likeParams, 1);

        MyApplication.getInstance().logScreenView("SCREEN_LIKES_DETAILED_POST");
    }

    /**
     * Turns the caller's load type into loadMode before sending, because parseResponse reads
     * loadMode to decide how to merge results. Type 1 gives -1 (initial, rebuild), 2 gives 1
     * (refresh, insert at top) and 3 gives 0 (load more, append); any other type does nothing.
     */
    private void fetchLikes(String[] params, int loadType) {
        switch (loadType) {
            case 1:
                // initial load
                loadMode = -1;
                boolean isNetwork = NetworkUtils.isNetworkAvailable(activity);
                if (isNetwork) {
                    // The loading text stays in the empty view until a non-empty result hides it
                    // or a status message replaces it.
                    showEmptyMessage(R.drawable.ic_launcher,
                            "Loading...");
                    ApiRequestHelper requestHelper = new ApiRequestHelper();

                    String jsonURL = "https://api.areanews.example/areanews/api/getLikes?";
                    // Passing this as the listener routes the server reply to onUserSelected.
                    requestHelper.postWithProgress(activity, jsonURL, paramNames,
                            params, false, false, this, "");

                } else {
                    // When offline on the initial load, the no-network empty state is shown and
                    // its retry click is cleared, so tapping it does nothing.
                    showStatus(2, true);
                }

                break;

            case 2:
                // Pull to Refresh
                loadMode = 1;
                boolean isFirstLoadMore;
                isFirstLoadMore = false;

                boolean nwStatus = NetworkUtils.isNetworkAvailable(activity);

                if (nwStatus) {
                    ApiRequestHelper requestHelper = new ApiRequestHelper();
                    String jsonURL = "https://api.areanews.example/areanews/api/getLikes?";
                    // isFirstLoadMore is false, so refresh sends the same flags as the other two
                    // load types.
                    requestHelper.postWithProgress(activity, jsonURL, paramNames,
                            params, isFirstLoadMore, false, this, "");

                } else {
                    showToast("No network connection",
                            CroutonStyle.ERROR);
                }
                break;
            case 3:
                // Load more
                loadMode = 0;
                boolean isNetworkAvailable = false;
                isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity);
                if (isNetworkAvailable) {
                    ApiRequestHelper requestHelper = new ApiRequestHelper();
                    String jsonURL = "https://api.areanews.example/areanews/api/getLikes?";
                    requestHelper.postWithProgress(activity, jsonURL, paramNames,
                            params, false, false, this, "");

                } else {
                    showToast("No network connection",
                            CroutonStyle.ERROR);
                }
                break;
        }
    }

    @Override
    public void onUserSelected(String response) {
        parseResponse(response);
    }

    @Override
    public void onUserUpdated(String response, int methodCode) {

    }

    /**
     * Synchronized so two replies are never merged into the same adapter at once. An empty string
     * counts as a network failure. Otherwise only message id 1 is acted on; any other id leaves
     * the screen unchanged.
     */
    private synchronized void parseResponse(String response) {
        if (response.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int getMessageid = jsonObj
                        .getInt(getResources().getString(
                                R.string.PARAM_MESSAGE_ID));

                switch (getMessageid) {
                    case 1:
                        JSONArray jsonarr = jsonObj
                                .getJSONArray(getResources().getString(
                                        R.string.PARAM_FEEDS_RESULTSET));
                        // Every entry must carry user id, name, image, like id, user type and
                        // existingconn, or a JSONException sends the whole reply to the error
                        // branch below. verifiedUser is the only optional key.
                        if (jsonarr != null && jsonarr.length() > 0) {
                            likes = new ArrayList<>();
                            for (int i = 0; i < jsonarr.length(); i++) {
                                JSONObject res = null;
                                res = jsonarr.getJSONObject(i);
                                LikeData feedItem = new LikeData();
                                feedItem
                                        .setUserId(res
                                                .getString(getResources()
                                                        .getString(
                                                                R.string.PARAM_FEEDS_USERID)));
                                feedItem
                                        .setUserName(res
                                                .getString(getResources()
                                                        .getString(
                                                                R.string.PARAM_FEEDS_USERNAME)));
                                feedItem
                                        .setUserImage(res
                                                .getString(getResources()
                                                        .getString(
                                                                R.string.PARAM_USER_IMAGE)));
                                feedItem
                                        .setLikeId(res
                                                .getString(getResources()
                                                        .getString(
                                                                R.string.PARAM_LIKE_ID)));
                                feedItem.setUserType(res.getInt(getResources()
                                        .getString(R.string.PARAM_USERTYPE)));
                                feedItem.setExistingConn(res
                                        .getInt("existingconn"));
                                if (res.has("verifiedUser")) {
                                    feedItem.setVerifiedUser(res
                                            .getInt("verifiedUser"));
                                }

                                likes.add(feedItem);

                                // Load more appends each row. Refresh inserts each row at position
                                // 0, so a refresh page A, B, C ends up ordered C, B, A in front of
                                // the old rows.
                                if (loadMode == 0 && adapter != null) {
                                    adapter.add(feedItem);
                                } else if (loadMode == 1 && adapter != null) {
                                    adapter.insert(feedItem, 0);

                                }

                            }

                            // Only the initial load (-1) builds a new adapter around likes, clears
                            // the layout and adds one view per item, in index order.
                            if (loadMode == 0 || loadMode == 1) {

                            } else {
                                adapter = new LikesListAdapter(activity, likes);
                                adapter.setAdapterType("small_like_adapter");
                                if (adapter.getCount() > 0) {
                                    likesLayout.removeAllViews();
                                    emptyView.setVisibility(View.GONE);
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        addLikeView(i);
                                    }
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    // Any code other than -1 installs the retry click that repeats
                                    // the initial load.
                                    setRetryListener(0);
                                }
                            }

                        } else {
                            // With no entries, a warning toast is enough if rows are already
                            // shown; otherwise the no-likes empty state replaces everything.
                            if (adapter != null && adapter.getCount() > 0) {
                                showToast("No Likes found",
                                        CroutonStyle.WARNING);
                            } else {

                                showStatus(3, true);
                            }
                        }
                        break;
                }
            } catch (JSONException e) {
                // The same split as for an empty result: keep shown rows and toast, or fall back
                // to the error empty state.
                if (adapter != null && adapter.getCount() > 0) {
                    showToast("Error while getting Likes",
                            CroutonStyle.ERROR);
                } else {
                    showStatus(4, true);
                }
                e.printStackTrace();
            }
        } else {
            // activity is null until onCreateView has run, so a reply before that changes nothing.
            if (activity != null) {

                if (adapter != null && adapter.getCount() > 0) {
                    showToast("Unstable network, please try again later.",
                            CroutonStyle.ERROR);
                } else {

                    showStatus(5, true);
                }

            }
        }
    }

    /**
     * Always clears the old click listener first, so states without retry keep no stale handler.
     * For -1 it stops there; any other value installs a click that reruns the initial load with
     * the same parameters as initViews. The value is not used beyond that test.
     */
    private void setRetryListener(final int from) {
        emptyView.setOnClickListener(null);
        if (from == -1)// do nothing
            return;
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String likeParams[] = {PrefUtils
                        .getPref(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getPref(
                                getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        postId, "-1", "50", "0"};
                fetchLikes(likeParams, 1);

            }
        });

    }

    /**
     * Codes: 2 no network, 3 no likes, 4 parse error, 5 empty reply; any other code only does the
     * reset. With removeAllViews the adapter becomes an empty one, so later getCount checks see
     * zero and the next failure again shows an empty state. Any exception here is caught and only
     * printed.
     */
    private void showStatus(int from, boolean removeAllViews) {
        try {
            switch (from) {
                case 2: // no network
                    showEmptyMessage(R.drawable.ic_launcher,
                            "No network Found");
                    setRetryListener(-1);
                    break;
                case 3: // no likes
                    // An icon id of -1 makes showEmptyMessage hide the icon.
                    showEmptyMessage(-1,
                            "No Likes Found");
                    // Only the no-likes message is recoloured light gray.
                    styleEmptyText();
                    setRetryListener(3);
                    break;
                case 4: // error while getting likes
                    showEmptyMessage(2131231271,
                            "Error while getting Likes");
                    setRetryListener(4);
                    break;
                case 5: // unstable network
                    showEmptyMessage(2131231271,
                            "Unstable network, please try again later.");
                    setRetryListener(5);
                    break;
            }
            if (removeAllViews) {
                adapter = new LikesListAdapter(activity, new ArrayList<LikeData>());
                adapter.setAdapterType("small_like_adapter");
                likesLayout.removeAllViews();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void styleEmptyText() {
        emptyText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGray));
    }

    /**
     * The text is parsed as HTML, so any markup in a message is rendered. An icon id of -1 hides
     * the icon; any other value is set as its background.
     */
    public void showEmptyMessage(int resId, String text) {
        emptyText.setText(Html.fromHtml(text));
        if (resId == -1) {
            emptyIcon.setVisibility(View.GONE);

        } else {
            emptyIcon.setBackgroundResource(resId);
        }

    }

    private void showToast(String message, CroutonStyle croutonStyle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.likes_layout, container, false);
        // Cached before initViews because fetchLikes needs it for the network check and the
        // request.
        activity = getActivity();
        initViews();
        return rootView;
    }

    /**
     * The listener is only used by the "more" text set up in addLikeView.
     */
    public void setListener(LikesListener commentsResultListener) {
        this.listener = commentsResultListener;
    }

    /**
     * Called once per index, in order from 0 to count minus 1. From index 4 on, the "more" text is
     * shown and tapping it calls listener.onRetry; below 4 it is hidden. So with 3 likes the last
     * call (i=2) hides it, and with 6 likes the last call (i=5) shows it. Each row is a fresh view
     * from adapter.getView, with no view recycling.
     */
    public void addLikeView(final int i) {

        if (i >= 4) {
            commentLikeText.setVisibility(View.VISIBLE);
            commentLikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRetry();

                }
            });
        } else
            commentLikeText.setVisibility(View.GONE);
        likesLayout.addView(adapter.getView(i, null, null));
    }

    /**
     * Public way to repeat the initial load with the same parameters as initViews; it resets
     * loadMode to -1 and rebuilds the rows.
     */
    public void reload() {
        String likeParams[] = {PrefUtils
                .getPref(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getPref(
                        getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                postId, "-1", "50", "0"};
        fetchLikes(likeParams, 1);
    }
}
