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
    int user_type;
    int existingconn;

    String type;

    private int verifiedUser;
}
