/*
 * Shows unique ids, each prefixed with "@", and passes a tapped id to a ResultCallback along with
 * true. The ids are copied from a LinkedHashSet at construction, so they keep the set's insertion
 * order, contain no duplicates, and ignore later changes to the set.
 */
package com.beltavia.localwire.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class UniqueIdsAdapter extends RecyclerView.Adapter<UniqueIdsAdapter.UniqueidsHolder> {

    /**
     * Private, final and filled only in the constructor, so positions stay stable for the
     * adapter's lifetime.
     */
    private final List<String> uniqueIds;
    private final ResultCallback listener;

    public UniqueIdsAdapter(Context context, LinkedHashSet<String> uniqueIds, ResultCallback listener) {
        this.listener = listener;
        this.uniqueIds = new ArrayList<>();
        this.uniqueIds.addAll(uniqueIds);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(UniqueidsHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tvUniq.setText("@" + uniqueIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always true.
                listener.onResult(uniqueIds.get(position), true);
            }
        });
    }

    @Override
    public UniqueidsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_uniq_ids, parent, false);
        return new UniqueidsHolder(view);
    }

    @Override
    public int getItemCount() {
        return uniqueIds.size();
    }

    class UniqueidsHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_uniq)
        MyTextview tvUniq;

        UniqueidsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
