/*
 * Holds the post list for the more-videos screens and shows it as video rows and ad banner rows.
 * Posts arrive through setItems or appendItems, which insert placeholder posts titled "ads" into
 * each batch. getItemViewType maps those to type 2, built as a BannerViewHolder, and every other
 * post to a MoreVideosViewHolder. Successful results from a video row are forwarded to the
 * callback given at construction.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.home.BannerViewHolder;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.model.FeedPost;

import h.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class MoreVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements a {

    private Context context;
    private List<FeedPost> items = new ArrayList<>();
    private Activity activity;

    private OnPostSelectedListener callback;
    private ResultCallback actionListener;
    private Fragment fragment;
    private String source;

    /**
     * fragment is checked by type: an OnPostSelectedListener becomes the callback handed to each
     * video holder, and only a Fragment is kept in the fragment field; otherwise either stays
     * null.
     */
    public MoreVideosAdapter(Context context, Activity activity, String source, Object fragment, ResultCallback callback) {
        this.activity = activity;
        this.context = context;
        new PeopleDbHelper(context);
        this.source = source;

        if (fragment instanceof OnPostSelectedListener) {

            setCallback((OnPostSelectedListener) fragment);
        }

        if (fragment instanceof Fragment)
            this.fragment = (Fragment) fragment;


        this.actionListener = callback;
    }

    // Inserts an ad placeholder at every fourth position
    private void addAds(List<FeedPost> items) {
        // Insertions shift the list, so 8 posts become P0 P1 P2 P3 ad P4 P5 P6 ad P7, and 4 or
        // fewer get no ad. The passed list itself is changed.
        for (int i = 1; i < items.size(); i++) {
            if (i % 4 == 0) {
                FeedPost post = new FeedPost();
                post.title = "ads";
                items.add(i, post);
            }
        }
    }

    private void setCallback(OnPostSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Marks each new post "feed", adds ads within this batch only, and notifies the whole grown
     * range: a batch of 15 after one shown row becomes 19 rows inserted from position 1. Null or
     * empty input does nothing.
     */
    public void appendItems(List<FeedPost> items) {
        if (items != null && items.size() > 0 && this.items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).title = "feed";
            }

            int oldSize = this.items.size();
            addAds(items);
            this.items.addAll(items);
            notifyItemRangeInserted(oldSize, this.items.size() - oldSize);
        }
    }

    /**
     * Replaces all rows and inserts ads into the passed list itself; the posts keep their own
     * titles, and only "ads" selects the banner type.
     */
    public void setItems(List<FeedPost> list) {
        items.clear();
        addAds(list);
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Object b(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null post or an empty title counts as a video row.
        if (items.get(position) != null &&
                !TextUtils.isEmpty(items.get(position).title) &&
                items.get(position).title.equalsIgnoreCase("ads")) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MoreVideosViewHolder) {
            ((MoreVideosViewHolder) viewHolder).bindVideoItem(items, position, (type, data, success) -> {
                if (success) {
                    actionListener.onResult(data, true);
                }
            });
        } else if (viewHolder instanceof BannerViewHolder) {
            final BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
            bannerViewHolder.loadBanner(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == 2) {
            View bannerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add, viewGroup, false);
            viewHolder = new BannerViewHolder(bannerView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_videos_holder, viewGroup, false);

            viewHolder = new MoreVideosViewHolder
                    (
                            context,
                            activity,
                            source,
                            this,
                            callback,
                            false,
                            true,
                            false,
                            true,
                            fragment,
                            itemView
                    );
        }

        return viewHolder;
    }

    /**
     * Adds one to the given position; the screens use the result as their scroll target.
     */
    public int positionForDisplay(int pos) {
        return pos + 1;
    }
}
