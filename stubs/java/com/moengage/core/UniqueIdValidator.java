package com.moengage.core;

import java.util.Set;

/**
 * Stand-in for the push SDK's UniqueIdValidator: a unique id is valid when it is not empty and
 * matches none of the blocked regular expressions of the remote config.
 */
public class UniqueIdValidator {

    public boolean isValid(Set<String> blockedRegexes, Object uniqueId) {
        if (uniqueId == null || Utils.isEmptyString(uniqueId.toString())) {
            return false;
        }
        if (blockedRegexes == null) {
            return true;
        }
        for (String regex : blockedRegexes) {
            try {
                if (uniqueId.toString().matches(regex)) {
                    return false;
                }
            } catch (Exception e) {
                Logger.error("Core_UniqueIdValidator isValid() : bad regex " + regex, e);
            }
        }
        return true;
    }
}
