/*
 * Shows the comments of one feed post in a paged list and lets the user write, tag and edit
 * comments. onCreateView calls initViews, which reads the post arguments, wires the input with
 * mention suggestions and hashtag colouring, and requests a first page of 25. fetchComments sets
 * requestMode before each request, and parseComments, reached through onUserSelected, reads it to
 * rebuild the list, put older comments on top or add newer ones at the bottom. A posted comment
 * comes back through onUserUpdated and then runs onLoadMore, and edits made in EditCommentActivity
 * are written back into the adapter in onActivityResult.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.adapters.CommentsAdapter;
import com.beltavia.localwire.adapters.UniqueIdsAdapter;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.hashtag.helper.HashTagHelper;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.PeoplePojo;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.ppltagging.MyAutoCompleteTextView;
import com.beltavia.localwire.ppltagging.PeopleSuggestionAdapter;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.SampleProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class CommentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, UserEventListener, View.OnClickListener, TagCallback, OnPostSelectedListener {

    /**
     * Keys pair by position with the six-item arrays built in initViews, onLoadMore and onRefresh:
     * user id, session token, post id, anchor comment id, page size "25" and a direction flag,
     * which is "1" for the first page and older comments and "0" for refresh.
     */
    String[] requestKeys = {"user_id", "session_id", "post_id", "comment_id", "count", "direction"};
    String postId = "";
    String userId = "";
    /**
     * Read from the "position" argument and passed both to the adapter and to connectionListener
     * in setLoadingState.
     */
    int position = -1;
    /**
     * Pairs by position with the nine values built in onClick: option "1", pc_sno "-1", tags taken
     * from the typed text, the profile user name, and the post owner's id from the arguments.
     */
    String[] commentKeys = {"user_id", "session_id", "post_id", "option", "comment", "pc_sno", "unique_tags", "comm_user_name", "post_user_id"};
    private SuperListview listView;
    RelativeLayout editLayout;
    ArrayList<Comment> comments;
    String[] requestParams;
    Button sendButton;
    SampleProgressView sendProgress;
    MyTextview loadMoreText;
    CommentsAdapter adapter;
    View rootView, loadLayout;
    Timer uniqueIdTimer;
    /**
     * Scheduled once, 500 ms after initViews, only when the arguments carry a non-blank
     * "uniqueId". Timer runs it on a background thread, so it switches to the UI thread before
     * touching the input, and it skips the work if the fragment has lost its activity or the
     * activity is finishing within that delay.
     */
    TimerTask uniqueIdTask = new TimerTask() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtil.isBlank(getArguments().getString("uniqueId"))) {
                            onNameSelected(getArguments().getString("uniqueId"));
                        }
                    }
                });
            }
        }
    };
    PeopleSuggestionAdapter tagAdapter;
    Activity activity;
    // -1: first page, 0: prepend received comments, 1: append received comments
    int requestMode = -1;
    /**
     * Static, so every instance reports to the same listener. setLoadingState calls it only when
     * it is non-null.
     */
    public static ConnectionListener connectionListener;


    /**
     * Status codes: 2 is no network, 3 is an empty result, 4 is a JSON error, and 5 is an empty
     * response body. Code 2 removes the tap-to-retry handler, while 3, 4 and 5 make a tap on the
     * empty view call onRefresh. With clearList, showAdapter replaces the adapter with an empty
     * one and the list's indicators are hidden. Any exception here is printed and swallowed.
     */
    private void handleError(int status, boolean clearList) {
        try {
            switch (status) {
                case 2:
                    listView.showMessage(-1, "No network Found");
                    setRetryListener(-1);
                    break;
                case 3:
                    loadMoreText.setText("No comments to Load...");
                    loadMoreText.setEnabled(false);
                    loadMoreText.setVisibility(View.GONE);
                    listView.showMessage(-1, "No Comments Found");
                    listView.hideMessage();
                    setRetryListener(3);
                    break;
                case 4:

                    listView.showMessage(-1, "Error while getting Comments");
                    setRetryListener(4);
                    break;
                case 5:
                    listView.showMessage(-1, "Unstable network, please try again later.");
                    setRetryListener(5);
                    break;
            }
            if (clearList) {
                showAdapter(new ArrayList<Comment>());
                listView.stopLoading();
                listView.hideCustomView();
                listView.hideLoadMoreText();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Direction 1 is a full load: requestMode becomes -1, and going offline puts the empty-view
     * error in place. Direction 2 appends with mode 1, and direction 3 prepends with mode 0. For
     * these two, going offline only resets the indicators and keeps the list. requestMode is set
     * before the request, so a second request started before the first answer arrives changes how
     * that first answer is placed.
     */
    private void fetchComments(String[] params, int direction) {
        switch (direction) {
            case 1:
                requestMode = -1;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    listView.showMessage(R.drawable.ic_launcher, "Loading...");
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/api/getComments", requestKeys, params, false, false, this, "");
                } else {
                    handleError(2, true);
                }
                break;
            case 2:
                requestMode = 1;
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/api/getComments", requestKeys, params, false, false, this, "");
                } else {
                    showErrorMessage("No network connection", CroutonStyle.ALERT);
                }
                break;
            case 3:
                requestMode = 0;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/api/getComments", requestKeys, params, false, false, this, "");
                } else {
                    showErrorMessage("No network connection", CroutonStyle.ALERT);
                }
                break;
        }

    }

    /**
     * Builds a new CommentsAdapter on every call and drops the old one, passing this fragment for
     * two callback parameters. setupUniqueIds then rebuilds the id strip from the comments field
     * and uniqueUserId, not from the list passed in.
     */
    private void showAdapter(ArrayList<Comment> comments) {
        adapter = new CommentsAdapter(activity, (comments), postId, position, this, this);
        listView.setAdapter(adapter);
        setupUniqueIds();
    }

    private void initViews() {
        try {
            listView = (SuperListview) rootView.findViewById(R.id.comments_list);
            listView.setColorScheme(-1, -65281, -16776961, -256);

            editLayout = (RelativeLayout) rootView.findViewById(R.id.edittext_layout);
            sendButton = (Button) rootView.findViewById(R.id.send_comment);
            sendButton.setOnClickListener(this);
            uniqueIdsList = (RecyclerView) rootView.findViewById(R.id.rcv_uniqids);
            sendProgress = (SampleProgressView) rootView.findViewById(R.id.sending_progress);
            sendProgress.setVisibility(View.GONE);
            commentInput = (MyAutoCompleteTextView) rootView.findViewById(R.id.comment_et);
            loadMoreText = (MyTextview) rootView.findViewById(R.id.load);
            commentInput.setTokenizer(new MentionTokenizer());
            PeopleDbHelper dbHelper = new PeopleDbHelper(activity);
            // Suggestions start from every stored person (searchPeople with null). The post author
            // and other commenters are added later through addPerson.
            tagAdapter = new PeopleSuggestionAdapter(activity, R.layout.people_tag_item, dbHelper.searchPeople(null));
            commentInput.setAdapter(tagAdapter);
            commentInput.setTreshHold(1);

            // The send button is enabled only while the trimmed text is non-empty, so input made
            // only of spaces keeps it disabled. Every change also passes the full text to the
            // suggestion adapter as its query.
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (commentInput.getText().toString().trim().length() > 0) {
                        sendButton.setEnabled(true);

                    } else {
                        sendButton.setEnabled(false);
                    }
                    tagAdapter.setQuery(commentInput.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Closes the drop-down whenever the text is exactly one character long, so the
                    // first typed character does not open suggestions even with a threshold of 1.
                    if (s.toString().length() == 1) {
                        commentInput.dismissDropDown();
                    }
                }
            });


            Bundle arguments = getArguments();
            if (arguments != null) {
                postId = arguments.getString("post_id");
                userId = arguments.getString("user_id");
                // Saves the post owner's id in preferences so it can be read elsewhere while this
                // post is open.
                PrefUtils.putString(getResources().getString(R.string.PREF_OPEN_POST_USER_ID),userId);
                position = arguments.getInt("position");
                PeoplePojo person = new PeoplePojo();
                // Only the first "@" is removed, so "@anna" becomes "anna". uniqueUserId is set
                // even when no "uid" argument exists, and it is then null, which collectUniqueIds
                // skips.
                if (arguments.getString("uid") != null) {
                    person.uId = arguments.getString("uid").replaceFirst("@", "");
                }
                uniqueUserId = person.uId;
                person.userImage = arguments.getString("image");
                person.userName = arguments.getString("name");
                tagAdapter.addPerson(person);

            }
            // The first request uses anchor "-1" (no anchor comment), a page of 25 and direction
            // "1".
            requestParams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), postId, "-1", "25", "1"};

            fetchComments(requestParams, 1);
            listView.setRefreshListener(this);
            // Tapping the load-more text does the same as a swipe refresh.
            loadMoreText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

            loadLayout = rootView.findViewById(R.id.load_layout);
            TextView loadingText = (TextView) loadLayout.findViewById(R.id.empty_text);
            loadingText.setText("Loading...");
            loadLayout.setVisibility(View.GONE);
            AppUtils.showLocationTip(activity, "Now you can tag people just by mentioning unique usernames.");
            MyApplication appInstance = MyApplication.getInstance();
            appInstance.logScreenView("SCREEN_COMMENTS");
            // Reads getArguments() again, which gives the same bundle as arguments, and starts the
            // timer that pre-fills a mention for the "uniqueId" argument.
            if (arguments != null && !StringUtil.isBlank(getArguments().getString("uniqueId"))) {
                uniqueIdTimer = new Timer();
                uniqueIdTimer.schedule(uniqueIdTask, (long) 500);
            }

            // Colours hashtags in the input as the user types. The registered tag listener does
            // nothing.
            HashTagHelper hashTagHelper = HashTagHelper.Builder.create(getResources().getColor(R.color.hash_tag_color), null);
            hashTagHelper.attachTo(commentInput);
            hashTagHelper.setTagListener("comment_tag", (tag, isLink) -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-empty response counts as success, and its content is not checked. On success the
     * loading state is reported and onLoadMore asks for comments relative to the top-most one. In
     * both outcomes the progress view is hidden and the send button comes back.
     */
    private void onCommentPosted(String result) {
        if (activity != null) {
            sendProgress.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            if (result.length() > 0) {
                setLoadingState(true);
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    onLoadMore(0, 0, 0);
                } else {
                    showErrorMessage("No network connection", CroutonStyle.ALERT);
                }

            } else {
                showErrorMessage("Fail to add comment", CroutonStyle.ALERT);
            }
        }

    }

    /**
     * Synchronized on the fragment, as onRefresh is. Each entry needs user id, name, text, image,
     * time, comment id, self flag, user type and "commedited". If any of these is missing,
     * getString or getInt throws JSONException and the catch below handles it. verifiedUser is
     * optional, and a null unique id is left unset.
     */
    private synchronized void parseComments(String result) {
        if (result.length() > 0) {
            try {
                JSONObject response = new JSONObject(result);
                JSONArray feedsArray = response.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                if (feedsArray != null && feedsArray.length() > 0) {
                    // The field is replaced on every non-empty response, so after a prepend or an
                    // append it holds only that response's comments and not all the rows in the
                    // adapter.
                    comments = new ArrayList<>();
                    ArrayList<Comment> list = new ArrayList<>();
                    for (int i = 0; i < feedsArray.length(); i++) {
                        JSONObject jsonObject = feedsArray.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.setUserId(jsonObject.getString(getResources().getString(R.string.PARAM_FEEDS_USERID)));
                        comment.setUserName(jsonObject.getString(getResources().getString(R.string.PARAM_FEEDS_USERNAME)));
                        comment.setPostContent(jsonObject.getString(getResources().getString(R.string.PARAM_FEEDS_COMMENTS)));
                        comment.setUserImage(jsonObject.getString(getResources().getString(R.string.PARAM_USER_IMAGE)));
                        comment.setPostTime(jsonObject.getString(getResources().getString(R.string.PARAM_DATE_TIME)));
                        comment.setCommentId(jsonObject.getString(getResources().getString(R.string.PARAM_COMMENT_ID)));
                        comment.setSelfComment(jsonObject.getString(getResources().getString(R.string.PARAM_IS_SELF_COMMENT)));
                        comment.setUserType(jsonObject.getInt(getResources().getString(R.string.PARAM_USERTYPE)));

                        if (jsonObject.has("verifiedUser")) {
                            comment.setVerifiedUser(jsonObject.getInt("verifiedUser"));
                        }

                        if (!jsonObject.isNull(getString(R.string.PARAM_UNIQUE_ID))) {
                            comment.setUniqueId(jsonObject.getString(getString(R.string.PARAM_UNIQUE_ID)));
                        }
                        comment.setEdited(jsonObject.getInt("commedited"));

                        PeoplePojo person = new PeoplePojo();
                        // Every commenter except the signed-in user, compared by id without regard
                        // to case, is added to the mention suggestions.
                        if (!comment.getUserId().equalsIgnoreCase(PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""))) {
                            person.uId = comment.getUniqueId();
                            person.userName = comment.getUserName();
                            person.userImage = comment.getUserImage();
                            tagAdapter.addPerson(person);
                        }

                        list.add(comment);
                    }

                    if (requestMode == 0 || requestMode == 1) {
                        // The batch is reversed and each comment is put at index 0, which keeps
                        // the server order on top. For example, [A,B,C] becomes [C,B,A], and the
                        // inserts give A,B,C followed by the older rows. When adapter is null in
                        // mode 0 or 1, the batch is parsed but not shown.
                        if (requestMode == 0 && adapter != null) {
                            Collections.reverse(list);
                            for (Comment comment : list) {
                                comments.add(comment);
                                adapter.insert(comment, 0);
                            }
                            listView.setSelection(adapter.getCount());
                        } else if (requestMode == 1 && adapter != null) {
                            for (Comment comment : list) {
                                comments.add(comment);
                                adapter.add(comment);
                            }
                        }
                    } else {
                        // First page. Fewer than 25 comments means nothing older remains, so for
                        // example 12 comments disable the load-more text. The selection is posted
                        // so that it runs after the list has taken the new adapter, and it scrolls
                        // to the last row.
                        comments.addAll(list);
                        showAdapter(comments);
                        if (comments.size() < 25) {
                            loadMoreText.setText("No comments to Load...");
                            loadMoreText.setEnabled(false);
                        }
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(adapter.getCount() - 1);
                            }
                        });
                    }
                } else {

                    // An empty array keeps any rows already shown. Only an append request (mode 1)
                    // also disables load-more, and with no rows status 3 clears the list.
                    if (adapter != null && adapter.getCount() > 0) {
                        if (requestMode == 1) {
                            loadMoreText.setText("No comments to Load...");
                            loadMoreText.setEnabled(false);
                        }
                        showErrorMessage("No Comments found", CroutonStyle.INFO);
                    } else {
                        handleError(3, true);
                    }
                }
                // Stops the refresh spinner only after a parsed response. The error paths use
                // setLoadingMore(false) instead.
                listView.stopLoading();

            } catch (JSONException e) {
                if (adapter != null && adapter.getCount() > 0) {
                    showErrorMessage("Error while getting Comments", CroutonStyle.ALERT);
                } else {
                    handleError(4, true);
                }
                listView.setLoadingMore(false);
                e.printStackTrace();
            }
        } else {
            // An empty response string is treated as a server or connection problem. Status 5
            // applies only when no rows are shown and the fragment still has its activity.
            if (activity != null) {

                if (adapter != null && adapter.getCount() > 0) {
                    showErrorMessage(getResources().getString(R.string.problem_with_server_profile), CroutonStyle.ALERT);
                } else {
                    handleError(5, true);
                }
            }
            listView.setLoadingMore(false);
        }

    }

    /**
     * The strip is made visible only when at least one id exists, and an empty set leaves its
     * visibility unchanged. Tapping an id passes the string to onNameSelected, which appends it as
     * a mention.
     */
    private void setupUniqueIds() {
        LinkedHashSet<String> uniqueIdSet = collectUniqueIds();

        Logger.log("uuuusetId", "" + uniqueIdSet);
        if (uniqueIdSet.size() > 0) {

            uniqueIdsList.setVisibility(View.VISIBLE);
            uniqueIdsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            uniqueIdsList.setAdapter(new UniqueIdsAdapter(getActivity(), uniqueIdSet, new ResultCallback() {
                @Override
                public void onResult(Object results, boolean flag) {
                    String text = (String) results;
                    onNameSelected(text);
                }
            }));
        }
    }

    /**
     * The old handler is always cleared first, so a status of -1 leaves the empty view with no
     * click action and no handler from an earlier status remains.
     */
    private void setRetryListener(final int status) {

        listView.emptyView.setOnClickListener(null);

        if (status != -1) {
            listView.emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }

    }

    MyAutoCompleteTextView commentInput;

    /**
     * Used on each failure path that keeps the current list. The body resets the refresh,
     * custom-view and load-more indicators.
     */
    private void showErrorMessage(String msg, CroutonStyle style) {
        listView.stopLoading();
        listView.hideCustomView();
        listView.hideLoadMoreText();

    }

    String uniqueUserId;
    RecyclerView uniqueIdsList;

    /**
     * The third argument is always true here, and position tells the listener which post this is.
     */
    private void setLoadingState(boolean isLoading) {
        if (connectionListener != null) {
            connectionListener.onStatusUpdated(isLoading, position, true);
        }
    }

    /**
     * Response handler for the comment requests started in fetchComments, since this fragment is
     * passed as their callback.
     */
    @Override
    public void onUserSelected(String result) {
        parseComments(result);

    }

    @Override
    public void onPostSelected(final FeedPost postData) {
        Intent editIntent = new Intent(getActivity(), EditCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postData.getPostId());
        bundle.putString("post_content", postData.getPostContent());
        bundle.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        // The comment id is passed from the FeedPost the adapter filled (setCommentId). onActivityResult
        // matches the edited comment by the "post_id" extra against each comment's id.
        bundle.putString("comment_id", postData.getCommentId());
        bundle.putBoolean("isFromComment", true);
        editIntent.putExtras(bundle);
        startActivityForResult(editIntent, 123);
    }

    @Override
    public void onTextUpdated(CharSequence content) {
        // Text equal to "Reply", ignoring case, is not passed on for tag handling.
        if (!content.toString().equalsIgnoreCase("Reply")) {
            AppUtils.handleTextTags(content, activity, loadLayout, false);
        }

    }

    /**
     * The scroll arguments are ignored. The anchor is the top-most comment with direction "1", and
     * fetchComments mode 3 puts the answer above the current rows. With no rows the anchor stays
     * "-1".
     */
    @Override
    public void onLoadMore(int totalItemsCount, int lastVisibleItem, int visibleItemCount) {


        String commentId = "-1";
        if (adapter != null && adapter.getCount() > 0) {
            commentId = adapter.getItem(0).getCommentId();
        }
        requestParams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), postId, commentId, "25", "1"};
        fetchComments(requestParams, 3);

    }

    @Override
    public void onNameSelected(String name) {

        commentInput.setText(commentInput.getText() + " @" + name + " ");
        commentInput.performClick();
        commentInput.setSelection(name.length() + 2);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        commentInput.setSelection(commentInput.getText().length());
    }

    @Override
    public void onUserUpdated(String result, int direction) {

        // -2 is the request code used when posting a comment
        if (direction == -2) {
            onCommentPosted(result);
        }

    }

    /**
     * The set keeps insertion order. The post author comes first with every "@" removed, then the
     * comment ids in list order. An id is added only while the set holds four or fewer, so at most
     * five are kept. For example, with author x and comments a,b,a,c,d,e the result is
     * {x,a,b,c,d}: the repeated a does not grow the set, and at e the size is 5, so the loop
     * stops.
     */
    public LinkedHashSet<String> collectUniqueIds() {

        LinkedHashSet<String> uniqueIdSet = new LinkedHashSet<>();

        if (!TextUtils.isEmpty(uniqueUserId)) {
            String cuniqueid = uniqueUserId.replace("@","");
            uniqueIdSet.add(cuniqueid);
            Logger.log("ssssss-->", cuniqueid + "----" + uniqueIdSet);
        }


        if (comments != null && comments.size() > 0) {

            for (int i = 0; i < comments.size(); i++) {

                if (!TextUtils.isEmpty(comments.get(i).getUniqueId())) {
                    if (uniqueIdSet.size() > 4) {
                        break;
                    } else {
                        uniqueIdSet.add(comments.get(i).getUniqueId());
                    }
                }

            }
        }
        return uniqueIdSet;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first comment whose id matches the returned "post_id" is updated, with the
        // "content" extra and the edited flag 1, followed by a single redraw.
        if (resultCode == Activity.RESULT_OK) {
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getCommentId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                        adapter.getItem(i).setPostContent(data.getStringExtra("content"));
                        adapter.getItem(i).setEdited(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the text check, so it closes even when the input is blank.
        switch (v.getId()) {
            case R.id.send_comment:
                InputMethodManager inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                if (commentInput.getText().toString().trim().length() > 0) {
                    sendProgress.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    // The text is split on single whitespace characters, and AppUtils.buildTagList
                    // builds the unique_tags value from the pieces.
                    String[] tagsArray = commentInput.getText().toString().split("\\s");
                    String sendingTags = AppUtils.buildTagList(tagsArray);
                    String[] params = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                            PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), postId,
                            "1", commentInput.getText().toString(), "-1", sendingTags, PrefUtils.getString(getString(R.string.PREF_PROFILE_USER_NAME), ""),userId};
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Request code -2 is what onUserUpdated checks for. The input is cleared
                        // only after the request has started, so offline the typed text is kept.
                        new ApiRequestHelper().postRequest(activity, "https://app.example/api/addHideComments?", commentKeys, params, this, -2);
                        commentInput.setText("");
                    } else {
                        showErrorMessage("No Network connection", CroutonStyle.ALERT);
                    }

                }


                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is stored before initViews because initViews and everything it starts use that
        // field.
        rootView = inflater.inflate(R.layout.comments_layout, container, false);
        activity = getActivity();
        initViews();
        return rootView;

    }

    /**
     * Also reached from the load-more text and the retry tap on the empty view, not only from a
     * swipe.
     */
    @Override
    public synchronized void onRefresh() {
        // Refresh uses the last comment on screen and direction "0", so the answer is added at the
        // end. With an empty or still null adapter it starts again from the first page through
        // mode 1.
        String commentId = "-1";
        if (adapter != null && adapter.getCount() > 0) {
            commentId = adapter.getItem(adapter.getCount() - 1).getCommentId();
        }
        requestParams = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), postId, commentId, "25", "0"};
        // A null adapter also takes the full reload, since no first page has been shown yet.
        if (adapter == null || adapter.getCount() <= 0) {
            fetchComments(requestParams, 1);
        } else {
            fetchComments(requestParams, 2);
        }

    }


}
