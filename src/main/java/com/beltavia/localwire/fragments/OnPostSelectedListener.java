/*
 * Callback for handing a chosen feed post to whoever handles it.
 */
package com.beltavia.localwire.fragments;

import com.beltavia.localwire.model.FeedPost;

public interface OnPostSelectedListener {

    void onPostSelected(FeedPost post);

}
