/*
 * Shows the comments and likes pager and keeps the comment count in the first tab's title up to
 * date. For its lifetime it puts itself into the static CommentsFragment.connectionListener, saves
 * the previous listener in caller and forwards every update to it. On destroy it restores that
 * listener.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.CommentsPagerAdapter;
import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.listeners.ConnectionListener;

/**
 * A post's comments and likes, two tabs over the caller's extras (post_id, user_id, position,
 * LikeCount, CommentCount, uid, image, name, uniqueId); "pager" 1 opens on the likes. It stands
 * between CommentsFragment and the caller's listener, so the comments tab's title follows each
 * comment added or deleted here.
 */
public class CommentsActivity extends AppCompatActivity implements ConnectionListener {

    private ConnectionListener caller;
    private TabLayout tabLayout;
    private int commentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_friends);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        ((TextView) findViewById(R.id.title)).setText("");
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without extras an empty bundle is used, so both counts read 0 and the pager opens on tab
        // 0.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        viewPager.setAdapter(new CommentsPagerAdapter(this, getSupportFragmentManager(), extras));
        tabLayout.setupWithViewPager(viewPager);
        commentCount = extras.getInt("CommentCount");
        tabLayout.getTabAt(0).setText(commentCount + " Comments");
        tabLayout.getTabAt(1).setText(extras.getInt("LikeCount") + " Likes");
        viewPager.setCurrentItem(extras.getInt("pager", 0));
        // The old listener must be read before this activity replaces it, or the chain back to the
        // caller is lost.
        caller = CommentsFragment.connectionListener;
        CommentsFragment.connectionListener = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restoring only while this activity is still the listener keeps a newer screen that
        // installed itself later from being overwritten.
        if (CommentsFragment.connectionListener == this) {
            CommentsFragment.connectionListener = caller;
        }
    }

    /** A comment added (added true) or deleted here. */
    @Override
    public void onStatusUpdated(boolean added, int position, boolean refresh) {
        // Example: a tab showing "5 Comments" reads "6 Comments" after an add and "4 Comments"
        // after a delete.
        commentCount += added ? 1 : -1;
        tabLayout.getTabAt(0).setText(commentCount + " Comments");
        // caller is null when nothing was listening before this screen opened.
        if (caller != null) {
            caller.onStatusUpdated(added, position, refresh);
        }
    }

    // CommentsFragment and its adapter report through onStatusUpdated only.
    @Override
    public void onPeerStateChanged(boolean forceRefresh, int userId) {
    }

    @Override
    public void onSyncChanged(boolean syncing, int userId) {
    }
}
