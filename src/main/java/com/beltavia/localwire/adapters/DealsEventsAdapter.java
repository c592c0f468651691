/*
 * Shows either deals or events in one RecyclerView, using the same deals_list_item row for both,
 * with the kind fixed by showDeals at construction. onBindViewHolder casts each item to DealModel
 * or EventModel according to that flag, fills the row, and wires both the row and its button to
 * onItemClick. onItemClick reads the item at the holder's current adapter position and opens the
 * matching detail activity with the model as an extra. The list passed in is held by reference,
 * not copied.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DealDetailActivity;
import com.beltavia.localwire.activity.EventDetailActivity;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class DealsEventsAdapter extends RecyclerView.Adapter<DealsEventsAdapter.ItemHolder> {
    /**
     * Left untyped so one field can hold either model list; every element must match showDeals, or
     * the casts in onBindViewHolder and onItemClick throw ClassCastException.
     */
    private List<?> items;
    Activity activity;
    /**
     * Selects the model type, the detail screen and the button label; it never changes, so every
     * holder goes through the same bind branch.
     */
    private boolean showDeals;

    public DealsEventsAdapter(Activity activity, List<?> dealsList, boolean showDeals) {
        this.activity = activity;
        this.items = dealsList;
        this.showDeals = showDeals;
    }

    private void openDealDetail(DealModel dealModel) {
        Intent dealDetail = new Intent(activity, DealDetailActivity.class);
        dealDetail.putExtra("deal", dealModel);
        activity.startActivity(dealDetail);
    }

    private void openEventDetail(EventModel eventModel) {
        Intent eventDetail = new Intent(activity, EventDetailActivity.class);
        eventDetail.putExtra("event", eventModel);
        activity.startActivity(eventDetail);
    }

    /**
     * Uses the same flag as binding, so the cast matches the model that was shown in the row.
     */
    private void onItemClick(int position) {
        if(showDeals) {
            DealModel dealModel = (DealModel) items.get(position);
            openDealDetail(dealModel);
        } else {
            EventModel eventModel = (EventModel) items.get(position);
            openEventDetail(eventModel);
        }
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        if(showDeals) {
            DealModel deal = (DealModel)items.get(position);
            // A null entry skips the view updates, but the click listeners and the button label
            // below are still set.
            if(deal != null) {

                // Setting the placeholder first stops a recycled row from showing the previous
                // item's image while the new one loads.
                holder.dealImage.setImageResource(R.drawable.photoview_placeholder);
                holder .dealText.setText(deal.getTitle());
                // The price block is hidden only when both prices parse to zero. For example, "0"
                // and "0.00" hide it, while "20" and "0" show it.
                if(AppUtils.parseDoubleSafe(deal.getActualPrice()) == 0 && AppUtils.parseDoubleSafe(deal.getDealPrice())==0){
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.actualPriceView.setText(deal.getActualPrice());
                    // The strike-through flag is OR-ed into the existing paint flags, so any other
                    // flags already set are kept.
                    holder.actualPriceView.setPaintFlags(holder.actualPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.dealPriceView.setText(deal.getDealPrice());
                }
                AppUtils.loadProfileImage(activity, deal.getProfilePic(), holder.profileImage);
                holder.profileNameView.setText(deal.getDisplayName());
                AppUtils.loadImageNoCache(activity, deal.getImagePath(), holder.dealImage);
                // Overwritten after the listeners are attached, so the button finally shows the
                // claim or buy string.
                holder.claimButton.setText(deal.getBookingFeeText());
            }
        } else {
            EventModel event = (EventModel)items.get(position);
            if(event != null) {
                holder.dealImage.setImageResource(R.drawable.photoview_placeholder);
                // Event rows never show a price.
                holder.priceLayout.setVisibility(View.GONE);
                // Gravity and padding (in pixels) are changed only for events. Deal rows never
                // reach this branch, so they are not reset there.
                holder.dealText.setGravity(Gravity.CENTER_VERTICAL);
                holder.dealText.setText(event.getTitle());
                holder.dealText.setPadding(5,0,0,7);
                AppUtils.loadProfileImage(activity, event.getProfilePic(), holder.profileImage);
                holder.profileNameView.setText(event.getDisplayName());
                AppUtils.loadImageNoCache(activity, event.getImagePath(), holder.dealImage);
                holder.claimButton.setText(event.getBookingFeeText());
            }

        }
        // Reads getAdapterPosition at click time rather than the bound position, so a row moved
        // after binding opens its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(holder.getAdapterPosition());
            }
        });
        holder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(holder.getAdapterPosition());
            }
        });
        // Runs last, so the label depends only on showDeals.
        if(showDeals) {
            holder.claimButton.setText(activity.getString(R.string.claim));
        } else {
            holder.claimButton.setText(activity.getString(R.string.buy));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.deals_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Finds each view once per inflated row; the same fields serve both deal and event binding.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView dealText;
        ImageView dealImage;
        MyButton claimButton;
        TextView dealPriceView;
        TextView actualPriceView;
        TextView profileNameView;
        CircularImageView profileImage;
        View priceLayout;

        ItemHolder(View itemView) {
            super(itemView);
            dealText = (TextView) itemView.findViewById(R.id.deal_text);
            dealImage = (ImageView)itemView.findViewById(R.id.deal_image);
            claimButton = (MyButton)itemView.findViewById(R.id.deal_claim);
            dealPriceView = (TextView)itemView.findViewById(R.id.deal_price);
            actualPriceView = (TextView) itemView.findViewById(R.id.actual_price);
            priceLayout = itemView.findViewById(R.id.llPriceLayout);
            profileImage = (CircularImageView)itemView.findViewById(R.id.profilepic);
            profileNameView = (TextView)itemView.findViewById(R.id.profile_name);
        }
    }
}
