/*
 * Shows one deal, either taken straight from the intent or loaded by its url id. Every action
 * waits until deal is set, because onClick ignores all taps but Back while it is null. Buying
 * always leads on to OrderConfirmationActivity, while calling and sharing each also post a click
 * count whose reply is ignored. Where the screen was opened from, kept in fromSource and
 * fromTrending, decides whether Back simply returns or rebuilds the task around the dashboard.
 */
package com.beltavia.localwire.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A deal: given as "deal" by the deal cards, or fetched by its url id ("post_id") when opened from
 * Trending, a push ("from" 101) or a link. The user can buy it, call the seller and share it.
 */
public class DealDetailActivity extends FragmentActivity implements View.OnClickListener {

    private DealModel deal;
    private int fromSource;
    private boolean fromTrending;

    private ImageView image, profileIcon;
    private TextView dealTitle, dealDescription, actualPrice, dealPrice, endDate, storeLocation, terms, profileName, emptyText;
    private Button postSubmit;
    private View callButton, emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        image = (ImageView) findViewById(R.id.image);
        profileIcon = (ImageView) findViewById(R.id.profile_icon);
        profileName = (TextView) findViewById(R.id.profile_name);
        dealTitle = (TextView) findViewById(R.id.deal_title);
        dealDescription = (TextView) findViewById(R.id.deal_description);
        actualPrice = (TextView) findViewById(R.id.actual_price);
        dealPrice = (TextView) findViewById(R.id.deal_price);
        endDate = (TextView) findViewById(R.id.tvEndDate);
        storeLocation = (TextView) findViewById(R.id.tvStoreLocation);
        terms = (TextView) findViewById(R.id.tvTerms);
        postSubmit = (Button) findViewById(R.id.post_submit);
        callButton = findViewById(R.id.btn_call);
        emptyView = findViewById(R.id.mywmptyView);
        emptyText = (TextView) findViewById(R.id.empty_text);
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        postSubmit.setOnClickListener(this);
        callButton.setOnClickListener(this);
        image.setOnClickListener(this);

