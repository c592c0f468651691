/*
 * Entry point for opened link URIs: it reads the path segments and login state and starts a detail
 * screen, a dashboard tab, a user profile or the splash screen. A logged-in user with two or more
 * segments is routed by the first segment, and the last segment is used as the item id. A single
 * segment is matched against tab keywords; if none matches, it is treated as a username and looked
 * up on the server before ProfileActivity opens. Any activity result closes this screen.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundDetailsActivity;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URLSchemeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urlscheme);

        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
        }

        Intent intent = new Intent(this, SplashScreen.class);

        // A launch from the recent-apps list restarts at the splash screen in a fresh task and
        // returns without acting on the old link.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = getIntent().getData();
        Logger.info("papapappapapapappa", uri + "---");


        if (uri != null) {

            Intent intent1 = new Intent(this, MainActivity.class);
            List<String> params = uri.getPathSegments();

            // Detail routing needs both a stored user id and at least two segments: "/post/123"
            // gives ["post", "123"], so act is "post" and the id is "123".
            if (PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "").trim().length() > 0 && params.size() > 1) {
                Logger.debug("postid--", params.get(0));
                String act = params.get(0);

                // The checks are substring tests in order, so the first match wins: "events"
                // contains "event" and "posts" contains "post".
                if (act.contains("helparound")) {

                    Intent intent2 = new Intent(this, HelpAroundDetailsActivity.class);
                    intent2.putExtra("urlid", uri.getLastPathSegment())
                            .putExtra("from", 101);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);

                } else if (act.contains("post")) {
                    Intent intent2 = new Intent(this, DetailedPostActivity.class);
                    intent2.putExtra("post_id", uri.getLastPathSegment())
                            .putExtra("islike", true)
                            .putExtra("from", 101);

                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent2);
                } else if (act.contains("event")) {

                    Intent intent2 = new Intent(this, EventDetailActivity.class);

                    intent2.putExtra("post_id", uri.getLastPathSegment())
                            .putExtra("islike", true)
                            .putExtra("from", 101);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else if (act.contains("deal")) {

                    Intent intent2 = new Intent(this, DealDetailActivity.class);

                    intent2.putExtra("post_id", uri.getLastPathSegment())
                            .putExtra("islike", true)
                            .putExtra("from", 101);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {

                    Intent intent2 = new Intent(this, DashBoardActivity.class);
                    intent2.putExtra("tabIndex", 0)
                            .putExtra("from", 102);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
            } else {

                if (params.size() == 1) {

                    String act = params.get(0);
                    Logger.debug("postid--1", params.get(0));

                    // Exact matches that ignore case, e.g. "Events" opens DashBoardActivity at
                    // tabIndex 4; deals use 5, helparound 3, and posts, news and feed use 0.
                    if (act.equalsIgnoreCase("event") || act.equalsIgnoreCase("events")) {//redirect to events tab
                        Intent intent2 = new Intent(this, DashBoardActivity.class);
                        intent2.putExtra("tabIndex", 4)
                                .putExtra("from", 102);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent2);

                    } else if (act.equalsIgnoreCase("deal") || act.equalsIgnoreCase("deals")) {//redirect to deals tab
                        Intent intent2 = new Intent(this, DashBoardActivity.class);
                        intent2.putExtra("tabIndex", 5).putExtra("from", 102);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent2);

                    } else if (act.equalsIgnoreCase("helparound") || act.equalsIgnoreCase("helparound")) {//redirect to helparound tab
                        Intent intent2 = new Intent(this, DashBoardActivity.class);
                        intent2.putExtra("tabIndex", 3).putExtra("from", 102);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent2);

                    } else if (act.equalsIgnoreCase("posts") || act.equalsIgnoreCase("post") || act.equalsIgnoreCase("news") || act.equalsIgnoreCase("feed")) {
                        Intent intent2 = new Intent(this, DashBoardActivity.class);
                        intent2.putExtra("tabIndex", 0).putExtra("from", 102);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent2);
                    } else {
                        //open user profile here
                        openUserProfile(params.get(0), this, true);
                    }
                } else {
                    // Reached with zero segments, or with two or more when no user id is stored.
                    startActivity(new Intent(this, SplashScreen.class));
                }
            }
        }
    }

    /**
     * Does nothing without network. It sends the username under the POST_ID key with TYPE "1" to
     * the "getUserProfileDetailsWithUsername" endpoint. When the result holds a user, the first
     * resultSet entry supplies userId and usertype for ProfileActivity. When showProgress is
     * false, the dialog is built but never shown.
     */
    public void openUserProfile(String username, final Activity mActivity, boolean showProgress) {
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            final ProgressDialog progress = new ProgressDialog(mActivity);
            progress.setTitle("Getting Details");
            progress.setMessage("loading....");

            if (showProgress)
                progress.show();

            HashMap<String, Object> valuePairs = new HashMap<>();
            valuePairs.put(ApiKeys.USER_ID, PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            valuePairs.put(ApiKeys.SESSION_ID, PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            valuePairs.put(ApiKeys.POST_ID, username);
            valuePairs.put(ApiKeys.TYPE, "1");


            ServerRequests.getInstance().fetchByEndpointName(mActivity, valuePairs, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean isSuccess) {
                    if (isSuccess) {
                        String response = (String) result;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Logger.info("resultxett", jsonObject.getString("messageString"));
                            // An empty messageString or one containing "User doesn't exists"
                            // counts as not found and shows an error crouton.
                            if (TextUtils.isEmpty(jsonObject.getString("messageString")) || jsonObject.getString("messageString").contains("User doesn't exists")) {
                                progress.dismiss();
                                CacheCleaner.showCrouton(mActivity, "Sorry, user doesn't exist", CroutonStyle.ERROR);
                            } else {
                                JSONArray userDetailsArray = jsonObject.getJSONArray("resultSet");
                                // Only the first entry of resultSet is used.
                                JSONObject userDetailsObject = userDetailsArray.getJSONObject(0);
                                Intent intent = new Intent(mActivity,
                                        ProfileActivity.class);

                                intent.putExtra("ProfileName", "");
                                intent.putExtra("UserId", userDetailsObject.getString("userId"));
                                intent.putExtra("ProfilePicUrl", "");
                                intent.putExtra("isBusinessUser", userDetailsObject.getInt("usertype"));
                                intent.putExtra("from", 101)
                                        .putExtra("isFromDashboard", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mActivity.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                            Toast.makeText(mActivity, "Something went wrong try later", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(mActivity, "Something went wrong try latexxr", Toast.LENGTH_LONG).show();
                    }
                }
            }, false, "getUserProfileDetailsWithUsername");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result, this routing screen closes once a started activity returns.
        finish();
    }
}
