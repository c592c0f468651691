/*
 * Fills one home-feed row with a horizontal strip of deals near the user, and shows the row only
 * when the server returns some. loadDeals builds parallel key and value arrays from stored
 * preferences, sends them through the API service and hands the response body to showResults.
 * showResults parses resultSet with Gson into DealModel objects and attaches a DealsEventsAdapter.
 * A non-zero status, an empty resultSet or any parse error hides the row instead.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.DealsEventsAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DealsHolder extends RecyclerView.ViewHolder {
    /**
     * Not changed here, so each request sends deal_id as -1.
     */
    private int itemId = -1;
    @Bind(R.id.deals)
    RecyclerView list;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.llDeal)
    LinearLayout llDeal;
    @Bind(R.id.space)
    View space;

    public DealsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The row starts hidden so it takes no space before a request succeeds.
        hideContent();
    }

    private void hideContent() {
        llDeal.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
    }

    /**
     * The flag picks both the title and the model type; loadDeals always passes true.
     */
    private void showResults(Activity activity, String response, boolean isDeal) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);

            // A missing resultSet throws, and the catch below hides the row.
            if (jsonObject.getJSONArray("resultSet").length() > 0) {
                List<?> finalList;
                if (isDeal) {
                    title.setText(R.string.txt_deals_around);
                    finalList = new Gson().fromJson(jsonObject.getJSONArray("resultSet").toString(),
                            new TypeToken<ArrayList<DealModel>>() {
                            }.getType());
                } else {
                    title.setText(R.string.txt_events_around);
                    finalList = new Gson().fromJson(jsonObject.getJSONArray("resultSet").toString(),
                            new TypeToken<ArrayList<EventModel>>() {
                            }.getType());
                }
                showContent();
                list.setAdapter(new DealsEventsAdapter(activity, finalList, isDeal));
            } else {
                hideContent();
            }

        } catch (Exception e) {
            hideContent();
            e.printStackTrace();
        }
    }

    private void showContent() {
        llDeal.setVisibility(View.VISIBLE);
        space.setVisibility(View.GONE);
    }

    public void loadDeals(final Activity activity) {
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Clearing the adapter keeps results from an earlier load off screen while the new request
        // runs.
        list.setAdapter(null);
        String[] k = {
                "user_id",
                "session_id",
                "lat",
                "longtd",
                "radius",
                "direction",
                "search_string",
                "deal_id",
                "count"
        };
        // The preference holds "lat,lng": "12.5, 77.6" gives "12.5" and "77.6" after trim, and the
        // default "0,0" sends zeros. A value without a comma makes index 1 throw before any
        // request is sent.
        String LatLng = PrefUtils.getString(activity.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        // Order matches k: radius 100, direction 0, an empty search text, the itemId, and count
        // 15.
        String[] v = {
                PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                (LatLng.split(","))[0],
                (LatLng.split(","))[1].trim(),
                "100",
                "0",
                "",
                itemId + "",
                "15",
        };

        MyApplication.getApiService().getDealsAround(AppUtils.toStringMap(k, v)).enqueue(
                new ApiCallback(new ResultListener() {
                    @Override
                    public void onResult(String response, int statusCode, Throwable error) {
                        // Status 0 marks success for this listener; anything else hides the row.
                        if (statusCode == 0) {
                            showResults(activity, response, true);
                        } else {
                            hideContent();
                        }
                    }
                }, null, false, activity, ""));
    }
}
