/*
 * Follows the activity's flow: onViewCreated shows the starting post and requests the first page
 * from its id, and each response lowers lastId to the smallest post id and appends posts, with the
 * first non-empty page turning on load-more. A PlaylistListener set through setListener hears when
 * the view is ready and receives the saved state when the view is destroyed; onDetach drops it.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import com.google.gson.Gson;

import h.a.a.h.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog version of MoreVideosActivity. Its "video_details" argument gives firstItem, source and
 * itemDecoration, as the activity's intent extra does.
 */
public class MoreVideosFragment extends FullscreenDialogFragment {

    @Bind(R.id.list)
    SuperRecyclerView container;

    private LinearLayoutManager layoutManager;
    private MoreVideosAdapter adapter;
    private PlaylistListener listener;
    private long lastId;
    private int scrollPosition;
    private FeedPost firstItem;
    private a itemDecoration;
    private String source;

    /**
     * Offline, nothing is sent and no response follows. The stored location must contain a comma,
     * since both halves of its split are read; type only travels on to handleResponse to tell the
     * first page from load-more pages.
     */
    private void loadVideos(String type, String postId, String Direction) {
        if (NetworkUtils.isConnected(getActivity())) {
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
            ServerRequests.getInstance().submitRequest(getActivity(), params, new ResultCallback() {
                @Override
                public void onResult(Object data, boolean success) {
                    handleResponse(type, data, success);
                }
            }, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_more_videos, container, false);
    }

    /**
     * State goes to the listener before adapter is nulled, since the check needs a live adapter;
     * it passes the starting position, the starting post and the container's offset at index 0.
     */
    @Override
    public void onDestroyView() {
        Logger.log("OnDesreoyView", "onDestroyView");
        if (listener != null && adapter != null) {
            listener.onSaveState(scrollPosition, firstItem, this.container.getOffset(0));
        }
        adapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    /**
     * Must be called before the view is created for onViewReady to reach the listener; onDetach
     * clears it.
     */
    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife assigns container from the inflated view here, so nothing may touch
        // container before this line.
        ButterKnife.bind(this, view);

        Logger.log("CallBack-->", listener + "");
        // The listener hears onViewReady before the arguments are read or the list is set up.
        if (listener != null) listener.onViewReady();

        // requireArguments throws when the fragment has no arguments; the JSON must carry an item,
        // since its post id is parsed below.
        VideoDetails details = new Gson().fromJson(requireArguments().getString("video_details"), VideoDetails.class);
        scrollPosition = details.position;
        firstItem = details.item;
        itemDecoration = details.listener;
        source = details.source;

        // Every smooth scroll goes through FastSmoothScroller, which snaps the target to the top
        // and takes five times the default time per pixel.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new FastSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                super.startSmoothScroll(smoothScroller);
            }
        };

        container.setLayoutManager(layoutManager);

        // Being a Fragment, this is kept by the adapter and handed to each video holder. The
        // callback casts data to the holder and, 250 ms later on the main thread, scrolls to one
        // past its g() value; nothing scrolls while the list has one row.
        adapter = new MoreVideosAdapter(getActivity(), getActivity(), source, this,
                (data, success) -> {
                    if (success && adapter.getItemCount() > 1) {

                        MoreVideosViewHolder holder = (MoreVideosViewHolder) data;

                        int position = adapter.positionForDisplay(holder.g());
                        io.reactivex.Observable.just(container)
                                .delay(250L, TimeUnit.MILLISECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .filter(Objects::nonNull)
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
    }

    /**
     * Requests the first page from lastId with direction "1", then sets the refresh colors, shows
     * the empty-list message and hides progress.
     */
    private void loadInitialVideos() {
        loadVideos("intial", lastId + "", "1");
        container.setRefreshColors(-1, -65281, -16776961, -256);
        container.showMessage(-1, "No Suggeseted Videos");
        container.hideProgress();
    }

    /**
     * Like the activity, a response that arrives after onDestroyView, when the adapter is null,
     * is ignored.
     */
    private void handleResponse(String type, Object data, boolean success) {
        if (success && adapter != null) {
            String result = (String) data;

            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {

                    JSONArray jsonArray = object.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<FeedPost> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FeedPost post = FeedPost.fromJson(jsonArray.getJSONObject(i), getActivity());
                            Logger.log("Feedd0--->Id->" + type, post.getPostId());
                            items.add(post);
                        }

                        // lastId keeps the smallest post id seen: from 120 and a page of 118, 115,
                        // 119 it becomes 115, which the next load-more asks from.
                        for (FeedPost post : items) {
                            if (lastId == -1 || lastId > Long.parseLong(post.getPostId()))
                                lastId = Long.parseLong(post.getPostId());
                        }

                        // append list to the existing one
                        adapter.appendItems(items);
                        container.onLoadComplete();

                        // Load-more is set only from the first page, so an empty or failed first
                        // page leaves it off. The lambda reads lastId when it fires, not when it
                        // is set.
                        if (type.equalsIgnoreCase("intial")) {
                            container.setOnMoreListener((numberOfItems, numberBeforeMore, currentItemPos) ->
                                    loadVideos("on_more", lastId + "", "0"), 1);
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
