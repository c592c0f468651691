/*
 * On a successful result, marks the post enabled and hides the holder's connect view; a failed
 * result leaves both unchanged.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.view.View;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

class ConnectCallback implements ResultCallback {
    final MoreVideosViewHolder holder;
    final FeedPost item;

    ConnectCallback(MoreVideosViewHolder holder, FeedPost item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onResult(Object data, boolean success) {
        if (success) {
            item.setEnabled(true);
            holder.connect.setVisibility(View.GONE);
        }
    }
}
