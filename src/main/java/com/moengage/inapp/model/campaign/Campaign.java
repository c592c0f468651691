/*
 * Holds one stored in-app campaign: its id, type, status, deletion and last-received times, plus a
 * nested CampaignMeta and CampaignState. Only campaignId, status and campaignState can be
 * reassigned after construction, and the other fields are final. equals compares the fields one by
 * one, and toString renders JSON-style text that embeds the nested objects' own toString output.
 */
package com.moengage.inapp.model.campaign;

public class Campaign {

    public long campaignId = -1;
    public final String campaignType;
    public String status;
    public final long deletionTime;
    public final long lastReceivedTime;
    public final CampaignMeta campaignMeta;
    public CampaignState campaignState;

    public Campaign(long campaignId,
                    String campaignType,
                    String status,
                    long deletionTime,
                    long lastReceivedTime,
                    CampaignMeta campaignMeta,
                    CampaignState campaignState) {
        this.campaignId = campaignId;
        this.campaignType = campaignType;
        this.status = status;
        this.deletionTime = deletionTime;
        this.lastReceivedTime = lastReceivedTime;
        this.campaignMeta = campaignMeta;
        this.campaignState = campaignState;
    }


    /**
     * The cheap long comparisons run before the string and object ones. Those later checks call
     * equals on this object's values, so campaignType, status, campaignMeta and campaignState must
     * be non-null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || Campaign.class != obj.getClass())
            return false;

        Campaign campaign = (Campaign) obj;

        if (this.deletionTime != campaign.deletionTime) return false;
        if (this.lastReceivedTime != campaign.lastReceivedTime) return false;
        if (!this.campaignType.equals(campaign.campaignType)) return false;
        if (!this.status.equals(campaign.status)) return false;
        if (!this.campaignMeta.equals(campaign.campaignMeta)) return false;

        return this.campaignState.equals(campaign.campaignState);
    }

    /**
     * campaignId is printed under the key _id, and the nested meta and state appear through their
     * own toString, which for CampaignState is JSON indented by four spaces.
     */
    @Override
    public String toString() {
        return "{\n\"_id\": " + campaignId
                + ",\n \"campaignType\": \"" + campaignType
                + "\" ,\n \"status\": \"" + status
                + "\" ,\n \"deletionTime\": " + deletionTime
                + ",\n \"lastReceivedTime\": " + lastReceivedTime
                + ",\n \"campaignMeta\": " + campaignMeta
                + ",\n \"campaignState\": " + campaignState
                + ",\n}";
    }
}
