/*
 * A bottom sheet that lists one user's recent feed posts in a Container backed by FeedAdapter.
 * newInstance stores the posts and the user name on the fragment. onViewCreated binds the views
 * with ButterKnife, fills the adapter and wires the playback callbacks. onActivityResult patches
 * an edited post in place. The player selector is set to c_2.b only after a 200 ms delay or when
 * the adapter reports that its view is ready.
 */
package com.beltavia.localwire.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;

import h.a.a.c_2;

import im.ene.toro.widget.Container;

import java.util.List;

public class ViewMoreFeedsDialogFragment extends BottomSheetDialogFragment {

    @Bind(R.id.backlayout)
    View backlayout;
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.list)
    Container mList;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;
    final Handler handler = new Handler();
    private FeedAdapter adapter;
    private List<FeedPost> feeds;
    /**
     * Starts as null and is set only in onViewReady. onSaveState applies whatever value it holds
     * at that moment.
     */
    private c_2 playerSelector;
    private String userName;

    /**
     * The posts and name are kept in plain fields rather than in arguments. onViewCreated handles
     * null feeds by leaving the list empty.
     */
    public static ViewMoreFeedsDialogFragment newInstance(List<FeedPost> feedsList, String userName) {
        ViewMoreFeedsDialogFragment frag = new ViewMoreFeedsDialogFragment();
        frag.feeds = feedsList;
        frag.userName = userName;
        return frag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share one handler. On RESULT_OK it finds the first post whose id
        // matches the "post_id" extra, ignoring case, sets its content from the "content" extra,
        // marks it edited with 1, refreshes the list and stops. Posts with an empty id are
        // skipped.
        switch (requestCode) {
            case 124:
            case 123: {
                // Update the content of the post that was edited
                if (resultCode == Activity.RESULT_OK && adapter != null) {
                    for (int i = 0; i < adapter.getPostCount(); i++) {
                        FeedPost feedPost = adapter.getFeedItem(i);
                        if (feedPost != null && !TextUtils.isEmpty(feedPost.getPostId()) && feedPost.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
                            if (adapter.getFeedItem(i) != null) {
                                adapter.getFeedItem(i).setPostContent(data.getStringExtra("content"));
                                adapter.getFeedItem(i).setPostEdited(1);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_view_more_feeds, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before title, mList and backlayout are used below.
        ButterKnife.bind(this, view);
        title.setText("Recent wires by " + userName);
        adapter = new FeedAdapter(getActivity(), getActivity(), "CurrentLocationTab", this, false);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mList.setAdapter(adapter);
        mList.setMotionEventSplittingEnabled(false);
        mList.setCacheManager(adapter);
        // The selector is cleared first. The delayed task checks mList for null in case the field
        // has been cleared by the time it runs.
        mList.setPlayerSelector(null);
        handler.postDelayed(() -> {
            if (mList != null) {
                mList.setPlayerSelector(c_2.b);
            }

        }, 200);
        adapter.setViewCallback(new PlaylistListener() {
            @Override
            public void onSaveState(int position, FeedPost feedPost, h.a.a.h.a playbackState) {
                Logger.log("PlayCreated-->", "onPlaylistDestroyed");
                // Passes the saved state to the list, restores the selector last set by
                // onViewReady (null if that has not run yet), and redraws that item.
                mList.f(position, playbackState);
                mList.setPlayerSelector(playerSelector);
                adapter.notifyItemChanged(position);

            }

            @Override
            public void onViewReady() {
                Logger.log("PlayCreated-->", "onPlaylistCreated");
                playerSelector = c_2.b;
                mList.setPlayerSelector(playerSelector);
            }
        });
        // Posts are loaded only when a non-empty list was given. Sorting is switched off before
        // replaceFeed so that the flag is already set when the posts are added.
        if (feeds != null && feeds.size() > 0) {
            adapter.setSkipSorting(true);
            adapter.replaceFeed(feeds);
            adapter.notifyDataSetChanged();
        }
        // Tapping the background hides the keyboard when an activity is attached, then closes the
        // sheet.
        backlayout.setOnClickListener(v -> {
            if (getActivity() != null)
                AppUtils.hideKeyboard(getActivity());
            dismiss();
        });
        adapter.setSharingEnabled(true);

    }

}