        // Without a "from" extra the source is 100, the value onBackPressed treats as a normal
        // return. The value 101 also clears every notification this app has shown.
        fromSource = getIntent().getIntExtra("from", 100);
        fromTrending = getIntent().getBooleanExtra("from_trending", false);
        if (fromSource == 101) {
            NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notif.cancelAll();
        }
        // A parcelled deal takes priority over post_id; with neither there is nothing to show, and
        // the screen closes at once.
        deal = getIntent().getParcelableExtra("deal");
        if (deal != null) {
            showDeal();
        } else if (getIntent().getStringExtra("post_id") != null) {
            emptyText.setText("Loading...");
            loadDeal(getIntent().getStringExtra("post_id"));
        } else {
            finish();
        }
    }

    /**
     * A new map is built on each call, so each request can add its own keys without touching
     * another's.
     */
    private HashMap<String, Object> userParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        return params;
    }

    /**
     * The empty view keeps showing "Loading..." until a reply arrives. A deal is shown only for
     * status 0, message id 1 and at least one row, and the first row is used. Every other outcome,
     * including a parse error, falls through to "No deal found".
     */
    private void loadDeal(String dealUrlId) {
        HashMap<String, Object> params = userParams();
        params.put("deal_url_id", dealUrlId);
        params.put("source", 1);
        MyApplication.getApiService().getNotfDealDetails(params).enqueue(new ApiCallback((result, status, error) -> {
            if (status == 0 && !isFinishing()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray results = jsonObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1 && results.length() > 0) {
                        deal = new Gson().fromJson(results.getJSONObject(0).toString(), DealModel.class);
                        showDeal();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emptyText.setText("No deal found");
        }, null, false, this, ""));
    }

    /**
     * Hides the empty view and fills every field from deal. The button keeps its layout text
     * unless the deal has an action label, and the call button shows for any getCallButton value
     * other than 0.
     */
    private void showDeal() {
        emptyView.setVisibility(View.GONE);
        dealTitle.setText(deal.getTitle());
        dealDescription.setText(deal.getDesc());
        actualPrice.setText(deal.getActualPrice());
        dealPrice.setText(deal.getDealPrice());
        endDate.setText(deal.getEndDate());
        storeLocation.setText(deal.getStoreLocation());
        terms.setText(deal.getDealTerms());
        profileName.setText(deal.getDisplayName());
        AppUtils.loadProfileImage(this, deal.getProfilePic(), profileIcon);
        AppUtils.loadImage(this, deal.getImagePath(), image);
        if (!TextUtils.isEmpty(deal.getActionLabel())) {
            postSubmit.setText(deal.getActionLabel());
        }
        callButton.setVisibility(deal.getCallButton() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked before the null test, so it works while the deal is loading or after
        // loading failed; other taps are ignored until a deal is set.
        if (id == R.id.backlayout) {
            onBackPressed();
        } else if (deal == null) {
            return;
        } else if (id == R.id.post_submit) {
            buyDeal();
        } else if (id == R.id.btn_call) {
            // The dialer opens only when there is a contact number, but the click count is posted
            // either way.
            if (!TextUtils.isEmpty(deal.getDealContact())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + deal.getDealContact())));
            }
            HashMap<String, Object> params = userParams();
            params.put("deal_url_id", deal.getDealUrlId());
            params.put("source", "1");
            MyApplication.getApiService().dealCallClickCount(params).enqueue(new ApiCallback((result, status, error) -> {
            }, null, false, this, ""));
        } else if (id == R.id.share) {
            // The shared text is the title, the deal's own link built from getTextUrlId, and a
            // link to more deals, separated by blank lines.
            AppUtils.sendPlainTextIntent(this, deal.getTitle() + "\n\nhttp://www.neighborhub.example/deal/" + deal.getTextUrlId()
                    + "\n\nMore Deals: go.neighborhub.example/deals");
            HashMap<String, Object> params = userParams();
            params.put("deal_url_id", deal.getDealUrlId());
            params.put("source", "1");
            MyApplication.getApiService().dealShareClickCount(params).enqueue(new ApiCallback((result, status, error) -> {
            }, null, false, this, ""));
        } else if (id == R.id.image) {
            AppUtils.showImagePreview(this, deal.getImagePath());
        }
    }

    /**
     * OrderConfirmationActivity shows the outcome: with "order_status" it is a success.
     */
    private void buyDeal() {
        HashMap<String, Object> params = userParams();
        params.put("deal_id", deal.getDealsNo());
        params.put("deal_price", deal.getDealPrice());
        MyApplication.getApiService().buyDeal(params).enqueue(new ApiCallback((result, status, error) -> {
            // The confirmation opens on every outcome and starts with the deal shown here. Only
            // status 0 with message id 1 replaces that deal with the reply's first row and adds
            // order_status. If reading that row throws, the deal extra is left as it was and no
            // status is added, so the outcome isn't treated as a success.
            Intent intent = new Intent(this, OrderConfirmationActivity.class);
            intent.putExtra("deal", deal);
            try {
                if (status == 0 && new JSONObject(result).getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    // The reply's first row is the deal with its order (order id, buy time, price).
                    intent.putExtra("deal", new Gson().fromJson(new JSONObject(result).getJSONArray(
                            getResources().getString(R.string.PARAM_FEEDS_RESULTSET)).getJSONObject(0).toString(), DealModel.class));
                    intent.putExtra("order_status", "success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }, null, true, this, "Buying..."));
    }

    @Override
    public void onBackPressed() {
        // Any source other than 100, unless from_trending is set, replaces the task with a new
        // dashboard, so Back ends on the dashboard. Example: from 101 with from_trending false
        // goes to the dashboard; from 101 with from_trending true, or no from at all, returns
        // normally.
        if (fromSource != 100 && !fromTrending) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
}
