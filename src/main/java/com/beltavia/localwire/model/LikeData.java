package com.beltavia.localwire.model;

import lombok.Data;

/**
 * Used for get like data
 */
@Data
public class LikeData {

    String userId;
    String userName;

    String userImage;
    String datetime;
    String likeId;
    int userType;
    int existingConn;

    String type;

    private int verifiedUser;

    /**
     * "Ads" marks an ad row.
     */
    public String getItemType() {
        return type;
    }
}
