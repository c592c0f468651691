/*
 * Holds the home screen's people-around section and fills it when populate is called. populate
 * loads the people list from the local database and shows the section with a horizontal
 * HomePeoplesArroundAdapter when the list is non-empty, and hides it otherwise. When follows empty
 * the adapter's list, its callback replaces the strip with the followed-all text. Both the see-all
 * link and the followed-all text open the follow-friends screen.
 */
package com.beltavia.localwire.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.FollowFriendsActivity;
import com.beltavia.localwire.commonoperations.PostAdapterOperations;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.utils.Logger;

import java.util.List;

public class PeoplesHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.deals)
    RecyclerView list;
    @Bind(R.id.llDeal)
    LinearLayout llDeal;
    @Bind(R.id.space)
    View space;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_see_all)
    TextView tvSeeAll;
    @Bind(R.id.followed_all)
    TextView followedAll;

   private PeopleDbHelper connectAdapter;

    /**
     * The section starts hidden, so nothing shows until populate finds people.
     */
    public PeoplesHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        hideDeals();
    }

    private void hideDeals() {
        llDeal.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
    }

    /**
     * The spacer stays hidden even when the section is shown.
     */
    private void showDeals() {
        llDeal.setVisibility(View.VISIBLE);
        space.setVisibility(View.GONE);
    }


    /**
     * Each call builds a fresh database helper and adapter, so calling it again replaces the
     * previous list and callback.
     */
    public void populate(final Context context) {
        connectAdapter= new PeopleDbHelper(context);
        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_pepople_arund));
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tvSeeAll.setOnClickListener(view -> context.startActivity(new Intent(context, FollowFriendsActivity.class)));
        List<PeopleUser> connectDataList = new PostAdapterOperations().getUnblockedFeeds(context,connectAdapter);
        Logger.log("connectDataList-->",""+connectDataList);
        // A null or empty result hides the whole section instead of showing an empty strip.
        if (connectDataList != null && connectDataList.size() > 0) {
            showDeals();
            list.setVisibility(View.VISIBLE);
            followedAll.setVisibility(View.GONE);
            HomePeoplesArroundAdapter homePeoplesArroundAdapter = new HomePeoplesArroundAdapter(context, connectDataList, (response, isSuccess) -> {
                // Runs only when the adapter reports that its last person was followed. The list
                // is hidden and the followed-all text takes its place.
                if (isSuccess) {
                    list.setVisibility(View.GONE);
                    followedAll.setVisibility(View.VISIBLE);
                    followedAll.setOnClickListener(view -> context.startActivity(new Intent(context, FollowFriendsActivity.class)));
                }
            });
            list.setAdapter(homePeoplesArroundAdapter);
        } else {
            hideDeals();
        }
    }


}
