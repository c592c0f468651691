/*
 * Plain data holder for one people-search result; Lombok @Data generates accessors, equals,
 * hashCode and toString, and each @SerializedName maps a lower-case JSON key to its field, e.g.
 * userid to userId and profilepic to profilePic.
 */
package com.beltavia.localwire.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * One user of the people search reply (searchService resultSet), parsed by Gson or field by field.
 */
@Data
public class SearchData {
    @Expose
    @SerializedName("userid")
    private String userId;
    @Expose
    @SerializedName("username")
    private String userName;
    @Expose
    @SerializedName("profilepic")
    private String profilePic;
    @Expose
    @SerializedName("tagline")
    private String tagLine;
    @Expose
    @SerializedName("usertype")
    private int userType;
    @Expose
    @SerializedName("existingconn")
    private int existingConn;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("verifiedUser")
    private int verifiedUser;
}
