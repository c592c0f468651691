package com.moengage.inapp.model.type;

/**
 * Enum describing the validation status of a campaign.
 *
 */
public enum ValidationResult {
    /**
     * SUCCESS means every check passed; each other value names the check that failed.
     */
    GLOBAL_DELAY,
    EXPIRY,
    INVALID_SCREEN,
    INVALID_CONTEXT,
    PERSISTENT,
    MAX_COUNT,
    CAMPAIGN_DELAY,
    BLOCKED_ON_SCREEN,
    SUCCESS
}
