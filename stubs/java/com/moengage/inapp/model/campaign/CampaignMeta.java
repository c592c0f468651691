package com.moengage.inapp.model.campaign;

/**
 * Stand-in for the push SDK's in-app CampaignMeta: the identity of an in-app campaign; two metas
 * are equal when id and name are.
 */
public class CampaignMeta {

    public final String campaignId;
    public final String campaignName;

    public CampaignMeta(String campaignId, String campaignName) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CampaignMeta)) return false;
        CampaignMeta other = (CampaignMeta) obj;
        return java.util.Objects.equals(campaignId, other.campaignId)
                && java.util.Objects.equals(campaignName, other.campaignName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(campaignId, campaignName);
    }

    @Override
    public String toString() {
        return "{campaignId=" + campaignId + ", campaignName=" + campaignName + '}';
    }
}
