/*
 * Sets up the connections screen in order: optional notification cleanup, the title, the back
 * control, then a FollowFriendsController bound to the list view.
 */
package com.beltavia.localwire.android.ui.connector;

import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.fragments.follow_friends.FollowFriendsController;
import com.beltavia.localwire.superlistview.SuperListview;

/**
 * The user's connections (the people in their circle), opened from a connection notification
 * ("from" 101). The list is loaded and paged by FollowFriendsController.
 */
public class ConnectorsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectors);
        // With the default of 100, only a caller that passes from=101 clears notifications.
        if (getIntent().getIntExtra("from", 100) == 101) {
            NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the one that
            // opened the screen.
            notifyMgr.cancelAll();
        }
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.connections));
        findViewById(R.id.backlayout).setOnClickListener(v -> finish());
        // The controller is not kept in a field. It is built once per onCreate and works through
        // the list it was given.
        new FollowFriendsController(this, (SuperListview) findViewById(R.id.list));
    }
}
