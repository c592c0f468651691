/*
 * Each message is a TextView laid over the activity's content frame and tracked in a static list.
 * A delayed task on the main-thread handler removes it, and clear() cancels those tasks and
 * removes whatever is still listed. Views and the shared list are touched without locks, so calls
 * belong on the main thread.
 */
package com.beltavia.localwire.widget.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's in-screen messages: a coloured bar at the top of the screen that goes away by
 * itself after a few seconds. Screens clear the bars still showing when they are destroyed.
 */
public class CacheCleaner {

    private static final long DURATION_MS = 3000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds each bar, and through it its activity, until the bar is removed.
     */
    private static final List<View> showing = new ArrayList<>();

    public static void showCrouton(Activity activity, String message, CroutonStyle style) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView bar = new TextView(activity);
        bar.setText(message);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setGravity(Gravity.CENTER);
        // The padding is 10dp converted to pixels, so at density 3.0 it is 30 pixels on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(style.backgroundColor);
        // Every bar is placed at the top, so bars shown together lie over one another with the
        // newest on top.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showing.add(bar);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(bar);
            }
        }, DURATION_MS);
    }

    private static void remove(View bar) {
        showing.remove(bar);
        // A bar whose parent is already gone is only dropped from the list.
        if (bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    /**
     * Removes every message still showing or waiting to go away.
     */
    public static void clear() {
        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy because remove() changes the list.
        for (View bar : new ArrayList<>(showing)) {
            remove(bar);
        }
    }

    public static void clearAll() {
        clear();
    }

    public static void clearCache() {
        clear();
    }
}
