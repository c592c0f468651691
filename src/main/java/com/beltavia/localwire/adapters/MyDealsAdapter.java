/*
 * Feeds a RecyclerView with deal cards. onBindViewHolder fills each row from a DealModel, loads
 * its two images and wires four click targets. The whole row opens MyDealDetailsActivity with the
 * deal as an extra, while the avatar, the name and the @ handle all call openProfile. The
 * description is shown first as plain text and then replaced with the MentionHighlighter's styled
 * version. Rows come from addDeals, which appends, or setDeals, which replaces the list.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.MyDealDetailsActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.ppltagging.MentionHighlighter;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDealsAdapter extends RecyclerView.Adapter<MyDealsAdapter.DealHolder> {
    /**
     * Starts empty. setDeals may replace it with the caller's list, even null, which getItemCount
     * treats as zero rows.
     */
    private List<DealModel> deals;
    /**
     * Built with an empty query in the constructor and not replaced anywhere in this class.
     */
    private MentionHighlighter highlighter;
    Activity activity;

    public MyDealsAdapter(Activity activity) {
        this.activity = activity;
        deals = new ArrayList<>();
        highlighter = new MentionHighlighter("");

    }

    /**
     * Styles str through the highlighter and sets it as spannable text. The size argument is the
     * userIdTextsize dimension in pixels, truncated to int.
     */
    private void setHighlightedText(TextView tv, int i, String str) {
        tv.setText(highlighter.highlightNames(str, i, (int) activity.getResources().getDimension(R.dimen.userIdTextsize)), TextView.BufferType.SPANNABLE);

    }
    /**
     * Adds to whatever list is current, including one handed in through setDeals, then redraws all
     * rows.
     */
    public void addDeals(List<DealModel> deals1) {
        deals.addAll(deals1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DealHolder dealHolder, int i) {
        final DealModel deal = deals.get(i);
        if (deal != null) {
            dealHolder.dealTitle.setText(deal.getTitle());
            dealHolder.contentText.setText(deal.getDesc());
            dealHolder.profileName.setText(deal.getDisplayName());
            dealHolder.location_name.setText("@"+deal.getUniqueId());
            dealHolder.actualPrice.setText(deal.getActualPrice());
            // OR keeps the view's other paint flags while adding strike-through to the original
            // price. The flag is set on every bind and never cleared, so every row shows that
            // price struck.
            dealHolder.actualPrice.setPaintFlags(dealHolder.actualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            dealHolder.dealPrice.setText(deal.getDealPrice());
            AppUtils.loadImage(activity,deal.getImagePath(),dealHolder.contentImage);
            AppUtils.loadProfileImage(activity,deal.getProfilePic(),dealHolder.profilepic);

            // Each listener captures this row's deal, so all four are set again on every bind to
            // stop a recycled row acting on a previous deal.
            dealHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, MyDealDetailsActivity.class);
                    intent.putExtra("deal",deal);
                    activity.startActivity(intent);
                }
            });


            dealHolder.profilepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });
            dealHolder.profileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });
            dealHolder.location_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(deal);
                }
            });
            // Overrides the plain description set above with the highlighted text.
            setHighlightedText(dealHolder.contentText, 0, deal.getDesc());
        }
    }

    @Override
    public DealHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DealHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adap_deal_layout, viewGroup, false));
    }
    /**
     * Starts ProfileActivity for the deal's owner, passing the display name, owner id, picture URL
     * and user type as extras, with isFromDashboard set to false.
     */
    public void openProfile(DealModel postModel){
        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.putExtra("ProfileName", postModel.getDisplayName());
        profileIntent.putExtra("UserId", postModel.getDealOwner());
        profileIntent.putExtra("ProfilePicUrl", postModel.getProfilePic());
        profileIntent.putExtra("isBusinessUser", postModel.getUserType());
        profileIntent.putExtra("isFromDashboard", false);
        activity.startActivity(profileIntent);
    }
    /**
     * Keeps the given list object itself, so later addDeals calls change that same list.
     */
    public void setDeals(List<DealModel> dealModels) {
        this.deals = dealModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<DealModel> list = this.deals;
        return list != null ? list.size() : 0;
    }

    class DealHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.profilepic)
        CircularImageView profilepic;
        @Bind(R.id.profile_name)
        TextView profileName;
        @Bind(R.id.content_image)
        ImageView contentImage;
        @Bind(R.id.deal_title)
        TextView dealTitle;
        @Bind(R.id.content_text)
        EllipsizeTextView contentText;
        @Bind(R.id.location_name)
        MyTextview location_name;
        @Bind(R.id.actual_price)
        TextView actualPrice;
        @Bind(R.id.deal_price)
        TextView dealPrice;


        /**
         * ButterKnife.bind fills the annotated fields through the matching binder; until it runs
         * they are null.
         */
        public DealHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
