/*
 * Shows the home screen's category strip. loadCategories turns on the spinner and posts the stored
 * user and session ids to the "getCategories" endpoint, and the reply comes back into
 * showCategories. That method hides the spinner and shows the container, then parses the
 * "resultSet" array into BannerItem objects with Gson. It hands them, with the shared click
 * callback, to a new HomeCategoryAdapter on the inner RecyclerView.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.BannerItem;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeCategoriesHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.rcv_category)
    RecyclerView rcvCategory;
    @Bind(R.id.llCategories)
    LinearLayout llCategories;

    @Bind(R.id.progressCategory)
    ProgressBar progressBarCategory;

    private ResultCallback clickListener;

    public HomeCategoriesHolder(View view, ResultCallback clickListener) {
        super(view);
        // Binding has to happen before either method runs, since both use the annotated view
        // fields.
        ButterKnife.bind(this, view);
        this.clickListener = clickListener;
    }


    /**
     * The visibility changes come first, so the spinner is hidden even when parsing throws. An
     * empty "resultSet" sets no adapter, and any exception is printed and swallowed.
     */
    private void showCategories(Activity activity, String result) {
        progressBarCategory.setVisibility(View.GONE);
        llCategories.setVisibility(View.VISIBLE);
        try {
            JSONObject response = new JSONObject(result);
            if (response.getJSONArray("resultSet").length() > 0) {

                List<BannerItem> categoryList = new Gson()
                        .fromJson(response.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<BannerItem>>() {
                        }.getType());
                HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(activity, categoryList, clickListener);
                rcvCategory.setAdapter(homeCategoryAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCategories(Activity activity) {
        progressBarCategory.setVisibility(View.VISIBLE);

        HashMap<String, Object> hashMap = new HashMap<>();
        // Missing preferences fall back to empty strings, so the request is still sent.
        hashMap.put("user_id", PrefUtils.getString(activity.getString(R.string.PREF_USER_ID), ""));
        hashMap.put("session_id", PrefUtils.getString(activity.getString(R.string.PREF_SESSION_TOKEN), ""));

        // The callback passes the result straight to showCategories, cast to String, without
        // looking at isSuccess.
        ServerRequests.getInstance().fetchByEndpointName(activity, hashMap, (result, isSuccess) -> showCategories(activity, (String) result), false,
                "getCategories");
    }
}
