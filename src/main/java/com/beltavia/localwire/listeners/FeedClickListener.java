/*
 * A single method taking an action name, the affected item as an Object, and a success flag.
 */
package com.beltavia.localwire.listeners;

/**
 * Reports an action taken on a feed item (e.g. "likes", "completed") with the item it concerns.
 */
public interface FeedClickListener {
    void onItemAction(String action, Object item, boolean success);
}
