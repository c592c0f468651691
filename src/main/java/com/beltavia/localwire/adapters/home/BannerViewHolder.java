/*
 * Manages a feed row that holds a banner ad. loadBanner shrinks two spacer layouts to 5dp,
 * destroys and removes any AdView left in the container by an earlier call, then adds a new banner
 * and loads it. The constructor must run first, because loadBanner uses the three views it looks
 * up.
 */
package com.beltavia.localwire.adapters.home;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beltavia.localwire.R;

public class BannerViewHolder extends RecyclerView.ViewHolder
{
    FrameLayout bannerContainer;
    RelativeLayout bannerSpace,bannerSpaceSecond;


    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerContainer =  (FrameLayout) itemView.findViewById(R.id.banner);
        bannerSpace=(RelativeLayout)itemView.findViewById(R.id.bannerspace);
        bannerSpaceSecond  =(RelativeLayout)itemView.findViewById(R.id.bannerspace1);

    }

    public void loadBanner(Context mContext){
        try {
            // TypedValue converts 5 density-independent pixels to physical pixels for the current
            // screen, and the cast truncates the result. On a display with density 2.0 this gives
            // 10 px.
            bannerSpace.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
            bannerSpaceSecond.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
            // The loop walks the children from last to first, so removeViewAt never shifts an
            // index still to be visited. Each old AdView is destroyed before it is removed, so
            // after a repeated call the container holds at most the one new AdView.
            for (int i = bannerContainer.getChildCount() - 1; i >= 0; i--) {
                View child = bannerContainer.getChildAt(i);
                if (child instanceof AdView) {
                    ((AdView) child).destroy();
                    bannerContainer.removeViewAt(i);
                }
            }
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");



            Log.e("addherethumb","check");
            bannerContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }
        catch (Exception e){
            // Any exception is only logged. The row keeps whatever state it had reached when the
            // failure happened.
            Log.e("error",""+e.toString());
        }
    }
}
