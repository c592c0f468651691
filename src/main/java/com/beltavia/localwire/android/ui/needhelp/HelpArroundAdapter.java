/*
 * RecyclerView adapter that shows a growing list of NeedHelp posts. Each row is a
 * HelpArroundHolder created with the adapter's context and showDetails flag. Items are only ever
 * appended, through addItems or appendItems.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.model.NeedHelp;

import java.util.ArrayList;
import java.util.List;

public class HelpArroundAdapter extends RecyclerView.Adapter<HelpArroundHolder> {

    private List<NeedHelp> items = new ArrayList<NeedHelp>();
    private Context context;
    private boolean showDetails;

    public void addItems(List<NeedHelp> post) {
        // Keeps the old size so only the new rows are announced. Adding three items to five
        // notifies positions 5 to 7.
        int initStart = items.size();
        items.addAll(post);
        notifyItemRangeInserted(initStart, items.size() - initStart);

    }

    public int size() {
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(HelpArroundHolder holder, final int position) {

        if (holder instanceof HelpArroundHolder) {

            final HelpArroundHolder arroundHolder = holder;
            // The holder gets the whole list plus the position, and a callback for actions taken
            // in the row.
            arroundHolder.bindItem(items, position, (action, obj, how) -> {

                if (how) {
                    if (action.equalsIgnoreCase("likes")) {

                    }
                }
            });


        }

    }

    public HelpArroundAdapter(Context context, boolean showDetails) {
        this.context = context;
        this.showDetails = showDetails;
    }

    @Override
    public HelpArroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HelpArroundHolder(context, this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_need_help_layout, parent, false), showDetails);
    }

    public void appendItems(List<NeedHelp> posts) {

        items.addAll(posts);
        // Unlike addItems, this redraws every row, not just the new ones.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row index, not the post.
        return position;
    }
}
