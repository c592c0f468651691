/*
 * Outer RecyclerView adapter that shows one row per trending category. The category id doubles as
 * the view type, so onCreateViewHolder picks the holder class from it, and onBindViewHolder passes
 * the whole TrendingModel to that holder. TrendingWiresHolder then builds a nested list or grid
 * from the model's entries, and receives the listener for its "view more" action. Sections only
 * accumulate: addSections appends and redraws everything.
 */
package com.beltavia.localwire.android.ui.trending;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TrendingSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, one entry per section; position n in the RecyclerView is sections.get(n).
     */
    private List<TrendingModel> sections = new ArrayList<>();
    private Context context;
    private ResultCallback listener;

    /**
     * The context is passed to every holder for inflation, layout managers and image loading; the
     * listener goes only to TrendingWiresHolder.
     */
    public TrendingSectionsAdapter(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getSectionCount() {
        return sections.size();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each section
     * twice.
     */
    public void addSections(List<TrendingModel> sections) {
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Returning catgid keeps holders of different categories in separate recycling pools: a catgid
     * 4 row is never rebound into a holder created for catgid 2.
     */
    @Override
    public int getItemViewType(int position) {
        return sections.get(position).getCatgid();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Dispatches on the holder class that onCreateViewHolder built for this view type; any
        // other holder type is left unbound.
        if (holder instanceof TrendingWiresHolder) {
            ((TrendingWiresHolder) holder).bindModel(sections.get(position));
        } else if (holder instanceof TrendingTopicsHashtagsHolder) {
            ((TrendingTopicsHashtagsHolder) holder).setData(sections.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type is the category id; categories 2 and 3 are topics and hashtags
        if (viewType == 2 || viewType == 3)
            return new TrendingTopicsHashtagsHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_topics_hashtags, parent, false));
        // Every category other than 2 and 3 falls through to here, e.g. catgid 1 gets a linear
        // list and catgid 4 a grid inside the same holder class.
        return new TrendingWiresHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_holder, parent, false), listener);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes if sections ahead of it are
        // inserted.
        return position;
    }
}
