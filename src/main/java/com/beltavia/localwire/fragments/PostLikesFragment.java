/*
 * Lists who liked one post in a SuperListview backed by LikesListAdapter, fetching 25 likes per
 * request from the getLikes service. loadLikes sets loadMode and posts the request, and the reply
 * returns through onUserSelected to parseLikes. parseLikes builds a new adapter, appends or
 * inserts at the top depending on loadMode. Pull-to-refresh anchors on the first row's like id and
 * load-more on the last row's. Failures show a retryable empty state when the list is empty, and
 * otherwise only stop the loading indicators.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.LikesListAdapter;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.LikeData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLikesFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, UserEventListener {

	View rootView;
	private SuperListview listView;
	LikesListAdapter likesAdapter;
	Activity activity;
	/**
	 * These keys are paired by position with requestParams.
	 */
	String[] requestKeys = new String[] { "user_id", "session_id", "post_id",
			"like_id", "count", "direction" };
	String[] requestParams;
	String postId = "";
	// -1 replaces the list, 0 appends to it, 1 inserts at the top
	int loadMode = -1;
	ArrayList<LikeData> likes;

	@Override
	public void onUserSelected(String result) {
		parseLikes(result);
	}

	@Override
	public void onUserUpdated(String response, int position) {

	}

	@Override
	public void onLoadMore(int currentPage, int totalItems, int visibleItems) {

		// -1 is sent when the list is empty. Otherwise the last row's like id is sent with
		// direction 0, and mode 3 appends the reply. For rows with like ids 9, 8, 7, the request
		// carries 7.
		String postlikeId = "-1";
		if (likesAdapter != null && likesAdapter.getCount() > 0) {
			LikeData feedData = likesAdapter.getItem(likesAdapter.getCount() - 1);
			postlikeId = feedData.getLikeId();
		}

		requestParams = new String[] {
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(getResources().getString(
						R.string.PREF_SESSION_TOKEN), ""), postId, postlikeId,
				"25","0" };
		loadLikes(requestParams, 3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.likes, container, false);
		activity = getActivity();
		initViews();
		return rootView;
	}

	@Override
	public synchronized void onRefresh() {

		// Anchors on the first row, or on the second row when the first has item type Ads, and
		// sends direction 1. For rows 9, 8, 7, the request carries 9.
		String postlikeId = "-1";
		if (likesAdapter != null && likesAdapter.getCount() > 0) {
			LikeData feedData = likesAdapter.getItem(0);
			if (feedData.getItemType().equalsIgnoreCase("Ads")) {
				postlikeId = likesAdapter.getItem(1).getLikeId();
			} else {
				postlikeId = feedData.getLikeId();
			}
		}

		requestParams = new String[] {
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(getResources().getString(
						R.string.PREF_SESSION_TOKEN), ""), postId, postlikeId,
				"25","1" };
		// With no adapter yet, or one that is empty, a full reload runs. Otherwise mode 2 runs
		// and its reply is inserted at the top.
		if (likesAdapter == null || likesAdapter.getCount() <= 0) {
			loadLikes(requestParams, 1);
		} else {
			loadLikes(requestParams, 2);
		}

	}

	private void showStatus(int progressStatus, boolean isClearAdapter) {
		try {
			// Load-more is reset before any status is shown. The status codes match the comments
			// screen: 3 none, 2 no network with no retry, 5 empty reply, 4 unparsable. A retry tap
			// calls onRefresh, which finds the cleared adapter empty and does a full reload.
			listView.setLoadingMore(false);

			switch (progressStatus) {

			// no likes returned
			case 3:
				listView.showEmptyMessage(R.drawable.ic_launcher,
						"No Likes Found");
				listView.showEmptyView();
				setRetryListener(3);
				break;

			// no network connection
			case 2:
				listView.showEmptyMessage(R.drawable.ic_launcher, "No network Found");
				setRetryListener(-1);
				break;
			// empty response
			case 5:
				listView.showEmptyMessage(
						R.drawable.common_signin_btn_icon_dark, "Unstable network, please try again later.");
				setRetryListener(5);
				break;
			// unparsable response
			case 4:
				listView.showEmptyMessage(
						R.drawable.common_signin_btn_icon_dark,
						"Error while getting Likes");
				setRetryListener(4);
				break;

			}
			if (isClearAdapter) {
				likesAdapter = new LikesListAdapter(activity,
						new ArrayList<LikeData>());
				likesAdapter.setAdapterType("like_adapter");
				listView.setAdapter(likesAdapter);
				listView.hideProgress();
				listView.hideMoreProgress();
				listView.stopLoading();

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Mode 1 sets loadMode to -1 and shows Loading... or the no-network state. Modes 2 and 3 set
	 * loadMode to 1 and 0, and when offline they only stop the indicators through showError.
	 */
	private void loadLikes(String[] params, int mode) {
		switch (mode) {
		case 1:
			loadMode = -1;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				listView.showEmptyMessage(R.drawable.ic_launcher,
						"Loading...");
				new ApiRequestHelper().postWithProgress(activity,
						"https://backend.example/service/api/getLikes?", requestKeys,
						params, false, false, this, "");
			} else {
				showStatus(2, true);
			}
			break;

		case 2:
			loadMode = 1;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				new ApiRequestHelper().postWithProgress(activity,
						"https://backend.example/service/api/getLikes?", requestKeys,
						params, false, false, this, "");
			} else {
				showError("No network connection", CroutonStyle.ALERT);
			}
			break;

		case 3:
			loadMode = 0;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				new ApiRequestHelper().postWithProgress(activity,
						"https://backend.example/service/api/getLikes?", requestKeys,
						params, false, false, this, "");
			} else {
				showError("No network connection", CroutonStyle.ALERT);
			}
			break;
		}
	}

	private void initViews() {

		Bundle args = getArguments();
		if (args != null) {
			postId = args.getString("post_id");
		}
		listView = (SuperListview) rootView.findViewById(R.id.likes_list);
		listView.setRefreshingColor(-1,
				-65281, -16776961, -256);

	
		// The first page uses anchor -1, 25 rows, direction 0 and mode 1. The refresh and
		// load-more listeners are registered only after this request is sent.
		loadLikes(new String[] {
				PrefUtils.getString(
						getResources().getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(getResources().getString(
						R.string.PREF_SESSION_TOKEN), ""), postId, "-1",
				"25","0" }, 1);

		listView.setRefreshListener(this);
		listView.setupMoreListener(this, 1);
		MyApplication.getInstance().logScreenView("SCREEN_LIKES");

	}

	/**
	 * Only messageID 1 is processed, and any other value leaves the list and indicators as they
	 * were. An empty string maps to status 5 and a JSON error to status 4, but only when the list
	 * is empty. Otherwise showError just stops the indicators.
	 */
	private synchronized void parseLikes(String output) {
		if (output.length() > 0) {
			try {
				JSONObject jObj = new JSONObject(output);
				int messageID = jObj.getInt(getResources().getString(
						R.string.PARAM_MESSAGE_ID));
				if (messageID == 1) {
					JSONArray jsonSaloonArray = jObj
							.getJSONArray(getResources().getString(
									R.string.PARAM_FEEDS_RESULTSET));
					if (jsonSaloonArray != null && jsonSaloonArray.length() > 0) {
						likes = new ArrayList<>();
						for (int i = 0; i < jsonSaloonArray.length(); i++) {

							JSONObject jsonObject = jsonSaloonArray
									.getJSONObject(i);

							LikeData likeData = new LikeData();
							likeData.setUserId(jsonObject
									.getString(getResources().getString(
											R.string.PARAM_FEEDS_USERID)));
							likeData.setUserName(jsonObject
									.getString(getResources().getString(
											R.string.PARAM_FEEDS_USERNAME)));
							likeData.setUserImage(jsonObject
									.getString(getResources().getString(
											R.string.PARAM_USER_IMAGE)));
							likeData.setLikeId(jsonObject.getString(getResources()
									.getString(R.string.PARAM_LIKE_ID)));
							likeData.setUserType(jsonObject.getInt(getResources()
									.getString(R.string.PARAM_USERTYPE)));
							likeData.setExistingConn(jsonObject.getInt("existingconn"));
							if(jsonObject.has("verifiedUser")){
								likeData.setVerifiedUser(jsonObject.getInt("verifiedUser"));
							}

							likes.add(likeData);
							// Mode 0 appends each row. Mode 1 inserts each row at index 0, so a
							// batch A, B ends up as B, A above the old rows.
							if (loadMode == 0
									&& (likesAdapter != null)) {
								likesAdapter.add(likeData);
							} else if (loadMode == 1
									&& (likesAdapter != null)) {
								likesAdapter.insert(likeData, 0);
							}

						}

						// On a full load, the adapter is replaced by one over the new likes list.
						if (loadMode != 0 && loadMode != 1) {
							likesAdapter = new LikesListAdapter(activity, likes);
							likesAdapter.setAdapterType("like_adapter");
							listView.setAdapter(likesAdapter);
						}

					} else {
						if (likesAdapter != null && likesAdapter.getCount() > 0) {
							showError("No Likes found",
									CroutonStyle.INFO);
						} else {
							showStatus(3, true);
						}
					}

					// Progress is hidden here only when messageID is 1, whether the array was
					// empty or not.
					listView.hideProgress();
				}

			} catch (JSONException e) {
				if (likesAdapter != null && likesAdapter.getCount() > 0) {
					showError(
							"Error while getting Likes", CroutonStyle.ALERT);
				} else {
					showStatus(4, true);
				}
				e.printStackTrace();
			}

		} else {
			if (activity != null) {
				if (likesAdapter != null && likesAdapter.getCount() > 0) {
					showError(
							"Unstable network, please try again later.", CroutonStyle.ALERT);
				} else {
					showStatus(5, true);
				}

			}
		}

	}

	private void setRetryListener(int failureStatus) {
		// listView.emptyView is the view that gets a retry tap; with no network (-1) it has no listener.
		listView.emptyView.setOnClickListener(null);
		switch (failureStatus) {
		case -1:

			break;

		default:
			listView.emptyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRefresh();

				}
			});
			break;
		}
	}

	/**
	 * msg and style are not shown; this method only logs and stops the loading indicators.
	 * likesAdapter may be null here.
	 */
	private void showError(String msg, CroutonStyle style) {
		Logger.log("LikesAdapterTAG->",
				(likesAdapter != null ? likesAdapter.getCount() : 0) + "" + "\n");
		listView.hideProgress();

		listView.hideMoreProgress();
		listView.stopLoading();

	}

	

}
