/*
 * Feeds a RecyclerView from a list of TrendingData, one row per entry, showing its title and an
 * image loaded by ImageLoaderHelper. Tapping a row opens a detail screen with the entry's source
 * id. The single type passed at construction decides, for every row, whether that is the deal
 * screen or the event screen.
 */
package com.beltavia.localwire.android.ui.trending;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DealDetailActivity;
import com.beltavia.localwire.activity.EventDetailActivity;
import com.beltavia.localwire.commonoperations.ImageLoaderHelper;

import java.util.List;

public class TrendingDealsEventsAdapter extends RecyclerView.Adapter<TrendingDealsEventsAdapter.ViewHolder> {

    private List<TrendingData> items;
    private Context context;
    private int type;

    /**
     * items is kept by reference and read directly by getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    TrendingDealsEventsAdapter(Context context, List<TrendingData> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TrendingData item = items.get(position);

        // The empty-string prefix makes a null title show as the text null rather than passing
        // null to setText.
        holder.tvTrendingTitle.setText("" + item.getTitle());
        ImageLoaderHelper.getInstance().displayImage(context, item.getImagepath(), holder.imvTrending);

        holder.itemView.setOnClickListener(view -> {
            // type 5 entries are deals, everything else is an event
            if (type == 5) {
                Intent i = new Intent(context, DealDetailActivity.class);
                // Both branches send the same three extras, post_id, from_trending and from; only
                // the target activity differs.
                i.putExtra("post_id", item.getSourceid()).putExtra("from_trending", true).putExtra("from", 101);
                context.startActivity(i);

            } else {
                Intent i = new Intent(context, EventDetailActivity.class);
                i.putExtra("post_id", item.getSourceid()).putExtra("from_trending", true).putExtra("from", 101);
                context.startActivity(i);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself, while parent still supplies
        // its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_deals_events, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imv_trending)
        ImageView imvTrending;
        @Bind(R.id.tv_trending_title)
        TextView tvTrendingTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
