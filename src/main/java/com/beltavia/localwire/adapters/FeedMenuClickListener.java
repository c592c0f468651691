/*
 * Opens the per-post menu dialog when a row's menu area is clicked. It hands the dialog the post,
 * its list position and a FeedMenuCallback that points back to this listener, so the callback can
 * reach the adapter, post and position. The dialog is shown under a fixed tag.
 */
package com.beltavia.localwire.adapters;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.dialog.FeedsMenuDialogFragment;
import com.beltavia.localwire.model.FeedPost;

class FeedMenuClickListener implements View.OnClickListener {
    final PostListAdapter adapter;
    final FeedPost post;
    final int position;

    FeedMenuClickListener(PostListAdapter adapter, FeedPost post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogFragment feedsMenuDialogFragment = FeedsMenuDialogFragment.
                newInstance(post, position, new FeedMenuCallback(this));
        // AppCompatActivity extends FragmentActivity, so both branches reach the same support
        // fragment manager; an activity that is neither fails the cast.
        if(adapter.activity instanceof AppCompatActivity){
            feedsMenuDialogFragment.show(((AppCompatActivity)adapter.activity)
                            .getSupportFragmentManager()
                    , "FeedsMenuDialogFragment");
        }else {
            feedsMenuDialogFragment.show(((FragmentActivity) adapter.activity).getSupportFragmentManager()
                    , "FeedsMenuDialogFragment");
        }
    }
}
