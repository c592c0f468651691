/*
 * Plain enum of three campaign kinds, with no parsing helper.
 */
package com.moengage.inapp.model.type;

public enum CampaignType {
    SCREEN,
    DEEP_LINKING,
    RICH_LANDING
}
