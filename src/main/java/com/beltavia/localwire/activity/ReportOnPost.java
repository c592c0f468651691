/*
 * Lets the user report a FeedPost that arrives in the "Post" extra. A two-row table lists the
 * reasons, and a tap posts a reportPost request whose option is the row index plus one. Any reply
 * is treated as success by onUserSelected: it shows a toast, sends each live feed tab or fragment
 * an intent with the post id as DeletedPostId, sets fromPostView when the activity was launched
 * with isFrom, and closes.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.localwire.R;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.uitableview.TableItem;
import com.beltavia.localwire.uitableview.UITableView;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.Arrays;

public class ReportOnPost extends BaseActivity implements
        UserEventListener {

    UITableView tableView;
    /**
     * Keys matched by position with requiredParamvals in onItemClick, so both arrays must keep the
     * same five entries in the same order.
     */
    String[] requiredParams = {"user_id", "session_id", "post_id", "post_user", "option"};
    ProgressBar progressBar;
    FeedPost post;
    ImageView cancelButton;
    /**
     * Set to true in onUserSelected when the launching intent has isFrom. It is never reset in
     * this class, so it stays true after this activity finishes.
     */
    public static boolean fromPostView;
    TextView titleText;

    /**
     * Adds the rows in order, so row index 0 is the inappropriate-post report and index 1 is the
     * abuse report. It also finds progressBar and cancelButton, which onItemClick and the close
     * action use, so it must run before any row is tapped.
     */
    private void setupTable() {

        CustomClickListener listener = new CustomClickListener();
        tableView.setClickListener((listener));
        TableItem t1 = new TableItem("Inappropriate post");
        t1.setImageResource(R.drawable.ic_launcher);
        tableView.addTextItem(t1);
        TableItem t2 = new TableItem("Abuse post");
        t2.setImageResource(R.drawable.ic_launcher);
        tableView.addTextItem(t2);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        cancelButton = (ImageView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onUserSelected(String result) {

        Toast.makeText(ReportOnPost.this, getResources().getString(R.string.report_success), Toast.LENGTH_LONG).show();
        Intent i = new Intent();
        i.putExtra("DeletedPostId", post.getPostId());
        // Each tab instance is static and may be null. A null one is skipped, so the tabs listed
        // after it are still told about the removed post.
        try {
            // An exception from any onIntentResult call skips the calls after it and is swallowed,
            // but the activity still finishes.
            if (CurrentLocationTab.activeInstance != null) CurrentLocationTab.activeInstance.onIntentResult(i);
            if (BusinessLocationTab.instance != null) BusinessLocationTab.instance.onIntentResult(i);

            if (FollwingPosts.activeInstance != null) FollwingPosts.activeInstance.onIntentResult(i);
            if (DesiredLocationTab.instance != null) DesiredLocationTab.instance.onIntentResult(i);
            if (ProfilePostsFragment.currentInstance != null) ProfilePostsFragment.currentInstance.onIntentResult(i);
            if (FavPostsFragment.current != null) FavPostsFragment.current.onIntentResult(i);
        } catch (Exception e) {

        }

        // Without the isFrom extra the default is false, and fromPostView is left unchanged.
        boolean isFromPostView = getIntent().getBooleanExtra("isFrom", false);
        if (isFromPostView) {
            fromPostView = true;
        }
        finish();
    }

    @Override
    public void onUserUpdated(String result, int status) {

    }

    private class CustomClickListener implements
            UITableView.RowClickListener {

        @Override
        public void onItemClick(int index) {
            // Row index 0 sends option "1" and index 1 sends option "2". A missing user id or
            // session token is sent as an empty string. post must have been set in onCreate.
            String[] requiredParamvals = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    post.getPostId(), post.getUserId(), "" + (index + 1)};
            // user id and session token are kept out of the log
            Logger.debug("CustomClickListener", Arrays.toString(Arrays.copyOfRange(requiredParamvals, 2, requiredParamvals.length)));
            // When offline, a crouton is shown and nothing is sent. When online, the reply reaches
            // onUserSelected because this activity is passed as the listener.
            if (NetworkUtils.isConnected(ReportOnPost.this)) {
                progressBar.setVisibility(View.VISIBLE);
                ApiRequestHelper apiRequestHelper = new ApiRequestHelper();
                apiRequestHelper.postWithProgress(ReportOnPost.this, "https://api.example/app/api/reportPost?", requiredParams,
                        requiredParamvals, false, false, ReportOnPost.this, "");
            } else {
                AppUtils.showCrotonMessage(ReportOnPost.this, getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_on_post);
        Bundle b = getIntent().getExtras();
        // post is set only when extras exist and are non-empty, and it is the first element of the
        // Post list.
        if (b != null && b.size() > 0) {
            post = (FeedPost) b.getParcelableArrayList("Post").get(0);
        }
        titleText = (TextView) findViewById(R.id.titile);
        titleText.setText(" Choose an action");
        tableView = (UITableView) findViewById(R.id.tableView);
        // setupTable adds both rows before render draws the table.
        setupTable();
        Logger.debug("LocationCheckActivity", "total items: " + tableView.getCount());
        tableView.render();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clearAll();
    }
}
