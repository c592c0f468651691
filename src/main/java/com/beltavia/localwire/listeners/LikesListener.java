/*
 * A single no-argument callback that carries no data about the post.
 */
package com.beltavia.localwire.listeners;

/**
 * Told when the user asks to see more of a post's likes than the short list shows.
 */
public interface LikesListener {
    void onRetry();
}
