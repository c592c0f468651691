/*
 * A Lombok @Data bean. Lombok generates accessors, equals, hashCode and toString for the eleven
 * fields and skips any method written here by hand. Every alias below therefore reads or writes
 * one of those same fields.
 */
package com.beltavia.localwire.model;

import lombok.Data;

/**
 * A comment on a post (getComments resultSet: userid, username, comments, userimage, datetime,
 * commentid, isselfcomment, usertype, commedited, uniqueid, verifiedUser), filled field by field.
 * The screens read the same values under several names; those are the extra accessors below.
 */
@Data
public class Comment {
    String userId;
    String userName;
    String comment;
    String userImage;
    String dateTime;
    String commentId;
    String selfComment;
    int userType;
    /**
     * 1 once the comment has been edited.
     */
    int edited;
    /**
     * The commenter's handle, shown as "@handle" and used for replies.
     */
    String uniqueId;
    int verifiedUser;

    public String getCommenteeName() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Differs from getUserName only in case, but returns the handle (uniqueId), not the display
     * name.
     */
    public String getUsername() {
        return uniqueId;
    }

    /**
     * setComments and setPostContent both write the comment field, just as setPostTime writes
     * dateTime.
     */
    public void setComments(String comments) {
        this.comment = comments;
    }

    public void setPostContent(String postContent) {
        this.comment = postContent;
    }

    public String getCommentText() {
        return comment;
    }

    public String getProfilePicUrl() {
        return userImage;
    }

    public void setPostTime(String postTime) {
        this.dateTime = postTime;
    }

    public String getCreatedTime() {
        return dateTime;
    }

    public String getTimeAgo() {
        return dateTime;
    }

    public void setIsSelfComment(String isSelfComment) {
        this.selfComment = isSelfComment;
    }

    /**
     * The user type, passed on as the "isBusinessUser" int extra.
     */
    public int isBusinessUser() {
        return userType;
    }

    public void setCommentEdited(int commentEdited) {
        this.edited = commentEdited;
    }

    public int getEditedFlag() {
        return edited;
    }

    /**
     * The badge is the verifiedUser value under another name.
     */
    public int getBadgeId() {
        return verifiedUser;
    }
}
