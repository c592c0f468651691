/*
 * Shows the details of one help-around post identified by the urlid extra. onCreate binds the
 * views, reads urlid and the from code, then setupViews starts loadDetails, which checks the
 * network and the saved location before requestDetails sends the request. onDetailsResponse parses
 * the reply and hands the first post, with the root layout, to HelpArroundOperations. The
 * empty-state container mywmptyView is shown while a request runs and whenever no data arrives,
 * and a LocationReceiver registered between onStart and onStop repeats the load when the location
 * broadcast arrives.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.NeedHelp;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import i.a.a.f_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpAroundDetailsActivity extends AppCompatActivity {

    @Bind(R.id.ll_main_help)
    LinearLayout llMainHelp;
    @Bind(R.id.topbar)
    LinearLayout topbar;
    @Bind(R.id.backlayout)
    View backlayout;
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.profile_name)
    TextView profileName;
    @Bind(R.id.ll_need_help)
    LinearLayout llNeedHelp;
    @Bind(R.id.btn_need_hrlp)
    MyButton btnNeedHrlp;
    @Bind(R.id.btn_complted)
    MyButton btnComplted;
    @Bind(R.id.ll2)
    LinearLayout ll2;
    @Bind(R.id.content_text)
    MyTextview contentText;
    @Bind(R.id.tvPostDate)
    MyTextview tvPostDate;
    @Bind(R.id.location)
    ImageView location;
    @Bind(R.id.kms)
    MyTextview kms;
    @Bind(R.id.tvCall)
    MyTextview tvCall;
    @Bind(R.id.shareFb)
    ImageView shareFb;
    @Bind(R.id.shareWA)
    ImageView shareWA;
    @Bind(R.id.shareTwitter)
    ImageView shareTwitter;
    @Bind(R.id.share)
    ImageView share;
    @Bind(R.id.ll_count)
    LinearLayout llCount;
    @Bind(R.id.tv_share_count)
    MyTextview tvShareCount;
    @Bind(R.id.ll_eye)
    LinearLayout llEye;
    @Bind(R.id.tv_count)
    MyTextview tvCount;
    @Bind(R.id.menu)
    RelativeLayout menu;
    @Bind(R.id.tv_posts)
    MyTextview tvPosts;
    @Bind(R.id.tv_other_count)
    MyTextview tvOtherCount;
    @Bind(R.id.share_progress)
    ProgressBar shareProgress;
    @Bind(R.id.mywmptyView)
    LinearLayout mywmptyView;
    @Bind(R.id.empty_icon)
    ImageView emptyIcon;
    @Bind(R.id.empty_text)
    MyTextview emptyText;


    /**
     * Created anew in each onStart and unregistered in onStop, and it stays null until the first
     * onStart.
     */
    LocationReceiver receiver;

    /**
     * Post id sent as urlid. It is set in onCreate, replaced by onNewIntent and reused by every
     * later load, including one triggered by the location broadcast.
     */
    private String urlId;
    /**
     * Back navigation code where 100, also the default when the extra is missing, means just
     * finish, and any other value restarts DashBoardActivity. It stays 0 if getIntent() returned
     * null.
     */
    private int fromScreen;

    /**
     * Used for offline, failed and empty responses alike, so the user sees one message for all of
     * them.
     */
    private void showEmptyState() {
        emptyText.setText("No Details found");
        mywmptyView.setVisibility(View.VISIBLE);
    }

    private void loadDetails(String url) {
        // First check for the network
        if (NetworkUtils.isNetworkAvailable(this)) {
            String latlon = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG)
                    , "0,0");
            // Compared against the default, so "0,0" means no saved location and the request goes
            // out without coordinates.
            if (!latlon.equalsIgnoreCase("0,0")) {
                requestDetails(url, latlon, true);
            } else {
                requestDetails(url, latlon, false);
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * b chooses the source code: true sends source 1 with the stored coordinates, and false sends
     * source 2 with "0" for both.
     */
    private void requestDetails(String url, String latlon, boolean b) {
        // The container stays visible while the request runs and is hidden first thing in
        // onDetailsResponse.
        mywmptyView.setVisibility(View.VISIBLE);
        // The same chained call runs again in onDestroy.
        f_2.f(this).d().e();
        final HashMap<String, Object> reqParams = new HashMap<>();
        // Missing preferences fall back to an empty string, so the request is still sent without a
        // user or session.
        reqParams.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        reqParams.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        reqParams.put("urlid", url);
        if (b) {
            reqParams.put("source", 1);
            // Splits "lat,lon" on the comma and trims each half, so "12.97, 77.59" gives lat
            // "12.97" and lon "77.59". A stored value without a comma would throw
            // ArrayIndexOutOfBoundsException at the lon line.
            reqParams.put("lat", latlon.split(",")[0].trim());
            reqParams.put("lon", latlon.split(",")[1].trim());
        } else {
            reqParams.put("source", 2);
            reqParams.put("lat", "0");
            reqParams.put("lon", "0");
        }
        // The reply comes back through onDetailsResponse with the raw body and a success flag, and
        // "help_arround_post" is passed as the feed type name.
        ServerRequests.getInstance().fetchFeedByType(this, reqParams, this::onDetailsResponse, "help_arround_post");
    }

    private void onDetailsResponse(Object response, boolean isSuccess) {
        // Hidden before any branch runs, and the failure branches below call showEmptyState, which
        // makes it visible again.
        mywmptyView.setVisibility(View.GONE);
        if (isSuccess) {
            String resp = (String) response;
            try {
                JSONObject object = new JSONObject(resp);
                // Only a message id of 1 is treated as data. For any other value nothing further
                // happens, and the container stays hidden.
                if (object.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {

                    Type collectionType = new TypeToken<ArrayList<NeedHelp>>() {
                    }.getType();
                    // resultSet holds a JSON array read as text and parsed into NeedHelp objects
                    // through the TypeToken, since a generic list type cannot be given as a class
                    // literal.
                    ArrayList<NeedHelp> list = new Gson().fromJson(object.getString("resultSet"), collectionType);

                    if (list != null && list.size() > 0) {
                        // Only the first post is used, and extra entries in resultSet are ignored.
                        final NeedHelp needHelp = list.get(0);
                        if (needHelp != null) {
                            // The post and the root layout llMainHelp go to HelpArroundOperations,
                            // and the callback passed here is empty, so this screen does nothing
                            // with its result.
                            new HelpArroundOperations(this, llMainHelp, needHelp, (object1, isSuccess1) -> {

                            });
                        }
                    } else {
                        showEmptyState();
                    }

                }
            } catch (JSONException e) {
                // A malformed body or a missing key, which makes getInt or getString throw
                // JSONException, ends in the empty state.
                e.printStackTrace();
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }


    private void setupViews() {
        // Loading starts before the back listener is attached, and both rely only on fields set in
        // onCreate.
        loadDetails(urlId);
        backlayout.setOnClickListener(v -> {
            // Hide keyboard
            AppUtils.hideKeyboard(HelpAroundDetailsActivity.this);
            // Makes the same choice as onBackPressed: from 100 just closes, and otherwise
            // DashBoardActivity starts with NEW_TASK and CLEAR_TASK so it replaces the whole back
            // stack.
            if (fromScreen == 100) {
                finish();
            } else {
                Intent mainintent = new Intent(this, DashBoardActivity.class);
                mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainintent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The branch below runs after super.onBackPressed(), so the dashboard is started while
        // this activity is closing.
        super.onBackPressed();
        if (fromScreen == 100) {
            finish();
        } else {
            Intent mainintent = new Intent(this, DashBoardActivity.class);
            mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainintent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_arround_details);
        // Must follow setContentView so the binder finds the views in the inflated layout.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // urlid is null if the extra is absent, and it is passed to the request unchanged.
            urlId = getIntent().getStringExtra("urlid");
            fromScreen = getIntent().getIntExtra("from", 100);
        }
        // Called after the extras are read, because loadDetails uses urlId and the back listener
        // reads fromScreen.
        setupViews();
        // Prevents the screenshots of the app
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the call made at the start of each request.
        f_2.f(this).d().e();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new id and logs it, and the next load, such as one from the location
        // broadcast, uses it.
        urlId = intent.getStringExtra("urlid");
        Logger.d(urlId, "New intent");
    }

    /**
     * Listen to broad cast when location is available to make a fresh request again
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action against the same string resource used for the filter in onStart
            // before reloading with the current urlId.
            if (intent.getAction().equalsIgnoreCase(getResources().getString(R.string.reciver_waiting_location))) {
                loadDetails(urlId);
            }
        }
    }

    @Override
    public void onStart() {
        // A fresh receiver per onStart pairs with the unregister in onStop, so the receiver is
        // registered only while the activity is started.
        receiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getResources().getString(R.string.reciver_waiting_location));
        registerReceiver(receiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            // Unregisters the receiver registered in the matching onStart.
            unregisterReceiver(receiver);
        }
    }
}
