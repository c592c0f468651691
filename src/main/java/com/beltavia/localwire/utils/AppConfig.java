package com.beltavia.localwire.utils;

/**
 * Fixed settings of the app's screens.
 */
public class AppConfig {

    /** Tab set of the profile pager: any set other than the search one. */
    public static final String pagerSettings = "profile";
}
