/*
 * Lists the followers or followed users of a target user in a list that loads 25 rows per request.
 * When opened with from=101, it uses a fixed endpoint, the signed-in user as target and the
 * Followers title, and it cancels that user's notification. Otherwise the URL, target and title
 * come from the extras. fetchConnections posts the request, and the reply arrives in
 * onUserSelected, which parses the JSON into PeopleUser rows and either builds a new adapter or
 * appends, depending on loadMode. onLoadMore asks for the rows after the last shown conn id, and
 * empty or failed replies show a message through showStateMessage.
 */
package com.beltavia.localwire.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ProfileSearchAdapter2;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.receivers.NotificationGrouper;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.superlistview.OnLoadMoreListener;
import com.beltavia.localwire.superlistview.SuperListview;
import com.beltavia.localwire.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Handles profile connections of a person
 */
public class ProfileConnectionsActivity extends BaseActivity implements
		View.OnClickListener, UserEventListener, OnLoadMoreListener {

	// View Objects
	RelativeLayout backLayout;
	MyTextview profileNameText;
	SuperListview listView;
	ProfileSearchAdapter2 adapter;
	ArrayList<PeopleUser> connections;
	String  targetUserId;
    /**
     * Sent with every request and matched by position with the value arrays built in initViews and
     * onLoadMore.
     */
    String[] paramNames = { "user_id", "session_id", "target_user_id", "conn_id",
            "count", "direction" };
	/**
	 * -1 (refresh) makes the reply replace the list with a new adapter, 0 (load more) appends each
	 * row, and 1 inserts each row at the top.
	 */
	int loadMode = -1;
    String url = "";
    String title = "";
	/**
	 * 100 unless the "from" extra says otherwise. 101 changes the data source in onCreate and
	 * makes back open the dashboard.
	 */
	int fromScreen = 100;

    /**
     * Method to set the empty view
     *
     * @param stateFlag state flag to be displayed based on the request made
     */
    private void showStateMessage(int stateFlag, boolean keepAdapter) {
        // State codes: 2 means no network, 3 an empty result, 4 a server or parse error and 5 an
        // empty response. Any other code shows no message.
        switch (stateFlag) {
            case 2: // Network not reachable
                listView.showEmptyMessage(R.drawable.ic_launcher,
                        getResources().getString(R.string.crouton_no_network));
                setEmptyViewListener(-1);
                break;
            case 3:
                // The text depends on the exact title "Following". Any other title, including the
                // Followers title used for from=101, reads "No Followers".
                if(title.equals("Following")) {
                    listView.showEmptyMessage(R.drawable.ic_launcher,
                            "You are not following anyone");
                } else {
                    listView.showEmptyMessage(R.drawable.ic_launcher,
                            "No Followers");
                }
                setEmptyViewListener(3);
                break;
            case 4:
                listView.showEmptyMessage(R.drawable.ic_launcher,
                        "Error while getting Results");
                setEmptyViewListener(4);
                break;
            case 5:
                listView.showEmptyMessage(R.drawable.ic_launcher,
                        "Unstable network, please try again later.");
                setEmptyViewListener(5);
                break;
        }
        // Reset adapter
        if (keepAdapter) {
            adapter = new ProfileSearchAdapter2(ProfileConnectionsActivity.this,
                    new ArrayList<PeopleUser>(), false);
            listView.setAdapter(adapter);
            listView.hideProgress();
            listView.hideMoreProgress();
            listView.stopLoading();
        }
    }

	/**
	 * Method to fetch the connections of the target user
	 */
	@SuppressLint("InflateParams")
	private void fetchConnections(String[] argumentValues, int requestType) {
		// Type 1 is a refresh that sets loadMode -1 and shows "Loading..." in the empty view. Type
		// 3 is load-more with loadMode 0 and no message. Other types do nothing. loadMode is set
		// before posting so onUserSelected knows how to merge the reply.
		switch (requestType) {
			// Refresh
			case 1:
				loadMode = -1;
				if (NetworkUtils.isNetworkAvailable(ProfileConnectionsActivity.this)) {
					listView.showEmptyMessage(R.drawable.ic_launcher, "Loading...");
					new ApiRequestHelper().postWithProgress(ProfileConnectionsActivity.this, url,
							paramNames, argumentValues, false, false, this, "");
				} else {
					// An offline refresh shows the network message and empties the list.
					showStateMessage(2, true);
				}
				break;
			// Load more
			case 3:
				loadMode = 0;
				if (NetworkUtils.isNetworkAvailable(ProfileConnectionsActivity.this)) {
					new ApiRequestHelper().postWithProgress(ProfileConnectionsActivity.this, url,
							paramNames, argumentValues, false, false, this, "");
				} else {
					// An offline load-more only stops the spinners and keeps the rows already
					// shown.
					resetListState();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Method to initialize the views
	 */
	private void initViews() {
		// Clears the follow counts held by NotificationGrouper each time this screen opens.
		NotificationGrouper.followCounts.clear();
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(this);
		profileNameText = (MyTextview) findViewById(R.id.profilename_et);
		profileNameText.setText(title);
		// Disabled so the text view only shows the title.
		profileNameText.setEnabled(false);
		listView = (SuperListview) findViewById(R.id.list);
		listView.setRefreshingColor(Color.WHITE, Color.MAGENTA, Color.BLUE,
				Color.YELLOW);
		// First page: conn_id "-1", count "25", direction "0". The user and session come from
		// preferences and default to empty strings.
		fetchConnections(new String[] {
				PrefUtils.getString(ProfileConnectionsActivity.this.getResources()
						.getString(R.string.PREF_USER_ID), ""),
				PrefUtils.getString(ProfileConnectionsActivity.this.getResources()
						.getString(R.string.PREF_SESSION_TOKEN), ""), targetUserId,
				"-1", "25", "0" }, 1);
		listView.setupMoreListener(this, 1);
	}

	/**
	 * Method to set the click listener of the empty view
	 *
	 */
	private void setEmptyViewListener(int requestState) {
		// Any earlier listener is removed first, so for -1 (no network) the empty view ends up
		// with no click listener.
		listView.emptyView.setOnClickListener(null);
		switch (requestState) {
			case -1: // No network available
			break;
			default:
				listView.emptyView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

					}
				});
				break;
		}
	}

	/**
	 * Method to reset the list to its initial state
	 */
	private void resetListState() {
		listView.hideProgress();
		listView.hideMoreProgress();
		listView.stopLoading();
	}

	/**
	 * Method to set the profile pictures and other information to the list
	 */
	@Override
	public void onUserSelected(String responseString) {

		JSONObject responseJsonObject;
		// An empty response string counts as an unstable network (state 5), unless rows are
		// already shown; in that case only the spinners stop.
		if (responseString.length() > 0) {
			try {
				responseJsonObject = new JSONObject(responseString);
				// Only message id 1 is a success. Any other id is handled like an error: state 4,
				// or just stopping the spinners when rows exist.
				int messageId = responseJsonObject
						.getInt(this.getResources().getString(
								R.string.PARAM_MESSAGE_ID));
				switch (messageId) {

					// Check for Proper response
					case 1:
						JSONArray feedsArray = responseJsonObject
								.getJSONArray(this
										.getResources()
										.getString(
												R.string.PARAM_FEEDS_RESULTSET));
						if (feedsArray != null && feedsArray.length() > 0) {
							// Each reply builds a fresh list. On refresh this list becomes the new
							// adapter's data; on load-more the rows go straight into the existing
							// adapter.
							connections = new ArrayList<>();
							for (int i = 0; i < feedsArray.length(); i++) {
								JSONObject explrObject = feedsArray
										.getJSONObject(i);
								// Every key except verifiedUser is required, and a missing one
								// throws JSONException into the catch below. When loading more,
								// rows parsed before the failing one have already been appended.
								PeopleUser user = new PeopleUser();
								user.setUserId(explrObject
										.getString(this
												.getResources()
												.getString(
														R.string.PARAM_FEEDS_USERID)));
								user.setUserName(explrObject
										.getString(this
												.getResources()
												.getString(
														R.string.PARAM_FEEDS_USERNAME)));
								user.setUserImage(explrObject
										.getString(this
												.getResources()
												.getString(
														R.string.PARAM_USER_IMAGE)));
								user.setTagLine(explrObject
										.getString(getResources()
												.getString(
														R.string.PARAM_CONN_TAG_LINE_)));
								user.setUserType(explrObject
										.getInt(this
												.getResources()
												.getString(
														R.string.PARAM_CONN_USER_TYPE_)));
								user.setConnId(explrObject
										.getInt(this
												.getResources()
												.getString(
														R.string.PARAM_CONNID)));
								// verifiedUser is optional and keeps the PeopleUser default when
								// absent.
								if (explrObject
										.has("verifiedUser")) {
									user.setVerifiedUser(explrObject
											.getInt("verifiedUser"));
								}
								user.setUid(explrObject
										.getString(this
												.getString(
														R.string.PARAM_FEEDS_UID)));

								user.setExistingConn(explrObject
										.getInt("existingconn"));
								connections.add(user);

								// With loadMode 0, each row is appended as it is parsed. If the
								// adapter is still null, the row is kept only in connections.
								if (loadMode == 0) {
									if (adapter != null)
										adapter.add(user);
								} else if (loadMode == 1) {
									if (adapter != null)
										adapter.insert(user, 0);
								}
							}

							// Only a refresh creates and sets a new adapter, because appends were
							// already made row by row.
							if (loadMode == 0 || loadMode == 1) {

							} else {
								adapter = new ProfileSearchAdapter2(
										ProfileConnectionsActivity.this, connections, false);
								listView.setAdapter(adapter);
							}

						} else {
							// Case when normal and JSON response is blank
							// For example if there is no more connections
							if (adapter != null
									&& adapter.getCount() > 0) {
								resetListState();
							} else {
								showStateMessage(
										3,
										true);
							}
						}
						listView.hideProgress();
						break;
					default:
						if (adapter != null
								&& adapter.getCount() > 0)
							resetListState();
						else
							showStateMessage(
									4, true);
						break;
				}

			} catch (JSONException e) {
				// Case when the JSON response could not be parsed
				if (adapter != null
						&& adapter.getCount() > 0)
					resetListState();
				else
					showStateMessage(
							4, true);
				e.printStackTrace();
			}
		} else {

			if (adapter != null
					&& adapter.getCount() > 0)
				resetListState();
			else
				showStateMessage(5,
						true);
		}
	}

	@Override
	public void onLoadMore(int arg0, int arg1, int arg2) {

		// The next request starts after the last row's conn id. For example, a last row with conn
		// id 480 sends conn_id "480". With no rows it sends "-1", the same as the first page.
		String loadMoreCount = "-1";
		if (adapter != null && adapter.getCount() > 0) {
			loadMoreCount = adapter.getItem(adapter.getCount() - 1).getConnId() + "";
		}
        fetchConnections(
                new String[] {
                        PrefUtils.getString(ProfileConnectionsActivity.this.getResources()
                                        .getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(ProfileConnectionsActivity.this.getResources()
                                        .getString(R.string.PREF_SESSION_TOKEN), ""),
                        this.targetUserId, loadMoreCount, "25", "0" }, 3);
	}

	@Override
	public void onBackPressed() {
        // With 101, back starts the dashboard in a cleared new task instead of returning, and
        // CLEAR_TASK removes this screen.
        if (fromScreen == 101) {
            Intent intent = new Intent(ProfileConnectionsActivity.this,
                    DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
	}

	@Override
	public void onClick(View v) {
		// Handle click of the views
		switch (v.getId()) {
			case R.id.backlayout:
                if (fromScreen == 101) {
                    Intent intent = new Intent(ProfileConnectionsActivity.this,
                            DashBoardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    finish();
                }
				break;
			case R.id.clear:
				profileNameText.setText("");
				break;
		}
	}

	/**
	 * Oncreate handler
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connection_search);
        Bundle extras = getIntent().getExtras();
        // Read with default 100 straight from the intent, so it works even when getExtras returns
        // null.
        fromScreen = getIntent().getIntExtra("from", 100);
        if (fromScreen == 101) {
            url = "https://backend.example/service/api/getConnected?";
            // The target is the signed-in user, with null passed as the default when the
            // preference is absent.
            targetUserId =
                    PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), null);
            title = "Followers";

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is the numeric user id, and with no user id, id 0 is cancelled.
			// A non-numeric id makes parseInt throw NumberFormatException.
			if (notificationManager != null) {
				if (!TextUtils.isEmpty(targetUserId))
					notificationManager.cancel(Integer.parseInt(targetUserId));
				else
					notificationManager.cancel(0);
			}
        } else {
            // Without extras, url and title stay empty strings and the target stays null.
            if (extras != null) {
				//noinspection ConstantConditions
                url = extras.getString("URL");
				//noinspection ConstantConditions
                targetUserId = extras.getString("target_user_id");
				//noinspection ConstantConditions
				title = extras.getString("topbarname");
            }
        }
        // initViews sends the first request, so url, targetUserId and title must be set before it
        // runs.
        initViews();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clear();
    }

	/**
	 * Required by UserEventListener; this screen takes no action on updates.
	 */
	@Override
	public void onUserUpdated(String responseString, int mode) {

	}

}
