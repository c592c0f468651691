package com.beltavia.localwire.callbacks;

import com.beltavia.localwire.model.FeedPost;

/**
 * Lets a full-screen video playlist talk to the feed that opened it: the feed pauses its own
 * players while the playlist view is up, and takes back the position and playback state when
 * the playlist goes away.
 */
public interface PlaylistListener {
    /**
     * The playlist is closing: the post at this position should resume from this playback state.
     */
    void onSaveState(int position, FeedPost post, h.a.a.h.a playbackInfo);

    /**
     * The playlist view has been created.
     */
    void onViewReady();
}
