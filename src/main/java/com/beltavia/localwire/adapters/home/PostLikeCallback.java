/*
 * Finishes a like toggle on a post row. A non-empty result broadcasts the post's current like
 * state through the holder. An empty result undoes the local change to the like count and flag,
 * then redraws the adapter.
 */
package com.beltavia.localwire.adapters.home;

import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;

class PostLikeCallback implements UserEventListener {
    final PostHolder holder;
    final FeedPost post;

    PostLikeCallback(PostHolder holder, FeedPost post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onUserUpdated(String result, int msg_id) {
        if (result.length() > 0) {
            if (post.getLiked() == 0) {
                holder.broadcastLike(post.getPostId(), false);
            } else {
                holder.broadcastLike(post.getPostId(), true);
            }
        } else {
            // This rollback reverses the earlier toggle. For example, liked 0 with a count of 4
            // means an unlike was applied locally, so the count goes back to 5 and liked back to
            // 1.
            if (post.getLiked() == 0) {
                post.setLikeCount(post.getLikeCount() + 1);
                post.setLiked(1);
            } else {
                post.setLikeCount(post.getLikeCount() - 1);
                post.setLiked(0);
            }
            holder.postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSelected(String Object) {
    }
}
