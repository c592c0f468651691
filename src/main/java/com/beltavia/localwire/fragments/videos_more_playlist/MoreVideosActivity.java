/*
 * Shows one video post followed by more posts fetched from the server. onCreate rebuilds the
 * starting post from the "video_details" intent extra, shows it, and requests the first page from
 * its post id. Each response is parsed, appended to the adapter and lowers lastId to the smallest
 * post id seen. The first non-empty response installs a load-more listener that asks for the next
 * page from lastId with direction "0", so paging starts only after the first request returns
 * posts.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.NetworkUtils;

import com.google.gson.Gson;

import h.a.a.h.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreVideosActivity extends androidx.appcompat.app.AppCompatActivity {


    @Bind(R.id.list)
    SuperRecyclerView container;

    private LinearLayoutManager layoutManager;
    private MoreVideosAdapter adapter;
    private long lastId;
    private FeedPost firstItem;
    private a itemDecoration;
    private String source;

    /**
     * Offline, nothing is sent and handleResponse is never called. The stored location must
     * contain a comma, since both halves of its split are read; the default "0,0" gives lat 0 and
     * lon 0. type only travels on to handleResponse.
     */
    private void loadVideos(String type, String postId, String Direction) {
        if (NetworkUtils.isConnected(this)) {
            container.showMessage(-1, "Loading...");
            String latLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            params.put("lat", latLng.split(",")[0]);
            params.put("lon", latLng.split(",")[1]);
            params.put("radius", PrefUtils.getString(getResources().getString(R.string.PREF_USER_CURRENT_DISTANCE_RADIOUS), "5"));
            params.put("count", "15");
            params.put("direction", Direction); //0, 1
            params.put("post_id", postId);
            ServerRequests.getInstance().submitRequest(this, params, new ResultCallback() {
                @Override
                public void onResult(Object data, boolean success) {
                    handleResponse(type, data, success);
                }
            }, true);
        }
    }

    /**
     * Requests the first page from the shown post's id with direction "1", then sets the refresh
     * colors, shows the empty-list message and hides progress.
     */
    private void loadInitialVideos() {
        loadVideos("intial", lastId + "", "1");
        container.setRefreshColors(-1, -65281, -16776961, -256);
        container.showMessage(-1, "No Suggeseted Videos");
        container.hideProgress();
    }

    /**
     * Only a successful response whose message id is 1 and whose result array is non-empty changes
     * anything; a JSONException is printed and the page dropped.
     */
    private void handleResponse(String type, Object data, boolean success) {
        if (success) {
            String result = (String) data;

            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {

                    JSONArray jsonArray = object.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<FeedPost> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FeedPost post = FeedPost.fromJson(jsonArray.getJSONObject(i), this);
                            Log.d("Feedd0--->Id->" + type, post.getPostId());
                            items.add(post);
                        }

                        // lastId keeps the smallest post id seen: from 120 and a page of 118, 115,
                        // 119 it becomes 115. Every post id must parse as a long.
                        for (FeedPost post : items) {
                            if (lastId == -1 || lastId > Long.parseLong(post.getPostId()))
                                lastId = Long.parseLong(post.getPostId());
                        }

                        // append list to the existing one
                        if (adapter != null) {
                            // Reached only while the adapter exists; after onDestroy a late page
                            // still lowers lastId but is not shown.
                            adapter.appendItems(items);
                            container.onLoadComplete();

                            // Load-more is set only from the first page, so an empty or failed
                            // first page leaves it off. The lambda reads lastId when it fires, so
                            // each call starts from the lowest id reached by then.
                            if (type.equalsIgnoreCase("intial")) {
                                container.setOnMoreListener((numberOfItems, numberBeforeMore, currentItemPos) ->
                                        loadVideos("on_more", lastId + "", "0"), 1);
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        setContentView(R.layout.fragment_view_more_videos);
        // Binding assigns container, so it must come before any use of that field.
        ButterKnife.bind(this);

        // The extra is VideoDetails as JSON, and its item must be set, since that post's id is
        // parsed below.
        VideoDetails details = new Gson().fromJson(getIntent().getStringExtra("video_details"), VideoDetails.class);
        int scrollPosition = details.position;
        firstItem = details.item;
        itemDecoration = details.listener;
        source = details.source;

        // Every smooth scroll goes through FastSmoothScroller, which snaps the target to the top
        // and takes five times the default time per pixel.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new FastSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                super.startSmoothScroll(smoothScroller);
            }
        };

        container.setLayoutManager(layoutManager);

        // An activity is not a Fragment, so the adapter's fragment field stays null. The callback
        // casts data to the holder and, after 250 ms on the main thread, scrolls to one past its
        // g() value; with one row nothing scrolls.
        adapter = new MoreVideosAdapter(this, this, source, this,
                (data, success) -> {
                    if (success && adapter.getItemCount() > 1) {

                        MoreVideosViewHolder holder = (MoreVideosViewHolder) data;

                        int position = adapter.positionForDisplay(holder.g());
                        if (container != null)
                            io.reactivex.Observable.just(container)
                                    .delay(250L, TimeUnit.MILLISECONDS)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .filter(motionView -> motionView != null)
                                    .subscribe(recyclerView -> recyclerView.smoothScrollToPosition(position));
                    }

                }
        );

        // The list starts with only the passed post, and lastId starts at its id.
        ArrayList<FeedPost> items = new ArrayList<>();
        items.add(firstItem);
        lastId = Long.parseLong(firstItem.getPostId());
        adapter.setItems(items);
        container.setAdapter(adapter);
        container.setCacheManager(adapter);
        container.addItemDecoration(0, itemDecoration);
        loadInitialVideos();

        MyApplication.getInstance().logScreenView("SCREEN_MORE_VIDEOS");

    }

    @Override
    protected void onDestroy() {
        // With adapter null, handleResponse no longer shows pages that arrive later.
        super.onDestroy();// Call super first.
        adapter = null;
        layoutManager = null;
    }
}
