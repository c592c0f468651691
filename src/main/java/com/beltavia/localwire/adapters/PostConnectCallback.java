/*
 * When the connect request succeeds, the post is marked enabled and the row's connect button is
 * hidden. A failure changes neither. The adapter passed in is not stored.
 */
package com.beltavia.localwire.adapters;

import android.view.View;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

class PostConnectCallback implements ResultCallback {
    final FeedPost post;
    final SearchAroundAdapter.PostHolder holder;

    PostConnectCallback(SearchAroundAdapter searchAroundAdapter, FeedPost post, SearchAroundAdapter.PostHolder holder) {
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void onResult(Object result, boolean isSuccess) {
        if (isSuccess) {
            post.setEnabled(true);
            holder.connect.setVisibility(View.GONE);
        }
    }

}
