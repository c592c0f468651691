/*
 * A Lombok @Data bean whose fields are also public, so callers may set them directly or through
 * the generated setters. Unset ints stay 0 and unset strings stay null.
 */
package com.beltavia.localwire.model;

import lombok.Data;

/**
 * A person the user can mention: a stored connection (PEOPLE table) or someone from the comments.
 * Filled field by field from the people reply (cat, ConnId, userId, uid, userName, userImage,
 * verifiedUser) or from a database row.
 */
@Data
public class PeoplePojo {
    public int cat;
    public int connId;
    public int userId;
    public String uId;
    public String userName;
    public String userImage;
    public int verifiedUser;
}
