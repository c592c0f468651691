package com.moengage.core.internal.events;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.internal.dao.EventDao;

/**
 * Stand-in for the push SDK's EventStore: writes tracked events to the event table and counts the
 * events not yet batched (the status batching resets to 0).
 */
public class EventStore {

    private static EventStore instance;

    private final Context context;
    private int unbatchedCount = 0;

    private EventStore(Context context) {
        this.context = context;
    }

    public static EventStore getInstance(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public synchronized void addEvent(Event event) {
        EventDao.getInstance(context).addEvent(event);
        unbatchedCount++;
    }

    public synchronized void updateStatus(int unbatchedCount) {
        this.unbatchedCount = unbatchedCount;
    }
}
