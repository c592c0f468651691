/*
 * Lists the home screen's categories in a RecyclerView, with one fixed-width cell per BannerItem
 * showing its title and image. The cell width comes from the screen width measured when a holder
 * is created and is applied to each bound row. A tap either opens CategorySearchActivity for the
 * item's tag or, for any other target screen, reports that target name through the caller's
 * ResultCallback.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.category.CategorySearchActivity;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.BannerItem;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryViewHolder> {

    private final List<BannerItem> categories;
    private final Context context;
    /**
     * Written by onCreateViewHolder and read by onBindViewHolder. A holder is created before it
     * can be bound, so the value is set by the time of the first bind.
     */
    private int screenWidth;

    private ResultCallback clickListener;

    public HomeCategoryAdapter(Context context, List<BannerItem> categories, ResultCallback clickListener) {
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.profile_pic)
        CircularImageView profilePic;
        @Bind(R.id.profile_name)
        MyTextview profileName;
        @Bind(R.id.ll)
        LinearLayout ll;


        CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * The cell width is the integer quarter of the screen width: 1080 pixels gives 270, and 1082
     * also gives 270. A null item gets only that width; no text, image or click listener is set
     * for it here.
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // four categories fit across the screen
        holder.ll.getLayoutParams().width = screenWidth / 4;
        BannerItem categoryItem = categories.get(position);
        if (categoryItem != null) {
            holder.profileName.setText(categoryItem.getTitle());
            AppUtils.loadProfileImage(context, categoryItem.getImagePath(), holder.profilePic);


            holder.itemView.setOnClickListener(v -> {
                // The target is matched to "Search" ignoring case, and the tag is trimmed before
                // it is passed as the "hash_tag_value" extra.
                if (categoryItem.getTargetScreen().equalsIgnoreCase("Search")) {
                    Intent intent = new Intent(context, CategorySearchActivity.class);
                    intent.putExtra("hash_tag_value", categoryItem.getCatTag().trim());
                    context.startActivity(intent);
                } else {
                    // When no listener was given, taps on non-search targets do nothing.
                    if (clickListener != null) {
                        clickListener.onResult(categoryItem.getTargetScreen(), true);
                    }
                }


            });
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cast to Activity to reach its window manager. If the adapter was built
        // with a context that is not an Activity, this throws ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_each_category, parent, false));
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


}
