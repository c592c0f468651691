/*
 * Finishes a like toggle on a video row. A non-empty server result reports the post's current like
 * state through the holder. An empty result rolls the local like count and flag back, then redraws
 * the adapter.
 */
package com.beltavia.localwire.adapters.home;

import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;

class VideoLikeCallback implements UserEventListener {
    final VideoHolder holder;
    final FeedPost post;

    VideoLikeCallback(VideoHolder holder, FeedPost post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onUserUpdated(String result, int msg_id) {
        if (result.length() > 0) {
            if (post.getLiked() == 0) {
                holder.notifyLikeChanged(post.getPostId(), false);
            } else {
                holder.notifyLikeChanged(post.getPostId(), true);
            }
        } else {
            // Example of the rollback: liked 0 with a count of 7 means an unlike was applied
            // locally, so the count returns to 8 and liked returns to 1.
            if (post.getLiked() == 0) {
                post.setLikeCount(post.getLikeCount() + 1);
                post.setLiked(1);
            } else {
                post.setLikeCount(post.getLikeCount() - 1);
                post.setLiked(0);
            }
            holder.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSelected(String Object) {
    }
}
