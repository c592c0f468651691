/*
 * Holds one notification's post id, picture, source, user type, title, message and post image.
 * Gson maps them from the lower-case JSON keys in each @SerializedName, and Lombok @Data generates
 * their accessors, equals, hashCode and toString.
 */
package com.beltavia.localwire.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class NotificationModel {
    @Expose
    @SerializedName("postid")
    private String postId;
    @Expose
    @SerializedName("displaypic")
    private String displayPic;
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("usertype")
    private String userType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("postimage")
    private String postImage;
}
