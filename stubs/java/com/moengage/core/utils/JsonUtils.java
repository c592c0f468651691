package com.moengage.core.utils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Stand-in for the push SDK's JsonUtils: JSON helpers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The strings of the array in order; null for a missing array. */
    public static Set<String> jsonArrayToStringSet(JSONArray array) {
        if (array == null) {
            return null;
        }
        Set<String> set = new LinkedHashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }
}
