package com.beltavia.localwire.adapters;

import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

class PostActionCallback implements ResultCallback {
    final int position;
    final FeedPost post;
    final SearchAroundAdapter adapter;

    PostActionCallback(SearchAroundAdapter adapter, int position, FeedPost post) {
        this.adapter = adapter;
        this.position = position;
        this.post = post;
    }

    /**
     * A deleted post is looked up in the list when the result arrives. The other results use the
     * position fixed when the callback is made; if earlier rows are removed first, it points at a
     * different post or goes out of range.
     */
    @Override
    public void onResult(Object result, boolean isSuccess) {
        if (isSuccess) {
            final String flag = (String) result;
            if (flag.equalsIgnoreCase("deleted")) {
                final int index = adapter.posts.indexOf(post);
                if (index >= 0) {
                    adapter.posts.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Rebinds the rows from the removed index onward so their stored positions move
                    // down.
                    adapter.notifyItemRangeChanged(index, adapter.posts.size());
                }
            } else if (flag.equalsIgnoreCase("add_delete_fav")) {
                // The favorite flag is expected to be already toggled locally, so 0 means it was
                // just unfavorited.
                if (adapter.posts.get(position).getFavorite() == 0) {
                    adapter.notifyFavorite(adapter.posts.get(position).getPostId(), false);
                } else
                    adapter.notifyFavorite(adapter.posts.get(position).getPostId(), true);

                //this is only for FavPostsFragment
                if (adapter.tabName.trim().equals("FavPostsFragment")) {
                    if (adapter.posts.get(position).getFavorite() == 0) {
                        adapter.posts.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (flag.equalsIgnoreCase("edit")) {
                if (adapter.listener != null) {
                    adapter.listener.onPostSelected(post);
                }
            }

        } else {
            // The local favorite toggle is undone when the request fails, restoring the earlier
            // state.
            if (result instanceof String && ((String) result).equalsIgnoreCase("add_delete_fav")) {
                if (adapter.posts.get(position).getFavorite() == 0) {
                    adapter.posts.get(position).setFavorite(1);
                } else {
                    adapter.posts.get(position).setFavorite(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
