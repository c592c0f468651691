/*
 * Shows one post's comments as rows added straight into a LinearLayout, fetched from the
 * getComments service with the post id and with the user id and session token from preferences.
 * Every request goes through loadComments, which sets loadMode before posting. The reply comes
 * back through onUserSelected into parseComments, which reads loadMode to choose between
 * rebuilding, appending or leaving the rows. Failures and empty replies go to showErrorState,
 * whose empty view reloads when tapped, and taps on the comment button, the comment text or a
 * unique-id item open CommentsActivity with this fragment's post extras.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.adapters.CommentsListAdapter;
import com.beltavia.localwire.adapters.UniqueIdsAdapter;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentsFragment extends Fragment implements UserEventListener, View.OnClickListener, OnPostSelectedListener {

	RecyclerView uniqueIdsList;
	LinearLayout layout;

	// -1 replaces the shown comments, 1 appends new ones, 0 leaves the view as is
	int loadMode = -1;
	/**
	 * These are defaults used when no arguments are given. initViews overwrites them from the
	 * argument bundle.
	 */
	int position = -1;
	int likeCount, commentCount;
	String postId = "";
	String userId = "";
	String postImage,postUid, postUserName;
	View rootView, emptyView;
	TextView emptyText;
	RelativeLayout editTextLayout;
	ImageView emptyIcon;
	CommentsListAdapter commentsAdapter;
	Button commentButton;
	ArrayList<Comment> comments;

	Activity activity;
	/**
	 * These keys are posted by position alongside requestParams, so index i here names index i
	 * there: user id, session token, post id, comment id, count and direction.
	 */
	String[] requestKeys = { "user_id", "session_id", "post_id", "comment_id", "count","direction" };
	String[] requestParams;

	public static ConnectionListener activityRef;
	private TextView commentTextView;

	@Override
	public void onUserSelected(String result) {
		// This receives the reply to the request sent in loadComments, which passes this fragment
		// as the listener.
		parseComments(result);
	}

	@Override
	public void onUserUpdated(String response, int position) {

	}

	public void onRefresh(boolean isNetwork) {
		// isNetwork is ignored, and a full reload in mode 1 always runs.
		reloadComments();
	}

	@Override
	public void onPostSelected(FeedPost post) {

		// Opens EditCommentActivity for this comment. The edited text comes back through
		// onActivityResult.
		Intent editComment = new Intent(getActivity(),
				EditCommentActivity.class);
		Bundle commentData = new Bundle();
		commentData.putString("post_id", post.getPostId());
		commentData.putString("post_content", post.getPostContent());
		commentData.putString(
				"user_id",
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""));
		commentData.putString("comment_id", post.getCommentId());
		commentData.putBoolean("isFromComment", true);

		editComment.putExtras(commentData);
		// onActivityResult does not check this request code, so any RESULT_OK reply is treated as
		// an edit.
		startActivityForResult(editComment, 123);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {	
			if (comments != null) {
				for (int i = 0; i < comments.size(); i++) {
					Comment comment = comments.get(i);
					// The edited comment's id comes back under the post_id extra and the new text
					// under content. Only the first comment whose id matches, ignoring case, is
					// updated and marked edited with 1.
					if (comment.getCommentId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
						comment.setComment(data.getStringExtra("content"));
						comment.setCommentEdited(1);
						comments.set(i, comment);
						// All rows are redrawn from the adapter, so the edited text replaces the
						// old row for this comment in place.
						layout.removeAllViews();
						for (int j = 0; j < commentsAdapter.getCount(); j++) {
							addCommentView(j);
						}
						break;
					}
				}
			}
		}

	}

	/**
	 * Function to reload comments
	 */
	public void reloadComments() {
		// Uses the same values as the first load: user id and session token from preferences, this
		// post, then -1, 50 and 1 in the comment_id, count and direction slots.
		requestParams = new String[] {
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(getResources().getString(
						R.string.PREF_SESSION_TOKEN), ""), postId, "-1", "50","1" };
		loadComments(requestParams, 1);
	}

	public void setEmptyTextColor() {
		emptyText.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.lightGray));
	}

	/**
	 * An imageId of -1 hides the icon instead of setting a background. The message is parsed as
	 * HTML, so markup in it is rendered.
	 */
	public void showEmptyMessage(int imageId, String message) {
		emptyView.setVisibility(View.VISIBLE);
		Logger.debug("Results", emptyText.getVisibility() + "");
		emptyText.setText(Html.fromHtml(message));
		if (imageId == -1)
			emptyIcon.setVisibility(View.INVISIBLE);
		else
			emptyIcon.setBackgroundResource(imageId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_bt:
			openComments("");
			break;
			
		case R.id.tvComment:
			openComments("");
			break;	

		}
	}

	/**
	 * Status 3 means no comments, 2 no network, 5 an empty reply and 4 a reply that would not
	 * parse. Every status except 2 gets a retry tap. Any exception thrown here is printed and
	 * swallowed.
	 */
	private void showErrorState(int progressStatus, boolean isClearAdapter) {
		try {
			switch (progressStatus) {

			// no comments returned
			case 3:

				showEmptyMessage(-1, "No Comments Found");
				setEmptyTextColor();
				setEmptyClickListener(3);
				break;

			// no network connection
			case 2:
				showEmptyMessage(-1, "No network Found");
				setEmptyClickListener(-1);
				break;
			// empty response
			case 5:
				showEmptyMessage(-1, "Unstable network, please try again later.");
				setEmptyClickListener(5);
				break;
			// unparsable response
			case 4:
				showEmptyMessage(-1, "Error while getting Comments");
				setEmptyClickListener(4);
				break;

			}
			if (isClearAdapter) {

				// An empty adapter makes the getCount checks in parseComments see zero, so the
				// next failed reply shows its error state again.
				commentsAdapter = new CommentsListAdapter(activity,
						new ArrayList<Comment>(), postId, position,
						(DetailedPostActivity) activity, this);
				// The rows are removed and the empty view is added back, so the layout shows only
				// the message.
				layout.removeAllViews();
				layout.addView(emptyView);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.comments_layout_layout, container, false);
		activity = getActivity();
		initViews();
		return rootView;
	}

	/**
	 * Mode 1 sets loadMode to -1 and shows either Loading... or the no-network state. Modes 2 and
	 * 3 set loadMode to 1 and 0, and when offline they send nothing and change nothing. Every call
	 * in this class passes mode 1.
	 */
	private void loadComments(String[] params, int mode) {
		switch (mode) {
		case 1:
			loadMode = -1;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				showEmptyMessage(R.drawable.ic_launcher, "Loading...");
				new ApiRequestHelper()
						.postWithProgress(activity,
								"https://backend.example/service/api/getComments",
								requestKeys, params, false, false, this, "");
			} else {
				showErrorState(2, true);
			}
			break;

		case 2:
			loadMode = 1;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				new ApiRequestHelper()
						.postWithProgress(activity,
								"https://backend.example/service/api/getComments",
								requestKeys, params, false, false, this, "");
			}
			break;

		case 3:
			loadMode = 0;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				new ApiRequestHelper()
						.postWithProgress(activity,
								"https://backend.example/service/api/getComments",
								requestKeys, params, false, false, this, "");
			}
			break;
		}
	}

	private void initViews() {

		layout = (LinearLayout) rootView.findViewById(R.id.layout);
		emptyView = rootView.findViewById(R.id.inc_empty);
		editTextLayout = (RelativeLayout) rootView
				.findViewById(R.id.edittext_layout);
		emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		commentButton = (Button) rootView.findViewById(R.id.comment_bt);
		commentButton.setOnClickListener(this);

		commentTextView = (TextView)rootView.findViewById(R.id.tvComment);
		commentTextView.setOnClickListener(this);
		// These argument keys are the same ones openComments writes into the CommentsActivity
		// intent.
		Bundle args = getArguments();
		if (args != null) {
			postId = args.getString("post_id");
			userId = args.getString("user_id");
			// Stores the post owner's user id in preferences. Nothing in this class reads it back.
			PrefUtils.setString(getResources().getString(R.string.PREF_OPEN_POST_USER_ID),
			userId);
			position = args.getInt("position");
			likeCount = args.getInt("LikeCount");
			commentCount = args.getInt("CommentCount");
			postUid = args.getString("uid");
			postImage = args.getString("image");
			postUserName = args.getString("name");
						
		}
		requestParams = new String[] {
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(getResources().getString(
						R.string.PREF_SESSION_TOKEN), ""), postId, "-1", "50","1" };

		// The load runs from onCreateView, so every new view fetches the comments again.
		loadComments(requestParams, 1);

		MyApplication.getInstance().logScreenView("SCREEN_LIKES_DETAILED_POST");
		uniqueIdsList = (RecyclerView) rootView.findViewById(R.id.rcv_uniqids);
	}

	private void openComments(String uniqueId) {

		// The animation is not awaited: the activity starts at once while the button animates for
		// 500 ms.
		YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
		animation.duration(500L);
		animation.playOn(commentButton);
		Intent commentsIntent = new Intent(getActivity(),
				CommentsActivity.class);
		commentsIntent.putExtra("post_id", postId);
		commentsIntent.putExtra("user_id", userId);
		commentsIntent.putExtra("position", position);
		commentsIntent.putExtra("LikeCount", likeCount);
		commentsIntent.putExtra("CommentCount", commentCount);
		commentsIntent.putExtra("uid", postUid);
		commentsIntent.putExtra("image", postImage);
		commentsIntent.putExtra("name", postUserName);
		// Only a non-empty id is passed on. Both click handlers pass an empty string, so this
		// extra only comes from an item tapped in showUniqueIds.
		if(!TextUtils.isEmpty(uniqueId))
			commentsIntent.putExtra("uniqueId", uniqueId);
		getActivity().startActivity(commentsIntent);
		// The host must be a DetailedPostActivity, or this cast throws. The host is then kept in a
		// static field of CommentsFragment.
		CommentsFragment.connectionListener = (DetailedPostActivity) getActivity();
	}

	/**
	 * Synchronized on the fragment, so replies are parsed one at a time. An empty string becomes
	 * status 5, and a reply without the result-set array throws and becomes status 4. Either state
	 * is shown only when no comments are displayed.
	 */
	private synchronized void parseComments(String output) {
		if (output.length() > 0) {

			try {
				JSONObject jObj = new JSONObject(output);
				JSONArray jsonSaloonArray = jObj
						.getJSONArray(getString(R.string.PARAM_FEEDS_RESULTSET));
				if (jsonSaloonArray != null && jsonSaloonArray.length() > 0) {
					// A new list is built for every non-empty reply, even in append mode, so
					// comments and getUniqueIds only see the latest batch.
					comments = new ArrayList<Comment>();
					for (int i = 0; i < jsonSaloonArray.length(); i++) {
						JSONObject jsonObject = jsonSaloonArray.getJSONObject(i);
						Comment comment = new Comment();
						comment.setUserId(jsonObject.getString(getResources()
								.getString(R.string.PARAM_FEEDS_USERID)));
						comment.setUserName(jsonObject.getString(getResources().getString(
								R.string.PARAM_FEEDS_USERNAME)));
						comment.setComment(jsonObject.getString(getResources()
								.getString(R.string.PARAM_FEEDS_COMMENTS)));
						comment.setUserImage(jsonObject.getString(getResources()
								.getString(R.string.PARAM_USER_IMAGE)));
						comment.setDateTime(jsonObject.getString(getResources()
								.getString(R.string.PARAM_DATE_TIME)));
						comment.setCommentId(jsonObject.getString(getResources()
								.getString(R.string.PARAM_COMMENT_ID)));
						comment.setIsSelfComment(jsonObject.getString(getResources()
								.getString(R.string.PARAM_IS_SELF_COMMENT)));
						comment.setUserType(jsonObject.getInt(getResources()
								.getString(R.string.PARAM_USERTYPE)));
						// Every field read with getString or getInt is required, and one missing
						// field sends the whole reply to status 4. The unique id may be null, and
						// verifiedUser may be absent.
						comment.setCommentEdited(jsonObject.getInt("commedited"));
						if(!jsonObject.isNull(getString(R.string.PARAM_UNIQUE_ID)))
							comment.setUniqueId(jsonObject.getString(getString(R.string
									.PARAM_UNIQUE_ID)));
						if(jsonObject.has("verifiedUser")){
							comment.setVerifiedUser(jsonObject.getInt("verifiedUser"));
						}
						comments.add(comment);
						// In append mode each parsed comment is added to the adapter and drawn at
						// once as the last row.
						if (loadMode == 1
								&& commentsAdapter != null) {
							commentsAdapter.add(comment);
							addCommentView(commentsAdapter.getCount() - 1);
							
						}
					}

					// Runs only for loadMode -1: a new adapter over this batch replaces the old
					// one, and every row is redrawn.
					if (loadMode != 0 && loadMode != 1) {
						commentsAdapter = new CommentsListAdapter(activity, comments, postId, position,
								(DetailedPostActivity) activity, this);
						if (commentsAdapter.getCount() > 0) {
							layout.removeAllViews();
							emptyView.setVisibility(View.GONE);
							for (int i = 0; i < commentsAdapter.getCount(); i++) {
								addCommentView(i);
								
							}
						} else {
							emptyView.setVisibility(View.VISIBLE);
							setEmptyClickListener(0);
						}

					}

				} else {
					// An empty array clears the view only when nothing is shown yet. Existing rows
					// stay otherwise.
					if (commentsAdapter == null || commentsAdapter.getCount() <= 0) {
						showErrorState(3, true);

					}
				}

			} catch (JSONException e) {
				if (commentsAdapter == null || commentsAdapter.getCount() <= 0) {
					showErrorState(4, true);
				}
				e.printStackTrace();
			}

		} else {
			if (activity != null) {
				if (commentsAdapter == null || commentsAdapter.getCount() <= 0) {
					showErrorState(5, true);
				}

			}
		}

		// The input area is shown and focused after every reply, whether it parsed or not.
		rootView.findViewById(R.id.edittext_layout)
				.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.edittext_layout).requestFocus();
	}

	private void showUniqueIds(){
		LinkedHashSet<String> uniqIds = getUniqueIds();
		Logger.log("uuuusetId", uniqIds+"");
		// With an empty set the list keeps its old visibility and adapter. Otherwise a new
		// horizontal adapter is set on each call.
		if(uniqIds.size() > 0){
			uniqueIdsList.setVisibility(View.VISIBLE);
			uniqueIdsList.setLayoutManager(new LinearLayoutManager(getActivity(),
					LinearLayoutManager.HORIZONTAL, false));
			
			uniqueIdsList.setAdapter(new UniqueIdsAdapter(getActivity(), uniqIds, new ResultCallback() {

				@Override
				public void onResult(Object obj, boolean isSuccess) {
					// The callback hands back the tapped id as a String, which becomes the
					// uniqueId extra.
					openComments((String)obj);
					
				}
			}));
		}
	}

	public LinkedHashSet<String> getUniqueIds(){
		LinkedHashSet<String> user_id_set = new LinkedHashSet<String>();
		if(!TextUtils.isEmpty(postUid)){
			String trimmedUid = postUid.replace("@","");
			user_id_set.add(trimmedUid);
			Logger.log("ssssss-->", trimmedUid+"----"+ user_id_set);
		}
		if(comments != null && comments.size() > 0){
			for(int i=0; i< comments.size(); i++){
				if(!TextUtils.isEmpty(comments.get(i).getUniqueId())){
					if(user_id_set.size()>4)return user_id_set;
					user_id_set.add(comments.get(i).getUniqueId());
				}
			}
		}
		return user_id_set;
	}


	/**
	 * Index 4 (the fifth row) and above show the comment text, and lower indices hide it, so after
	 * a redraw its state follows the last row added. Each call also rebuilds the unique-id list.
	 */
	public void addCommentView(int i){
		if(i>=4){
			commentTextView.setVisibility(View.VISIBLE);
		}else{
			commentTextView.setVisibility(View.GONE);
		}
		layout.addView(commentsAdapter.getView(i, null, null));
		showUniqueIds();
	}
	
	private void setEmptyClickListener(final int which) {
		// The old listener is cleared first. A value of -1 leaves the view with no tap, and any
		// other value makes a tap run a full reload.
		emptyView.setOnClickListener(null);
		switch (which) {
		case -1:

			break;
		default:
			emptyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestParams = new String[] {
							PrefUtils.getString(
									getResources().getString(R.string.PREF_USER_ID), ""),
							PrefUtils.getString(getResources().getString(
									R.string.PREF_SESSION_TOKEN), ""), postId, "-1", "50","1" };
					loadComments(requestParams, 1);

				}
			});
			break;
		}

	}
}
