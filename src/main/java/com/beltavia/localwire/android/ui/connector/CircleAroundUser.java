/*
 * Holds one user entry for Gson to read from or write to JSON. Each serialized field is mapped to
 * its JSON key by @SerializedName, and Lombok's @Data generates the getters, setters, equals and
 * hashCode.
 */
package com.beltavia.localwire.android.ui.connector;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CircleAroundUser {
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("tagLine")
    private String tagLine;
    @Expose
    @SerializedName("profilepic")
    private String profilepic;
    @Expose
    @SerializedName("userType")
    private int userType;
    @Expose
    @SerializedName("existingconn")
    private int existingconn;
    @Expose
    @SerializedName("verifiedUser")
    private int verifiedUser;
    @Expose
    @SerializedName("circlenumber")
    private String circlenumber;
    @Expose
    @SerializedName("isfollowing")
    private int isfollowing;

    private String type;

    /**
     * Replaces the toString Lombok would generate, printing "CircleAround" as the name and
     * "isFollowing" for the isfollowing field.
     */
    @Override
    public String toString() {
        return "CircleAround(userId=" + getUserId() + ", userName=" + getUserName() + ", uid=" + getUid()
                + ", tagLine=" + getTagLine() + ", profilepic=" + getProfilepic() + ", userType=" + getUserType()
                + ", existingconn=" + getExistingconn() + ", verifiedUser=" + getVerifiedUser()
                + ", circlenumber=" + getCirclenumber() + ", isFollowing=" + getIsfollowing() + ", type=" + getType() + ")";
    }
}
