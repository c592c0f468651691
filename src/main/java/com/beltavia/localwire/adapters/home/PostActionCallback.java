/*
 * Changes the shared post list and the holder's adapter when an action succeeds, or reverts the
 * post's favourite flag when a favourite request fails. It depends on the holder's postAdapter,
 * tabName, postListener and broadcastFavorite. postList must be the list whose changes those
 * adapter notifications report.
 */
package com.beltavia.localwire.adapters.home;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

import java.util.List;

/**
 * Handles the result of a delete, favourite or edit action on a post row, looking up the post's current list position.
 */
class PostActionCallback implements ResultCallback {
    final PostHolder holder;
    final List postList;
    final int position;
    final FeedPost post;

    PostActionCallback(PostHolder holder, List postList, int position, FeedPost post) {
        this.holder = holder;
        this.postList = postList;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onResult(Object obj, boolean isSuccess) {
        if (isSuccess) {
            // On success, obj must be a String status code. Any other type throws
            // ClassCastException at this cast.
            String statusCode = (String) obj;

            if (statusCode.equalsIgnoreCase("deleted")) {
                // The index is looked up again because earlier removals may have moved the post. A
                // post that is already gone (index -1) is ignored.
                int index = postList.indexOf(post);
                if (index >= 0) {
                    postList.remove(index);
                    holder.postAdapter.notifyItemRemoved(index);
                    // The range uses the list size after removal. For example, removing index 2
                    // from six posts notifies rows from 2 onward with a count of 5.
                    holder.postAdapter.notifyItemRangeChanged(index, postList.size());
                }
            } else if (statusCode.equalsIgnoreCase("add_delete_fav")) {
                // The post's flag already holds the requested state, since the failure branch
                // below flips it back. A value of 0 is broadcast as a removal, and any other value
                // as an addition.
                if (post.getFavorite() == 0) {
                    holder.broadcastFavorite(post.getPostId(), false);
                } else {
                    holder.broadcastFavorite(post.getPostId(), true);
                }

                // Only on the favourites tab does an unfavourited post leave the list. The whole
                // adapter is refreshed even when the post was not found.
                if (holder.tabName.trim().equals("FavPostsFragment") && post.getFavorite() == 0)

                {
                    int index = postList.indexOf(post);
                    if (index >= 0) {
                        postList.remove(index);
                    }
                    holder.postAdapter.notifyDataSetChanged();
                }
            }
            else if(statusCode.equalsIgnoreCase("edit")){
                // An edit result goes to the holder's postListener when one is set. Without a
                // listener it is dropped.
                if(holder.postListener!=null){
                    holder.postListener.onPostSelected(post);
                }
            }
        } else {

            // A failed favourite request flips the flag back: 0 becomes 1 and any other value
            // becomes 0. Failures with other codes, or with a non-String obj, change nothing.
            if (obj instanceof String) {
                if (((String) obj).equalsIgnoreCase("add_delete_fav")) {
                    if (post.getFavorite() == 0) {
                        post.setFavorite(1);
                    } else {
                        post.setFavorite(0);
                    }
                    holder.postAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
