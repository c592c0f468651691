/*
 * Holds the string keys that request maps use, and one mutable counter shared across the app.
 */
package com.beltavia.localwire.utils;

/**
 * Parameter names shared with the server, and the search screen's tab set.
 */
public class ApiKeys {

    public static final String USER_ID = "user_id";
    public static final String SESSION_ID = "session_id";
    /**
     * Holds the same string as SESSION_ID, so both names fill the same map entry.
     */
    public static final String SESSION_TOKEN = "session_id";
    public static final String POST_ID = "post_id";
    public static final String TYPE = "type";

    public static final String CONTACT_NAME = "name";
    public static final String CONTACT_NUMBER = "number";

    /** Names for the user id, the session and the on/off flag of showProfileOnOff. */
    public static final String[] SHOW_PROFILE_PARAMS = {USER_ID, SESSION_ID, "profile_on_off"};
    /**
     * Points at the very same array as SHOW_PROFILE_PARAMS, so a change made through one name
     * shows through the other.
     */
    public static final String[] CONTACT_ON = SHOW_PROFILE_PARAMS;

    /** Tab set of the search screen (People, Posts, Events, Deals). */
    public static final String SEARCH_TYPE = "search";
    /**
     * Holds the same string as SEARCH_TYPE.
     */
    public static final String SEARCH_TAB_TITLES = SEARCH_TYPE;

    /** Launches counted by LaunchTracker in its current cycle. */
    public static int launchCount = 0;
}
