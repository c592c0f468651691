/*
 * Takes the result of a feed post's menu dialog and passes it on through the adapter. On success,
 * a "deleted" result broadcasts the removal and an "add_delete_fav" result broadcasts the post's
 * current favorite flag. On failure, a favorite toggle is flipped back and the list is redrawn. It
 * reads the adapter, post and position held by the FeedMenuClickListener that created it.
 */
package com.beltavia.localwire.adapters;

import com.beltavia.localwire.listeners.ResultCallback;

class FeedMenuCallback implements ResultCallback {
    final FeedMenuClickListener listener;

    FeedMenuCallback(FeedMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result, boolean success) {
        if(success){
            if(((String)result).equalsIgnoreCase("deleted")){
                listener.adapter.broadcastPostDeleted(
                        listener.adapter.posts.get(listener.position).getPostId());
            }else if(((String)result).equalsIgnoreCase("add_delete_fav")){
                // The flag already holds the new state, so 0 is broadcast as not-favorite and any
                // other value as favorite.
                if(listener.post.getFavorite()==0) {
                    listener.adapter.broadcastFavChanged(listener.post.getPostId(),false);
                }else {
                    listener.adapter.broadcastFavChanged(listener.post.getPostId(),true);
                }
                // The favorites screen redraws when the post is no longer a favorite.
                if(listener.adapter.sourceScreen.trim().equals("FavPostsFragment")
                        && listener.post.getFavorite() ==0)
                    listener.adapter.notifyDataSetChanged();
            }
        }else {
            // A failed favorite toggle is rolled back.
            if(result instanceof String && ((String)result).equalsIgnoreCase("add_delete_fav")){
                if(listener.post.getFavorite()==0) {
                    listener.post.setFavorite(1);
                }else {
                    listener.post.setFavorite(0);
                }
                listener.adapter.notifyDataSetChanged();
            }
        }
    }
}
