// Stand-in for Toro's Container (im.ene.toro.widget.Container, not served by any registry): a
// RecyclerView that initialises the ToroPlayer rows (h.a.a.d_2) it shows, starts the ones its
// PlayerSelector picks once scrolling stops (and again on a layout, a scroll of an ancestor such
// as a ViewPager bringing its page into view, or a visibility change), and keeps each row's
// playback info under the CacheManager's key. f = save the playback info of a position.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import h.a.a.c_2;
import h.a.a.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Container extends RecyclerView {

    private final Set<d_2> players = new LinkedHashSet<>();
    private final Map<Object, h.a.a.h.a> playbackInfos = new HashMap<>();
    private final Runnable update = this::dispatchUpdate;
    private final ViewTreeObserver.OnGlobalLayoutListener laidOut = this::scheduleUpdate;
    private final ViewTreeObserver.OnScrollChangedListener moved = this::scheduleUpdate;
    private c_2 playerSelector = c_2.a;
    private h.a.a.a cacheManager;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(c_2 playerSelector) {
        if (this.playerSelector != playerSelector) {
            this.playerSelector = playerSelector;
            scheduleUpdate();
        }
    }

    public void setCacheManager(h.a.a.a cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void f(int order, h.a.a.h.a playbackInfo) {
        // Without a CacheManager, or when it gives no key, the info is dropped; Toro's Container
        // also keeps each attached position's info by its order in a separate cache, so it is kept
        // even with no CacheManager set.
        Object key = cacheManager == null ? null : cacheManager.b(order);
        if (key != null && playbackInfo != null) {
            playbackInfos.put(key, playbackInfo);
        }
    }

    private h.a.a.h.a playbackInfoOf(int order) {
        Object key = cacheManager == null ? null : cacheManager.b(order);
        h.a.a.h.a info = key == null ? null : playbackInfos.get(key);
        return info != null ? info : new h.a.a.h.a();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof d_2 && players.add((d_2) holder)) {
            d_2 player = (d_2) holder;
            player.f(this, playbackInfoOf(player.g()));
            scheduleUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof d_2 && players.remove(holder)) {
            release((d_2) holder);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        scheduleUpdate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(laidOut);
        getViewTreeObserver().addOnScrollChangedListener(moved);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(laidOut);
        getViewTreeObserver().removeOnScrollChangedListener(moved);
        removeCallbacks(update);
        for (d_2 player : new ArrayList<>(players)) {
            release(player);
        }
        players.clear();
        super.onDetachedFromWindow();
    }

    private void release(d_2 player) {
        if (player.d()) {
            player.pause();
        }
        f(player.g(), player.e());
        player.a();
    }

    private void scheduleUpdate() {
        removeCallbacks(update);
        post(update);
    }

    /** Plays the players the selector picks among those that want to play; pauses the others. */
    private void dispatchUpdate() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        List<d_2> candidates = new ArrayList<>();
        for (d_2 player : players) {
            if (player.c()) {
                candidates.add(player);
            }
        }
        candidates.sort(Comparator.comparingInt(d_2::g));
        Collection<d_2> toPlay = playerSelector == null || candidates.isEmpty()
                ? Collections.emptyList() : playerSelector.select(this, candidates);
        for (d_2 player : players) {
            if (!toPlay.contains(player) && player.d()) {
                player.pause();
            }
        }
        for (d_2 player : toPlay) {
            if (!player.d()) {
                player.f0();
            }
        }
    }
}
