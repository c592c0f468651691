/*
 * Holds a user's profile as Gson reads it from JSON, with each lower-case wire key mapped onto a
 * field through @SerializedName. Lombok adds a getter for each field plus equals, hashCode and
 * toString over all fields. Hand-written getters expose some fields under business-style names.
 * The only mutator is the notification flag setter, so every other field keeps its parsed value.
 */
package com.beltavia.localwire.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class UserData {

    /**
     * Equals and hashCode include this field, so changing it changes the object's hash; avoid
     * calling it on an instance stored in a hash-based collection.
     */
    public void setNotFoNoff(int notFoNoff) {
        this.notFoNoff = notFoNoff;
    }

    /**
     * Lombok does not generate a getter when a method with that name already exists, so callers
     * get this hand-written version.
     */
    public int getAccessToVisitor() {
        return accessToVisitor;
    }

    public int getBlockedByOwner() {
        return blockedByOwner;
    }

    /**
     * Returns the same city field that Lombok's getCity exposes, under a business-prefixed name.
     */
    public String getBusCity() {
        return city;
    }

    public String getBusContact() {
        return contact;
    }

    public String getBusWebsite() {
        return website;
    }

    /**
     * Reads the contactno key, not contact, which getBusContact returns.
     */
    public String getMobile() {
        return contactNo;
    }

    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("profilepic")
    @Expose
    private String profilePic;
    @SerializedName("coverpic")
    @Expose
    private String coverPic;
    @SerializedName("followers")
    @Expose
    private int followers;
    @SerializedName("following")
    @Expose
    private int following;
    @SerializedName("isfollowing")
    @Expose
    private int isFollowing;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("busname")
    @Expose
    private String busName ;
    @SerializedName("tagline")
    @Expose
    private String tagline;
    @SerializedName("uniqueid")
    @Expose
    private String uniqueId;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("contactno")
    @Expose
    private String contactNo;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("busemail")
    @Expose
    private String busEmail;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("buslat")
    @Expose
    private String busLat;
    @SerializedName("buslong")
    @Expose
    private String busLong;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("interests")
    @Expose
    private String interests;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("verifiedUser")
    @Expose
    private int verifiedUser;
    @SerializedName("postscount")
    @Expose
    private int postsCount;
    @SerializedName("notfonoff")
    @Expose
    private int notFoNoff;
    @SerializedName("blockedbyowner")
    @Expose
    private int blockedByOwner;
    @SerializedName("accesstovisitor")
    @Expose
    private int accessToVisitor;
}
