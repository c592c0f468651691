/*
 * Shows another user's profile inside ProfileActivity, picking a normal or business layout from
 * the isBusinessUser extra and filling it from the first object of a server response. onCreateView
 * runs initViews, which reads the extras, finds the views and calls loadProfileByType to post the
 * request with this fragment as the listener. The reply comes back through onUserUpdated, which
 * picks the normal or business handler by profileType. A follow or unfollow starts in onClick, and
 * its result arrives in onUserSelected, which flips the button and adjusts the follower count. A
 * receiver registered in onStart reloads the profile when connectivity changes, but only while
 * isLoading is false.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyEdittext;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for views wired with findViewById and as the UserEventListener that
 * receives both profile and follow responses.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, UserEventListener {


	View rootView;
	Activity activity;

	CircularImageView profilePic;
	ImageView coverPic;
	MyButton followButton,dobButton;
	/**
	 * Filled by the generated ViewBinder and set back to null by ButterKnife.unbind in
	 * onDestroyView.
	 */
	@Bind(R.id.btn_share_prfile)
	MyButton btnSharePrfile;
	MyEdittext nameEdit,taglineEdit,fromEdit,interestsEdit,uniqueIdEdit,aboutEdit,genderEdit,contactEdit,addressEdit,normalContactEdit,websiteEdit,cityEdit,businessEmailEdit;
	MyTextview followersText,followingText;
	/**
	 * Stays empty when the host activity has no extras.
	 */
	String profilePicUrl="";

	ScrollView profileScroll;
	String userId,location;
	ProfileNetworkReceiver networkReceiver;
	/**
	 * userType is 0 for a normal profile and 1 or 2 for a business one. The two counts are kept so
	 * that follow toggles and the connections screen titles can use them.
	 */
	int userType,followersCount,followingCount;
	TextView emptyText;
	ImageView emptyIcon,calendarIcon;
	/**
	 * Names are paired with value arrays by position: followVars is built as own id, session
	 * token, userId, option, in the same order as these names.
	 */
	String[] followParamNames = {"user_id", "session_id", "follow_user_id", "option"};
	String[] normalProfileParams = {"user_id", "session_id", "target_user_id"};
	String[] businessProfileParams = {"user_id", "session_id", "target_user_id"};
	LinearLayout businessDetailsLayout,followersLayout,followingLayout,addressLayout,normalDetailsLayout,emptyLayout;
	/**
	 * Read by the network receiver so it does not start a second profile request while one is
	 * pending.
	 */
	private boolean isLoading = false;
	MyTextview addressText;
	ImageView addressIcon;

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_details_layout, container,
				false);
		// Binds btnSharePrfile and attaches the share click listeners before initViews reads the
		// remaining views.
		ButterKnife.bind(this, rootView);
		activity = getActivity();
		initViews(rootView);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	private void initViews(View view) {

		// Assumes the host is ProfileActivity; any other host makes the cast throw
		// ClassCastException.
		if(((ProfileActivity)activity).extras!=null){
			userId=((ProfileActivity)activity).extras.getString("UserId");
			profilePicUrl=((ProfileActivity)activity).extras.getString("ProfilePicUrl");
			// Bundle.getInt returns 0 for a missing key, so an absent flag is treated as a normal
			// profile.
			userType=((ProfileActivity)activity).extras.getInt("isBusinessUser");
		}

		businessDetailsLayout=(LinearLayout)view.findViewById(R.id.bus_user_details_layout);
		normalDetailsLayout=(LinearLayout)view.findViewById(R.id.normal_user_details_layout);

		// Values other than 0, 1 and 2 leave both detail layouts as the XML defines them.
		if(userType==0)
		{
			normalDetailsLayout.setVisibility(View.VISIBLE);
			businessDetailsLayout.setVisibility(View.GONE);
		}
		else if(userType==1 || userType==2)
		{
			normalDetailsLayout.setVisibility(View.GONE);
			businessDetailsLayout.setVisibility(View.VISIBLE);
		}

		coverPic=(ImageView)view.findViewById(R.id.coverpic);
		followButton=(MyButton)view.findViewById(R.id.follow_edit_btn);
		followButton.setOnClickListener(this);
		profilePic=(CircularImageView)view.findViewById(R.id.profilepic);
		AppUtils.loadProfileImage(getActivity(), profilePicUrl, profilePic);
		emptyText=(TextView)view.findViewById(R.id.empty_text);
		emptyIcon=(ImageView)view.findViewById(R.id.empty_icon);
		profileScroll=(ScrollView)view.findViewById(R.id.profile_scroll);
		emptyLayout=(LinearLayout)view.findViewById(R.id.mywmptyView);
		// The empty layout starts visible and acts as the loading indicator, holding "Loading..."
		// or the no-network message until a parsed response hides it.
		emptyLayout.setVisibility(View.VISIBLE);


		nameEdit=(MyEdittext)view.findViewById(R.id.firstname);
		taglineEdit=(MyEdittext)view.findViewById(R.id.tagline);
		fromEdit=(MyEdittext)view.findViewById(R.id.from);
		interestsEdit=(MyEdittext)view.findViewById(R.id.intrests);
		uniqueIdEdit=(MyEdittext)view.findViewById(R.id.uniqueid);
		aboutEdit=(MyEdittext)view.findViewById(R.id.about);
		dobButton=(MyButton)view.findViewById(R.id.dob);
		genderEdit=(MyEdittext)view.findViewById(R.id.gender);

		contactEdit=(MyEdittext)view.findViewById(R.id.contact);
		websiteEdit=(MyEdittext)view.findViewById(R.id.website);
		cityEdit=(MyEdittext)view.findViewById(R.id.city);
		addressEdit=(MyEdittext)view.findViewById(R.id.address);
		calendarIcon=(ImageView)view.findViewById(R.id.cal);
		addressText=(MyTextview)view.findViewById(R.id.address_text);
		addressIcon=(ImageView)view.findViewById(R.id.address_icon);
		addressLayout=(LinearLayout)view.findViewById(R.id.address_layout);
		addressLayout.setOnClickListener(this);
		normalContactEdit=(MyEdittext)view.findViewById(R.id.nrmlusr_contact);
		businessEmailEdit=(MyEdittext)view.findViewById(R.id.busemail);
		followersText=(MyTextview)view.findViewById(R.id.followers);
		followingText=(MyTextview)view.findViewById(R.id.following);
		followersLayout=(LinearLayout)view.findViewById(R.id.followers_layout);
		followersLayout.setOnClickListener(this);
		followingLayout=(LinearLayout)view.findViewById(R.id.following_layout);
		followingLayout.setOnClickListener(this);


		calendarIcon.setVisibility(View.GONE);

		loadProfileByType(userType);

		TextView atrateTextview=(TextView)view.findViewById(R.id.at_rate_text);
		atrateTextview.setText("@");


		if(userType==1 ||userType==2){
			// Business taglines are limited to 50 characters
			taglineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		}

	}

	private void loadProfileByType(int userType)
	{
		switch(userType)
		{
			case 0:
				// The order must match normalProfileParams: own user id, session token, then the
				// profile being viewed. Stored preferences fall back to "".
				String[]vars={PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),userId};
				if(NetworkUtils.isNetworkAvailable(activity))
				{
					isLoading = true;
					emptyText.setText("Loading...");
					// The final argument is 0 here and 1 in loadBusinessProfile, the same values
					// onUserUpdated uses to choose a handler.
					new ApiRequestHelper().postRequest(activity, "https://app.example/api/getNormalProfileDetails?", normalProfileParams, vars, this, 0);
				}
				else
				{
					isLoading = false;
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(getResources().getString(R.string.no_network));
					emptyIcon.setBackgroundResource(R.drawable.ic_launcher);
				}
				break;
			// Business types 1 and 2 share a single request and response path.
			case 1:
				loadBusinessProfile();
				break;
			case 2:
				loadBusinessProfile();
				break;
		}
	}

	public void loadBusinessProfile()
	{
		String[]vars={PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),userId};

		if (NetworkUtils.isNetworkAvailable(activity))
		{
			isLoading = true;
			emptyText.setText("Loading...");
			new ApiRequestHelper().postRequest(activity, "https://app.example/api/getBusProfileDetails?", businessProfileParams, vars, this, 1);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			isLoading = false;
			emptyText.setText(getResources().getString(R.string.no_network));
			emptyIcon.setBackgroundResource(R.drawable.ic_launcher);
		}
	}

	/**
	 * org.json's getString throws rather than returning null, so the argument is non-null here. An
	 * empty value becomes "Not available", which applyTextColors later shows in light gray.
	 */
	private String valueOrDefault(String string)
	{
		if(string.length()>0){return string;}
		else return "Not available";
	}

	private void handleBusinessProfileResponse(String response) {

		if(response.length()>0)
		{
			// Hidden before parsing starts; the JSONException branch makes it visible again with
			// an error message.
			emptyLayout.setVisibility(View.GONE);
			try {
				JSONObject mainObject=new JSONObject(response);

				// Only message id 1 fills the views. For -1 or any other id the fields keep their
				// current text, but colours are still reapplied.
				int msgId=mainObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));

				switch(msgId)
				{
					case 1:
						JSONArray resultArray=mainObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
						if(resultArray!=null && resultArray.length()>0)
						{
							// Only the first record of the result set is shown.
							JSONObject resultObject=resultArray.getJSONObject(0);
							if(getActivity() instanceof ProfileActivity) {
								((ProfileActivity) getActivity()).setUserName(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_BUS_NAME))));
							}
							nameEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_BUS_NAME))));
							// An empty tagline gets the placeholder "Tagline" instead of "Not
							// available". taglineEdit is not in the applyTextColors list, so it
							// keeps its own colour.
							if(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)).length()>0){
								taglineEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE))));
							}else{
								taglineEdit.setText("Tagline");
							}
							contactEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_CONTACT))));
							websiteEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_WEBSITE))));
							cityEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_CITY))));
							uniqueIdEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_UNIQUE_ID))));
							aboutEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_ABOUT))));
							genderEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_CITY))));
							ImageView tick=(ImageView)rootView.findViewById(R.id.tick);
							// verifiedUser is optional; when it is absent the badge is hidden
							// rather than left with its layout default.
							if(resultObject.has("verifiedUser")){
								BadgeCacheManager.getInstance().setBadgeIcon(getActivity(),resultObject.getInt("verifiedUser"), tick);
							}else{
								tick.setVisibility(View.GONE);
							}
							businessEmailEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_EMAIL))));
							followersCount=resultObject.getInt(getResources().getString(R.string.PARAM_FOLLOWERS));
							// Counts of 999 and above are capped in the display: 998 shows "998",
							// 999 shows "999+".
							if(followersCount<999) {
								followersText.setText("" +followersCount);
							}else{
								followersText.setText("999+");
							}
							followingCount=resultObject.getInt(getResources().getString(R.string.PARAM_FOLLOWING));
							if(followingCount<999) {
								followingText.setText("" + followingCount);
							}else{
								followingText.setText("999+");
							}
							String coverpicUrl=resultObject.getString(getResources().getString(R.string.PARAM_COVER_PIC));
							// The cover image is loaded only when the trimmed URL is longer than 5
							// characters, yet the placeholder text below is hidden for any
							// non-empty value.
							if(coverpicUrl!=null&&coverpicUrl.trim().length()>5){
								AppUtils.loadCoverImage(getActivity(), coverpicUrl, coverPic);
							}
							if(resultObject.getString(getResources().getString(R.string.PARAM_COVER_PIC)).length()>0)
							{
								rootView.findViewById(R.id.coverpicText).setVisibility(View.GONE);
							}
							// The button text set here is what onClick and onUserSelected later
							// compare with R.string.follow to decide whether to follow or
							// unfollow.
							if(resultObject.getInt(getResources().getString(R.string.PARAM_ISFOLLOWING))==0)
							{
								followButton.setBackgroundResource(R.drawable.follow_unfollw);
								followButton.setText(getString(R.string.follow));
							}else{
								followButton.setBackgroundResource(R.drawable.unfollw);
								followButton.setText(getString(R.string.un_follow));
							}

							// Stored as "lat,long" for openMap. The exact string
							// "0.0000000,0.0000000", with seven decimals on each side, counts as
							// not marked on the map.
							location=resultObject.getString(getString(R.string.PARAM_BUS_LAT))+","+resultObject.getString(getString(R.string.PARAM_BUS_LONG));
							if(location.equalsIgnoreCase("0.0000000,0.0000000"))
							{
								addressIcon.setBackground(activity.getResources().getDrawable(2131230926));
								addressText.setText("Not marked on Map");
							}else{
								addressIcon.setBackground(activity.getResources().getDrawable(2131230927));
								addressText.setText("Click here to view on map");
							}

							AppUtils.loadProfileImage(getActivity(),resultObject.getString(getResources().getString(R.string.PARAM_PROFILEPIC)), profilePic);
						}
						break;
					case -1:
						break;
				}
				applyTextColors();

			}catch(JSONException e)
			{
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("Error while fetching profile data");
				e.printStackTrace();
			}
		}
		else {
			if (null != activity) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText(getResources().getString(R.string.problem_with_server_profile));
			}
		}
	}




	/**
	 * Mirrors the business handler, but fills the personal fields (from, interests, contact,
	 * gender, birthday), passes the unique id to the activity and loads the cover image without
	 * checking its length.
	 */
	private void handleNormalProfileResponse(String response) {

		if(response.length()>0)
		{
			emptyLayout.setVisibility(View.GONE);
			try {
				JSONObject mainObject=new JSONObject(response);

				int msgId=mainObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));

				switch(msgId)
				{
					case 1:
						JSONArray resultArray=mainObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
						if(resultArray!=null && resultArray.length()>0)
						{
							JSONObject resultObject=resultArray.getJSONObject(0);
							if(getActivity() instanceof ProfileActivity) {
								((ProfileActivity) getActivity()).setUserName(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_USERNAME))));
							}
							nameEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_USERNAME))));
							if(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)).length()>0){
								taglineEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE))));
							}else{
								taglineEdit.setText("Tagline");
							}
							fromEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_FROM))));
							interestsEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_INTRESTS))));
							// The next statement copies the displayed unique id into
							// ProfileActivity.shareUrl, so when the field is empty the copied
							// value is "Not available".
							uniqueIdEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_UNIQUE_ID))));
							((ProfileActivity)getActivity()).shareUrl=uniqueIdEdit.getText().toString();
							aboutEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_ABOUT))));

							normalContactEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_CONTACTNO))));
							genderEdit.setText(valueOrDefault(resultObject.getString(getResources().getString(R.string.PARAM_GENDER))));

							ImageView tick=(ImageView)rootView.findViewById(R.id.tick);
							Logger.log("verifiedUser-->",resultObject.getInt("verifiedUser")+"");
							if(resultObject.has("verifiedUser")){
								Logger.log("verifiedUser-->",resultObject.getInt("verifiedUser")+"");

								BadgeCacheManager.getInstance().setBadgeIcon(getActivity(),resultObject.getInt("verifiedUser"), tick);
							}else{
								tick.setVisibility(View.GONE);
							}
							String dobTimeString=resultObject.getString(getResources().getString(R.string.PARAM_DOB)).trim();

							// Both the zero date "0000-00-00" and an empty value are shown as "Not
							// available".
							if(dobTimeString.equalsIgnoreCase("0000-00-00") || dobTimeString.length()<=0)
							{
								dobButton.setText("Not available");
							}else {
								// Shown as "<month name>-<day>"
								String dobTime =  resultObject.getString(getResources().getString(R.string.PARAM_DOB));
								// Expects year-month-day. For "1990-07-15", arr is
								// {"1990","07","15"}, parseInt("07") is 7, and index 6 picks the
								// seventh entry of the months array, giving "<that entry>-15".
								String[]arr=dobTime.split("-");
								String []stringArray=activity.getResources().getStringArray(R.array.months);
								dobTime=stringArray[Integer.parseInt(arr[1])-1]+"-"+arr[2];
								dobButton.setText(dobTime);
							}
							followersCount=resultObject.getInt(getResources().getString(R.string.PARAM_FOLLOWERS));
							if(followersCount<999) {
								followersText.setText("" +followersCount);
							}else{
								followersText.setText("999+");
							}
							followingCount=resultObject.getInt(getResources().getString(R.string.PARAM_FOLLOWING));
							if(followingCount<999) {
								followingText.setText("" + followingCount);
							}else{
								followingText.setText("999+");
							}
							if(resultObject.getInt(getResources().getString(R.string.PARAM_ISFOLLOWING))==0)
							{
								followButton.setBackgroundResource(R.drawable.follow_unfollw);
								followButton.setText(getString(R.string.follow));
							}else{
								followButton.setBackgroundResource(R.drawable.unfollw);
								followButton.setText(getString(R.string.un_follow));
							}

							AppUtils.loadProfileImage(getActivity(),resultObject.getString(getResources().getString(R.string.PARAM_PROFILEPIC)), profilePic);
							AppUtils.loadCoverImage(getActivity(), resultObject.getString(getResources().getString(R.string.PARAM_COVER_PIC)), coverPic);
							if(resultObject.getString(getResources().getString(R.string.PARAM_COVER_PIC)).length()>0)
							{
								rootView.findViewById(R.id.coverpicText).setVisibility(View.GONE);
							}
						}
						break;
					case -1:
						break;
				}
				applyTextColors();

			}catch(JSONException e)
			{
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("Error while fetching profile data");
				e.printStackTrace();
			}
		}
		else {
			if (null != activity) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("Unstable network, please try again later.");
			}
		}
	}


	/**
	 * Greys any field whose text equals "Not available", ignoring case, and shows every other
	 * field in black. The list includes the fields of the hidden layout, which is harmless because
	 * their colour is not visible.
	 */
	private void applyTextColors() {


		EditText []myedittext={nameEdit,uniqueIdEdit,fromEdit,genderEdit,
				interestsEdit,aboutEdit,contactEdit,websiteEdit,cityEdit,addressEdit,
				businessEmailEdit,normalContactEdit};

		for(EditText editText:myedittext)
		{
			if(editText.getText().toString().equalsIgnoreCase("Not available"))
			{
				editText.setTextColor(getResources().getColor(R.color.lightGray));
			}else{
				editText.setTextColor(getResources().getColor(R.color.BlackText));
			}
		}

		if(dobButton.getText().toString().equalsIgnoreCase("Not available"))
		{
			dobButton.setTextColor(getResources().getColor(R.color.lightGray));
		}else{
			dobButton.setTextColor(getResources().getColor(R.color.BlackText));
		}
	}


	/**
	 * Opens the map only for a non-zero position. If no business response has set location yet,
	 * nothing happens.
	 */
	private void openMap() {
		if(location==null) return;
		// Both parts come from the "lat,long" string built in handleBusinessProfileResponse, so a
		// comma is always present when location is not null.
		String lat=location.split(",")[0];
		String lng=location.split(",")[1];

		if(!(lat.equalsIgnoreCase("0.0000000")&&lng.equalsIgnoreCase("0.0000000"))){
			Intent i=new Intent(activity,ShowPostOnMap.class);
			i.putExtra("lat_long",lat+","+lng);
			i.putExtra("title","Business Location");
			activity.startActivity(i);
		}

	}

	@Override
	public void onUserSelected(String selectedUserId) {
		// A blank id leaves the button, the count and the progress bar unchanged.
		if(selectedUserId.trim().length()>0)
		{
			((ProfileActivity)activity).pb.setVisibility(View.GONE);
			// The toggle follows the current button text. From Follow, 998 followers become 999
			// and display as "999+". From Unfollow the count drops by one and the cached person
			// row is removed.
			if(followButton.getText().toString().equalsIgnoreCase(getString(R.string.follow)))
			{
				followButton.setBackgroundResource(R.drawable.unfollw);
				followButton.setText(getString(R.string.un_follow));
				followersCount++;
				followersText.setText(followersCount<999 ? ""+followersCount : "999+");
			}
			else{
				followButton.setBackgroundResource(R.drawable.follow_unfollw);
				followButton.setText(getString(R.string.follow));
				followersCount--;
				followersText.setText(followersCount<999 ? ""+followersCount : "999+");
				PeopleDbHelper myDb=new PeopleDbHelper(activity);
				// sqlEscapeString wraps the id in quotes, so the clause compares USER_ID against a
				// string literal, limited to rows with cat=2.
				myDb.deletePerson("USER_ID="+DatabaseUtils.sqlEscapeString(userId)+" and cat=2");
			}

		}
	}

	@Override
	public void onUserUpdated(String result, int profileType) {

		// A response containing this text is caught before any JSON parsing. The empty layout is
		// still visible from initViews, so the message is shown.
		if(result.contains("Sorry, user doesn't exist"))
		{
			emptyText.setText("Sorry, user doesn't exist");
		}else{
			// Only types 0, 1 and 2 reach a handler; any other value is ignored.
			if(profileType==0)
				handleNormalProfileResponse(result);
			else if(profileType==1 || profileType==2)
				handleBusinessProfileResponse(result);
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// The progress bar shown here is hidden again in onUserSelected when a non-blank id
			// comes back.
			case R.id.follow_edit_btn:
				((ProfileActivity)activity).pb.setVisibility(View.VISIBLE);

				String progressMsg;
				String option;
				// Option "1" requests a follow and "0" an unfollow, chosen from the current button
				// label.
				if(followButton.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
					progressMsg=getString(R.string.progress_follw);
					option="1";
				}
				else {
					progressMsg=getString(R.string.progress_unfollw);
					option="0";
				}
				// The order matches followParamNames: own id, session token, the target userId,
				// then the option.
				String[]followVars={PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),userId,option};
				new ApiRequestHelper().postWithProgress(activity, "https://app.example/api/followUnfollow?", followParamNames, followVars, true, false, this, progressMsg);
				break;

			case R.id.followers_layout:
				Intent intent1=new Intent(activity,ProfileConnectionsActivity.class);
				intent1.putExtra("URL","https://app.example/api/getConnected?");
				// The target id is read again from the activity extras, the same source initViews
				// used for userId.
				intent1.putExtra("target_user_id",((ProfileActivity)activity).extras.getString("UserId"));
				// The title carries the count only when it is positive: 12 gives "Followers (12)",
				// while 0 gives "Followers".
				if(followersCount>0) {
					intent1.putExtra("topbarname", "Followers (" + followersCount + ")");
				}else{
					intent1.putExtra("topbarname", "Followers");
				}
				startActivity(intent1);
				break;
			case R.id.following_layout:
				Intent intent2=new Intent(activity,ProfileConnectionsActivity.class);
				intent2.putExtra("URL","https://app.example/api/getConnections?");
				intent2.putExtra("target_user_id",((ProfileActivity)activity).extras.getString("UserId"));
				if(followingCount>0) {
					intent2.putExtra("topbarname","Following ("+followingCount+")");
				}else{
					intent2.putExtra("topbarname","Following");
				}
				startActivity(intent2);
				break;
			case R.id.address_layout:
				openMap();
				break;

		}

	}

	/**
	 * Reacts only to the app's network-change action. It reloads the profile when the broadcast
	 * state differs from NetworkChangeReceiver.lastNetworkState and no request is pending.
	 */
	private class ProfileNetworkReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase(activity.getResources().getString(R.string.reciver_networkchange)))
			{
				// Assumes the broadcast carries extras; getExtras() returning null would make this
				// line throw.
				int networkState = intent.getExtras().getInt("NetworkState"); 
				// Reload the profile when connectivity changes and no request is pending
				if(NetworkChangeReceiver.lastNetworkState!=networkState)
				{
					if(!isLoading)
						loadProfileByType(userType);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Pairs with registration in onStart. The receiver is registered once and kept across
		// start/stop cycles, so unregistering it here releases it.
		if(networkReceiver != null)
			activity.unregisterReceiver(networkReceiver);

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets btnSharePrfile back to null through the generated binder's unbind.
		ButterKnife.unbind(this);
	}

	@Override
	public void onStart() {
		// activity is set in onCreateView, which runs before onStart. The null check on
		// networkReceiver keeps later onStart calls from registering a second receiver.
		if(activity!=null && networkReceiver==null)
		{
			networkReceiver = new ProfileNetworkReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(activity.getResources().getString(R.string.reciver_networkchange));
			activity.registerReceiver(networkReceiver, filter);
		}
		super.onStart();
	}

	/**
	 * Wired by the generated ViewBinder for all five IDs, with clicks debounced.
	 */
	@OnClick({R.id.btn_share_prfile,R.id.share,R.id.shareFb,R.id.shareTwitter,R.id.shareWA})
	public void onViewClicked(View view) {

		switch(view.getId()){
			case R.id.btn_share_prfile:

				// Sharing runs only when the unique id text is longer than one character.
				if(uniqueIdEdit.getText().toString().length()>1) {
					// The name is upper-cased before it is passed on.
					AppUtils.shareProfile(getActivity(), nameEdit.getText().toString().toUpperCase(), uniqueIdEdit.getText().toString());
				}
				break;
			case R.id.shareFb:
				// The link is built from whatever the unique id field shows. The view's tag, set
				// in the layout, is passed as the last argument; a view without a tag makes
				// toString throw.
				AppUtils.shareProfileLink(getActivity(),null,"http://www.app.example/"+uniqueIdEdit.getText().toString(),view.getTag().toString());
				break;
			case R.id.shareWA:
				AppUtils.shareProfileLink(getActivity(), null,"http://www.app.example/"+uniqueIdEdit.getText().toString(),view.getTag().toString());
				break;
			case R.id.shareTwitter:
				AppUtils.shareProfileLink(getActivity(), null,"http://www.app.example/"+uniqueIdEdit.getText().toString(),view.getTag().toString());
				break;
			case R.id.share:
				if(uniqueIdEdit.getText().toString().length()>1){
					AppUtils.shareUniqueId(getActivity(),uniqueIdEdit.getText().toString());
				}
				break;
		}

	}
}
