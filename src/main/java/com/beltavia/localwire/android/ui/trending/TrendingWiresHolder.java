/*
 * ViewHolder for one trending section row: a title, a nested RecyclerView and a "view more" label.
 * bindModel chooses by category: ids 4 and 5 get a two-column grid with
 * TrendingDealsEventsAdapter, the rest get a vertical list with TrendingWiresAdapter. Lists of
 * more than 20 entries are paged 20 at a time, with trendingList and adapter kept as fields so the
 * "view more" click can find the next page. For categories 4 and 5 the click only reports the
 * category to the ResultCallback.
 */
package com.beltavia.localwire.android.ui.trending;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;

import java.util.List;
import java.util.stream.Collectors;

public class TrendingWiresHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rcvTrending)
    RecyclerView rcvTrending;
    @Bind(R.id.tv_view_more)
    TextView tvViewMore;
    /**
     * Full entry list of the last list-style model bound; the click handler pages through it.
     */
    List<TrendingData> trendingList;
    /**
     * Set only when the list has more than 20 entries; the click handler does nothing while it is
     * null.
     */
    TrendingWiresAdapter adapter;

    private Context context;

    private ResultCallback listener;

    public TrendingWiresHolder(Context context, View itemView, ResultCallback listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        ButterKnife.bind(this, itemView);
    }

    public void bindModel(final TrendingModel trendingModel) {
        tvTitle.setText(trendingModel.getCategoryname() + "");

        // Categories 4 and 5 are shown as a grid and "view more" is handed to the listener
        if (trendingModel.getCatgid() != 4 && trendingModel.getCatgid() != 5) {
            trendingList = trendingModel.getTrendingDataList();
            rcvTrending.setLayoutManager(new LinearLayoutManager(context));
            // Exactly 20 entries still counts as one page, so "view more" stays hidden.
            if (trendingList.size() <= 20) {
                tvViewMore.setVisibility(View.GONE);
                rcvTrending.setAdapter(new TrendingWiresAdapter(context, trendingList));
            } else {
                tvViewMore.setVisibility(View.VISIBLE);

                try {
                    // Show the first page of 20; the rest is added through "view more"
                    if (trendingList != null && Stream.of(trendingList).limit(20) != null) {
                        adapter = new TrendingWiresAdapter(context, Stream.of(trendingList).limit(20).toList());
                        rcvTrending.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } else {

            tvViewMore.setVisibility(View.VISIBLE);
            rcvTrending.setLayoutManager(new GridLayoutManager(context, 2));
            rcvTrending.setAdapter(new TrendingDealsEventsAdapter(context, trendingModel.getTrendingDataList(), trendingModel.getCatgid()));
        }


        // Worked paging for 45 entries: the adapter starts with 20, the first click skips 20 and
        // adds 20 (40 shown), the second skips 40 and adds 5, and 45 equals the list size, so the
        // label hides.
        tvViewMore.setOnClickListener(view -> {
            if (trendingModel.getCatgid() != 4 && trendingModel.getCatgid() != 5) {
                if (adapter != null) {
                    List<TrendingData> nextPage = trendingList
                            .stream()
                            .skip(adapter.getItemCount())
                            .limit(20)
                            .collect(Collectors.toList());
                    adapter.addItems(nextPage);
                    if (adapter.getItemCount() == trendingList.size())
                        tvViewMore.setVisibility(View.GONE);
                }
            } else {
                // Passes the category id and true; what happens next is up to the listener
                // supplied by TrendingSectionsAdapter.
                listener.onResult(trendingModel.getCatgid(), true);
            }
        });

    }

}
