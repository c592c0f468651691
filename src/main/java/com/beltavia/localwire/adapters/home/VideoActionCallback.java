/*
 * Applies the outcome of a video row action. Deletes and favourite changes edit postList and
 * notify holder.adapter, an edit is passed to the holder's feedCallback, and a failed favourite
 * request restores the flag. Each branch is chosen by a case-insensitive match on the string
 * status code.
 */
package com.beltavia.localwire.adapters.home;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

import java.util.List;

/**
 * Handles the result of a delete, favourite or edit action on a video row, locating the post's
 * current list position when the result arrives.
 */
class VideoActionCallback implements ResultCallback  {
    final VideoHolder holder;
    final List postList;
    final int position;
    final FeedPost post;

    VideoActionCallback(VideoHolder holder, List postList, int position, FeedPost post) {
        this.holder = holder;
        this.postList = postList;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onResult(Object obj, boolean isSuccess) {
        if (isSuccess) {
            String statusCode = (String) obj;

            if (statusCode.equalsIgnoreCase("deleted")) {
                // The position is found by lookup when the result arrives. If the post is no
                // longer in the list nothing is removed, but holder.a() still runs.
                int index = postList.indexOf(post);
                if (index >= 0) {
                    postList.remove(index);
                    holder.adapter.notifyItemRemoved(index);
                    holder.adapter.notifyItemRangeChanged(index, postList.size());
                }
                holder.a();
            } else if (statusCode.equalsIgnoreCase("add_delete_fav")) {
                // The flag already holds the requested state. A value of 0 is reported as removed,
                // and any other value as added.
                if (post.getFavorite() == 0) {
                    holder.notifyFavoriteChanged(post.getPostId(), false);
                } else {
                    holder.notifyFavoriteChanged(post.getPostId(), true);
                }

                if (holder.sourceTag.trim().equals("FavPostsFragment") && post.getFavorite() == 0)

                {
                    // remove(Object) drops the first element equal to the post. The adapter is
                    // refreshed whether or not a match was found.
                    postList.remove(post);
                    holder.adapter.notifyDataSetChanged();
                }
            }
            else if(statusCode.equalsIgnoreCase("edit")){
                if(holder.feedCallback!=null){
                    holder.feedCallback.onPostSelected(post);
                }
            }
        } else {

            // A failed favourite request flips the flag back, 0 to 1 and any other value to 0,
            // then redraws the list. Other codes, or an obj that is not a String, leave everything
            // unchanged.
            if (obj instanceof String) {
                if (((String) obj).equalsIgnoreCase("add_delete_fav")) {
                    if (post.getFavorite() == 0) {
                        post.setFavorite(1);
                    } else {
                        post.setFavorite(0);
                    }
                    holder.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
