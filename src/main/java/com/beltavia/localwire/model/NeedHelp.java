/*
 * A Lombok @Data bean that Gson fills by the serialized names, while Lombok supplies the
 * accessors. Every field carries @Expose, so a Gson instance that skips fields without it still
 * reads them all.
 */
package com.beltavia.localwire.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A help request (helpAroundFeed / helpAroundTimeline / helpAroundPostFeed resultSet), parsed by Gson.
 */
@Data
public class NeedHelp {
    /**
     * feedId is a boxed Long, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("feedId")
    private Long feedId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("userImage")
    private String userImage;
    /**
     * 1 once the request is marked completed.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("createdOn")
    private String createdOn;
    @Expose
    @SerializedName("distance")
    private String distance;
    /**
     * 1 when the contact may be shown.
     */
    @Expose
    @SerializedName("showContact")
    private int showContact;
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * int fields such as this one stay 0 when the key is missing.
     */
    @Expose
    @SerializedName("postReach")
    private int postReach;
    /**
     * The coordinates are held as strings, not numbers.
     */
    @Expose
    @SerializedName("markedLat")
    private String markedLat;
    @Expose
    @SerializedName("markedLon")
    private String markedLon;
    @Expose
    @SerializedName("urlId")
    private String urlId;
}
