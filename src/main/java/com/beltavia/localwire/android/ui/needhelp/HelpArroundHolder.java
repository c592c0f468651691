/*
 * Holds one row of the help-request list and wires its status button and menu. bindItem takes the
 * shared item list and a position. Both click paths open the same operations menu and, on a
 * successful result, either mark the item completed (status 0) and refresh rows, or remove it from
 * the list and notify the adapter. The status button first checks that the stored user id matches
 * the item's owner, while the menu icon skips that check.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.listeners.FeedClickListener;
import com.beltavia.localwire.model.NeedHelp;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class HelpArroundHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.ll_main_help)
    LinearLayout llMainHelp;
    @Bind(R.id.menu)
    RelativeLayout menu;

    @Bind(R.id.btn_need_hrlp)
    MyButton btnNeedHrlp;
    @Bind(R.id.btn_complted)
    MyButton btnComplted;
    private Context context;
    private HelpArroundAdapter adapter;
    /**
     * Decides whether the menu icon is shown, and is set once per holder.
     */
    private boolean showMenu;


    public HelpArroundHolder(Context context, HelpArroundAdapter adapter, View view, boolean showMenu) {
        super(view);
        this.context = context;
        this.adapter = adapter;
        this.showMenu = showMenu;
        // Binding uses itemView, which RecyclerView.ViewHolder stores from the view passed to
        // super.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Listeners capture position at bind time; a deletion looks its item up again, so an earlier
     * removal does not make it take out the wrong row.
     */
    public void bindItem(final List<NeedHelp> items, int position, FeedClickListener listener) {
        HelpArroundOperations operations;
        final NeedHelp item = items.get(position);
        // A new operations object is made on every bind, tied to this row's layout and item. Its
        // own result callback does nothing.
        operations = new HelpArroundOperations(context, llMainHelp, item, (objects, isSuccess) -> {


        });
        if (showMenu) {

            menu.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
        }
        btnNeedHrlp.setOnClickListener(v -> {

            // Compares the stored user id with the item's owner, ignoring case. Anyone else gets a
            // toast and no menu.
            if (!PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(item.getUserId())) {
                AppUtils.showToastBottom(context, "Only post owner can change the status to completed.");
            } else {
                operations.showMenu(item, position, (o, isSucccess) -> {
                    if (isSucccess) {
                        // "completed" sets status 0 and refreshes from the position captured at
                        // bind time. Any other successful result is treated as a removal.
                        if (((String) o).equalsIgnoreCase("completed")) {
                            item.setStatus(0);
                            adapter.notifyItemRangeChanged(position, items.size());
                        } else {

                            // items and the adapter are updated separately, so both must stay in
                            // step for later positions to be correct. The item is looked up again,
                            // as an earlier removal may have shifted it.
                            int index = items.indexOf(item);
                            if (index >= 0) {
                                items.remove(index);
                                adapter.notifyItemRemoved(index);
                                adapter.notifyItemRangeChanged(index, items.size());
                            }


                        }
                    }

                });
            }
        });

        // Handles outcomes the same way as the status button, but with no owner check.
        this.menu.setOnClickListener(view ->
                operations.showMenu(item, position, (o, isSuccess) -> {
                    if (isSuccess) {
                        if (((String) o).equalsIgnoreCase("completed")) {
                            item.setStatus(0);
                            adapter.notifyItemRangeChanged(position, items.size());
                        } else {

                            // indexOf matches by equals, so if an equal item sits earlier in the
                            // list, that earlier entry is the one removed.
                            int index = items.indexOf(item);
                            if (index >= 0) {
                                items.remove(index);
                                adapter.notifyItemRemoved(index);
                                adapter.notifyItemRangeChanged(index, items.size());
                            }


                        }
                    }
                }));
    }



}
