/*
 * Holds the position, post, item decoration and source handed to the more-videos screens, which
 * rebuild it from JSON with Gson and read its package-private fields directly.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import com.beltavia.localwire.model.FeedPost;

import h.a.a.h.a;

public class VideoDetails {

    int position;
    FeedPost item;
    a listener;
    String source;

    public FeedPost getItem() {
        return item;
    }

    public void setItem(FeedPost item) {
        this.item = item;
    }

    public void setListener(a listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
