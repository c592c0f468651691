/*
 * A Lombok @Data bean. Lombok skips any accessor written here by hand, and every alias below reads
 * or writes one of the same ten fields, so a change made through one name shows through every
 * other. The type field has no @Expose, so a Gson instance that requires it never fills type.
 */
package com.beltavia.localwire.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A person in the people-around, connections and people-search lists. Parsed by Gson from the
 * people-around replies, filled by hand from the other replies, and cached in PEOPLE_ARROUND.
 * The screens read the same values under several names; those are the extra accessors below.
 */
@Data
public class PeopleUser {
    /**
     * The Gson keys are lower case (userid, username, profilepic, and so on), so a reply spelled
     * otherwise leaves the field unset.
     */
    @Expose
    @SerializedName("userid")
    private String userId;
    @Expose
    @SerializedName("username")
    private String userName;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("tagline")
    private String tagLine;
    @Expose
    @SerializedName("profilepic")
    private String profilePic;
    @Expose
    @SerializedName("usertype")
    private int userType;
    /**
     * 0 while the signed-in user does not follow this person.
     */
    @Expose
    @SerializedName("existingconn")
    private int existingConn;
    @Expose
    @SerializedName("verifiedUser")
    private int verifiedUser;
    @Expose
    @SerializedName("connid")
    private int connId;
    /**
     * "Ads" marks an ad row in the search list.
     */
    private String type;

    public String getName() {
        return userName;
    }

    public String getProfileName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * getUId and setUId mirror getUid and setUid. Both pairs, and getUserHandle, use the one uid
     * field.
     */
    public String getUId() {
        return uid;
    }

    public void setUId(String uid) {
        this.uid = uid;
    }

    public String getUserHandle() {
        return uid;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getTagline() {
        return tagLine;
    }

    /**
     * All the image getters and setters map onto profilePic.
     */
    public String getUserImage() {
        return profilePic;
    }

    public void setUserImage(String userImage) {
        this.profilePic = userImage;
    }

    public String getProfilePicUrl() {
        return profilePic;
    }

    /**
     * The user type, passed on as the "isBusinessUser" int extra.
     */
    public int getBusinessUser() {
        // getBusinessUser and isBusinessUser both return the int userType, as does the generated
        // getUserType.
        return userType;
    }

    public int isBusinessUser() {
        return userType;
    }

    /**
     * Follow state lives in existingConn alone. A value set through setExistConn,
     * setExistingConnection or setFollowStatus is what getExistConn, getFollowStatus and
     * getConnectionStatus all return.
     */
    public int getExistConn() {
        return existingConn;
    }

    public void setExistConn(int existConn) {
        this.existingConn = existConn;
    }

    public void setExistingConnection(int existingConnection) {
        this.existingConn = existingConnection;
    }

    public int getFollowStatus() {
        return existingConn;
    }

    public void setFollowStatus(int followStatus) {
        this.existingConn = followStatus;
    }

    public int getConnectionStatus() {
        return existingConn;
    }

    /**
     * getVerified, getBadge and getBadgeId all read verifiedUser.
     */
    public int getVerified() {
        return verifiedUser;
    }

    public void setVerified(int verified) {
        this.verifiedUser = verified;
    }

    public int getBadge() {
        return verifiedUser;
    }

    public int getBadgeId() {
        return verifiedUser;
    }
}
