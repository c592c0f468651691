/*
 * Inner RecyclerView adapter that lists the entries of one trending category, one row per
 * TrendingData. TrendingWiresHolder creates it with either the full list or a first page of 20 and
 * grows it through addItems. Each row shows a title, a "relative time | owner" line and an
 * optional image, and a tap opens DetailedPostActivity for the entry's source id. The list passed
 * in is kept and mutated in place, so the caller and the adapter share it.
 */
package com.beltavia.localwire.android.ui.trending;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.commonoperations.ImageLoaderHelper;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class TrendingWiresAdapter extends RecyclerView.Adapter<TrendingWiresAdapter.ViewHolder> {

    private Context context;
    /**
     * Same instance as the constructor argument; addItems appends to it, and getItemCount reads
     * its size.
     */
    private List<TrendingData> trendingList;

    TrendingWiresAdapter(Context context, List<TrendingData> trendingList) {
        this.context = context;
        this.trendingList = trendingList;

    }


    /**
     * Redraws every row; TrendingWiresHolder compares getItemCount after this call against the
     * full list size to decide when to hide "view more".
     */
    public void addItems(List<TrendingData> items) {
        trendingList.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Field names must match TrendingWiresAdapter$ViewHolder$$ViewBinder, which assigns them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_main)
        RelativeLayout rlMain;
        @Bind(R.id.linearlayout)
        RelativeLayout linearlayout;
        @Bind(R.id.tv_trending_title)
        TextView tvTrendingTitle;
        @Bind(R.id.tv_trending_time)
        MyTextview tvTrendingTime;
        @Bind(R.id.imv_trending)
        ImageView imvTrending;
        @Bind(R.id.frame)
        FrameLayout frame;


        ViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binder, so every @Bind field is set before onBindViewHolder
            // touches it.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(TrendingWiresAdapter.ViewHolder holder, int position) {
        TrendingData trendingModel = trendingList.get(position);

        // The empty-string concatenation always hands setText a String.
        holder.tvTrendingTitle.setText(trendingModel.getTitle() + "");
        // Builds e.g. "<formatted time> | <owner>" from the raw createddate string, which AppUtils
        // formats.
        holder.tvTrendingTime.setText(AppUtils.formatRelativeTime(trendingModel.getCreateddate()) + " | " + trendingModel.getOwner());

        // isEmpty is true for both null and "", and either hides the frame; visibility is set in
        // both branches so a recycled row never keeps the previous entry's image frame.
        if (!TextUtils.isEmpty(trendingModel.getImagepath())) {
            holder.frame.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayImage(context, trendingModel.getImagepath(), holder.imvTrending);
        } else {
            holder.frame.setVisibility(View.GONE);
        }

        // The lambda captures this position's entry, so a tap opens the entry the row showed when
        // last bound.
        holder.itemView.setOnClickListener(v -> {
            Intent postDetailIntent = new Intent(context, DetailedPostActivity.class);
            // DetailedPostActivity receives the source id under the "post_id" key, not trendid.
            postDetailIntent.putExtra("post_id", trendingModel.getSourceid());
            context.startActivity(postDetailIntent);
        });
    }

    @Override
    public TrendingWiresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for all rows; viewType is not used.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_wires, parent, false));
    }

    @Override
    public int getItemCount() {
        return trendingList.size();
    }


}
