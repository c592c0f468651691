package com.moengage.core;

/**
 * Stand-in for the push SDK's CardDefaults: shared defaults of the core module.
 */
public final class CardDefaults {

    /** Minimum time between two config syncs, in milliseconds (one hour). */
    public static final long CONFIG_SYNC_INTERVAL = 60 * 60 * 1000L;
    /** Default date format of the date shown on a card. */
    public static final String CARDS_DATE_FORMAT = "MMM dd, hh:mm a";
    /** HTTP 202: the report API accepted a batch for later processing. */
    public static final int STATUS_ACCEPTED = 202;

    private CardDefaults() {
    }
}
