/*
 * Acts on the result of a post's menu action for one row. On success the result string picks the
 * step: "deleted" removes the post from the list the adapter shows, "add_delete_fav" broadcasts
 * the favorite state, and "edit" passes the post to the holder's connectListener. Each change to
 * the list is followed by a notify call on holder.listener. On failure only a favorite result is
 * handled.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

import java.util.List;

class ActionCallback implements ResultCallback {
    final MoreVideosViewHolder holder;
    final List list;
    final int position;
    final FeedPost item;

    ActionCallback(MoreVideosViewHolder holder, List list, int position, FeedPost item) {
        this.holder = holder;
        this.list = list;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onResult(Object data, boolean success) {
        if (success) {

            // A successful result must carry a String; any other type fails this cast.
            String result = (String) data;
            if (result.equalsIgnoreCase("deleted")) {
                // The post is looked up in the list when the result arrives, so a list shifted
                // since the menu opened still loses the right entry.
                int index = list.indexOf(item);
                // indexOf gives -1 when the post is no longer in the list, and then nothing is
                // removed or notified.
                if (index >= 0) {
                    list.remove(index);
                    holder.listener.notifyItemRemoved(index);
                    // The remaining rows from index onward are rebound so their positions stay
                    // correct.
                    holder.listener.notifyItemRangeChanged(index, list.size());
                }

            } else if (result.equalsIgnoreCase("add_delete_fav")) {
                // The broadcast carries false when favorite is 0 and true for any other value.
                if (item.getFavorite() == 0) {
                    holder.broadcastFavorite(item.getPostId(), false);
                } else {
                    holder.broadcastFavorite(item.getPostId(), true);
                }
                // Only on the favorites tab does an unfavorited post leave the list; trim lets a
                // padded tab name still match.
                if (holder.sourceTab.trim().equals("FavPostsFragment")) {
                    if (item.getFavorite() == 0) {
                        list.remove(item);
                        holder.listener.notifyDataSetChanged();
                    }
                }
            } else if (result.equalsIgnoreCase("edit")) {
                if (holder.connectListener != null)
                    holder.connectListener.onPostSelected(item);
            }
        } else if (data instanceof String) {
            // Inverts the flag, 0 becoming 1 and any other value 0, then redraws every row.
            if (((String) data).equalsIgnoreCase("add_delete_fav")) {
                if (item.getFavorite() == 0) {
                    item.setFavorite(1);
                } else {
                    item.setFavorite(0);
                }
                holder.listener.notifyDataSetChanged();
            }
        }
    }
}
