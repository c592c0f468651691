/*
 * Reacts to a like action on one post: onUserUpdated either broadcasts the current like state or,
 * given empty data, toggles it locally; onUserSelected does nothing.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;

class LikeCallback implements UserEventListener {
    final MoreVideosViewHolder holder;
    final FeedPost item;

    LikeCallback(MoreVideosViewHolder holder, FeedPost item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onUserUpdated(String data, int position) {
        // Non-empty data broadcasts the post's like state, false when liked is 0; data must not be
        // null.
        if (data.length() > 0) {
            if (item.getLiked() == 0) {
                holder.broadcastLike(item.getPostId(), false);
            } else {
                holder.broadcastLike(item.getPostId(), true);
            }
        } else {
            // Empty data toggles the like: liked 0 with 7 likes becomes liked 1 with 8, and back
            // again.
            if (item.getLiked() == 0) {
                item.setLikeCount(item.getLikeCount() + 1);
                item.setLiked(1);
            } else {
                item.setLikeCount(item.getLikeCount() - 1);
                item.setLiked(0);
            }
            holder.listener.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSelected(String data) {
    }
}
