/*
 * Models one feed post and carries it between screens as a Parcelable. fromJson builds an instance
 * from a server JSON object. It reads most key names from string resources of the given Activity
 * and the rest from literal keys, and it throws JSONException when an unguarded key is absent.
 * writeToParcel and readFromParcel move a fixed subset of fields by position, so their two
 * sequences must stay in step. equals and hashCode both use the same forty-one fields, counts and
 * flags included. Fields such as pinned, hidden, category and commentId change only through their
 * setters.
 */
package com.beltavia.localwire.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.beltavia.localwire.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPost implements Parcelable {
    /**
     * createFromParcel hands the parcel to the protected constructor. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<FeedPost> CREATOR = new Creator<FeedPost>() {
        @Override
        public FeedPost createFromParcel(Parcel in) {
            return new FeedPost(in);
        }

        @Override
        public FeedPost[] newArray(int size) {
            return new FeedPost[size];
        }
    };
    /**
     * Public and without a setter. fromJson does not fill it and it is not parceled, so it stays
     * null unless assigned directly.
     */
    public String title;
    /**
     * Package-private, so other classes in this package can read or assign it without the setter.
     */
    String postId;
    String postContent;
    String userId;
    String userName;
    String latitude;
    String longitude;
    String postTime;
    String postImage;
    String userImagePath;
    String address;
    /**
     * Both fields are filled by fromJson only when the "postreach" and "usertagline" keys are
     * present.
     */
    String postReach, userTagline;
    /**
     * Stays 0.0 when fromJson finds no distance key.
     */
    double distance;
    private int commentCount;
    private int likeCount;
    private int businessPost;
    /**
     * liked, favorite and commented hold the ints the server sends, stored unchanged.
     */
    private int liked;
    private int favorite;
    private int imageCount;
    private int commented;
    private int postEdited;
    private int popularity;
    private int userLocation;
    private int verifiedUser;
    /**
     * For media
     */
    private List<PostImage> mediaList;
    /**
     * For post urlid
     */
    private String postUrlId;
    /****
     * For Metaurl
     */
    private String metaLink;
    private String metaTitle;
    private String metaDesc;
    private String metaImageUrl;
    private int metaImageFlag;
    /**
     * Parceled as a single byte. fromJson never sets it, so a post built from JSON has false here.
     */
    private boolean enabled;
    /*For share ability flag*/
    private boolean shareable;
    /*For shares count*/
    private long shareCount;
    /*For post tags*/
    private String postTags;
    /*For hidden flag*/
    private boolean hidden;
    /**
     * category and location are set only by their setters and are not parceled, yet both take part
     * in equals and hashCode.
     */
    private String category;
    private String location;
    /* For video path */
    private String postVideoPath;
    /**
     * Neither parceled nor part of equals or hashCode, so two posts that differ only in pinned
     * compare equal.
     */
    private boolean pinned;
    /**
     * Filled with optLong in fromJson, so a missing "viewscount" key leaves 0 instead of throwing.
     */
    private long viewsCount;
    /*For Video or Image */
    private int imageOrVideo;
    /*Post Height*/
    private int postHeight;
    /* All Comment Data */
    private HashMap<String, List<FeedPost>> commentMap = new HashMap<>();

    /**
     * Post width
     */
    private int postWidth;
    /**
     * The comment being edited, when this object carries a comment to the edit screen.
     */
    private String commentId;

    /**
     * Used by CREATOR to rebuild a post that was written by writeToParcel.
     */
    protected FeedPost(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Starts every field at its default, with commentMap as an empty map. fromJson fills fields
     * from there.
     */
    public FeedPost() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * one read out of place puts every later value into the wrong field.
     */
    private void readFromParcel(Parcel in) {
        postId = in.readString();
        postContent = in.readString();
        userId = in.readString();
        userName = in.readString();

        latitude = in.readString();
        longitude = in.readString();
        postImage = in.readString();
        userImagePath = in.readString();
        address = in.readString();
        postReach = in.readString();
        distance = in.readDouble();
        commentCount = in.readInt();
        likeCount = in.readInt();
        businessPost = in.readInt();
        liked = in.readInt();
        favorite = in.readInt();
        commented = in.readInt();
        userLocation = in.readInt();
        verifiedUser = in.readInt();
        postEdited = in.readInt();
        imageCount = in.readInt();
        // A new list is created first because readList appends into the list it is given. As a
        // result, mediaList is never null after this method.
        mediaList = new ArrayList<>();
        in.readList(mediaList, PostImage.class.getClassLoader());
        postUrlId = in.readString();

        postVideoPath = in.readString();
        imageOrVideo = in.readInt();
        viewsCount = in.readLong();
        metaLink = in.readString();
        metaTitle = in.readString();
        metaDesc = in.readString();
        metaImageUrl = in.readString();
        metaImageFlag = in.readInt();
        userTagline = in.readString();
        // Any non-zero byte reads back as true. writeToParcel writes only 1 or 0.
        enabled = in.readByte() != 0;
        shareCount = in.readLong();
        postTags = in.readString();

        // postHeight and postWidth are the last two values. Anything appended to writeToParcel
        // must be read here after them.
        postHeight = in.readInt();
        postWidth = in.readInt();

    }


    /**
     * Builds a post from one server object. These twelve keys are read without a has() guard and
     * are therefore required: post id, content, user id, user name, post time, post image, user
     * image path, comment count, like count and the commented, liked and favorite flags. If any is
     * missing, JSONException propagates and no object is returned. Guarded keys leave their field
     * at its default. For example, an object without "postwidth" yields getPostWidth() == 0.
     */
    public static FeedPost fromJson(JSONObject jsonObject, Activity context) throws JSONException {

        FeedPost feed = new FeedPost();

        // The key name is looked up through context for every read, so a null context fails with
        // NullPointerException on this first lookup.
        feed.setPostId(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTID)));
        feed.setPostContent(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTCONTENT)));
        feed.setUserId(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERID)));
        feed.setUserName(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERNAME)));
        // Latitude and longitude are optional and stay null when absent.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_POSTLAT)))
            feed.setLatitude(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTLAT)));

        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_POSTLON)))
            feed.setLongitude(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTLON)));

        feed.setPostTime(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTTIME)));
        feed.setPostImage(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_POSTIMAGE)));
        /*Added Verified User Param*/
        if (jsonObject.has("verifiedUser"))
            feed.setVerifiedUser(jsonObject.getInt("verifiedUser"));

        /* Added For Edited post */
        if (jsonObject.has("postedited"))
            feed.setPostEdited(jsonObject.getInt("postedited"));

        // This and the five reads below are unguarded. getInt throws when the key is missing or
        // its value cannot be read as an int.
        feed.setUserImagePath(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERIMAGEPATH)));
        feed.setCommentCount(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_COMMENTCOUNT)));
        feed.setLikeCount(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_LIKECOUNT)));
        // commented, liked and favorite are stored as the raw ints the server returns.
        feed.setCommented(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_ISCOMMENTED)));
        feed.setLiked(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_ISLIKED)));
        feed.setFavorite(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_ISFAV)));
        /*added video and Image*/
        feed.setImageOrVideo(jsonObject.optInt("imageorvideo"));
        /* Added Video Path*/
        if (jsonObject.has("postvideopath"))
            feed.setPostVideoPath(jsonObject.optString("postvideopath"));
        else
            feed.setPostVideoPath(null);

        /*Added Views Count */
        feed.setViewsCount(jsonObject.optLong("viewscount"));


        // businessPost stays 0 when the key is absent.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_ISBUSINESSPOST))) {
            feed.setBusinessPost(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_ISBUSINESSPOST)));
        }

        // Stays 0.0 without the key. getDouble throws if the value present cannot be read as a
        // number.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_DISTANCE)))
            feed.setDistance(jsonObject.getDouble(context.getResources().getString(R.string.PARAM_FEEDS_DISTANCE)));

        // userLocation stays 0 when absent.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_USERLOCATION)))
            feed.setUserLocation(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_USERLOCATION)));

        // Sets address only when the address key exists, and otherwise leaves it null.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_ADDRESS)))
            feed.setAddress(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_ADDRESS)));

        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_UID)))
            feed.setAddress(jsonObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_UID)));
        // imageCount stays 0 unless the key exists.
        if (jsonObject.has(context.getResources().getString(R.string.PARAM_FEEDS_IMGCOUNT))) {
            /*Set  the Image count */
            feed.setImageCount(jsonObject.getInt(context.getResources().getString(R.string.PARAM_FEEDS_IMGCOUNT)));
        }


        // From here on the keys are literal strings rather than resource names. Each one is
        // guarded by has(), so none of them can make the method throw for being absent.
        if (jsonObject.has("posturlid")) {
            feed.setPostUrlId(jsonObject.getString("posturlid"));
        }

        // postReach stays null when absent.
        if (jsonObject.has("postreach")) {
            feed.setPostReach(jsonObject.getString("postreach"));
        }
        /*For metaurl*/
        if (jsonObject.has("metalink")) {
            // The four meta keys are checked independently, so a post can have, for example, a
            // metaTitle with a null metaImageUrl.
            feed.setMetaLink(jsonObject.getString("metalink"));
        }

        if (jsonObject.has("metatitle")) {
            feed.setMetaTitle(jsonObject.getString("metatitle"));
        }

        if (jsonObject.has("metadesc")) {
            feed.setMetaDesc(jsonObject.getString("metadesc"));
        }

        if (jsonObject.has("metaimageurl")) {
            feed.setMetaImageUrl(jsonObject.getString("metaimageurl"));
        }

        // metaImageFlag stays 0 when the key is absent.
        if (jsonObject.has("metaimageflag")) {
            feed.setMetaImageFlag(jsonObject.getInt("metaimageflag"));
        }

        // userTagline stays null when absent.
        if (jsonObject.has("usertagline")) {
            feed.setUserTagline(jsonObject.getString("usertagline"));
        }

        /*For sharecount param*/
        if (jsonObject.has("sharescount")) {
            // Read with getLong, so the server value can exceed the int range.
            feed.setShareCount(jsonObject.getLong("sharescount"));

        }

        /* Post Tags */
        if (jsonObject.has("posttags")) {
            // postTags stays null when absent.
            feed.setPostTags(jsonObject.getString("posttags"));

        }
        // postHeight and postWidth each default to 0 when their key is missing.
        if (jsonObject.has("postheight")) {
            feed.setPostHeight(jsonObject.getInt("postheight"));

        }
        /* Added For Image Width */
        if (jsonObject.has("postwidth")) {
            // postWidth stays 0 when its key is missing.
            feed.setPostWidth(jsonObject.getInt("postwidth"));

        }


        // Returns the post with commentMap still empty, and with mediaList, title, category and
        // location still null.
        return feed;
    }

    /**
     * Returns 0 unless fromJson found "postwidth", a setter assigned it, or it was read from a
     * parcel.
     */
    public int getPostWidth() {
        return postWidth;
    }

    public void setPostUrlId(String posturlid) {
        postUrlId = posturlid;
    }

    public String getPostReach() {
        return postReach;
    }

    public void setPostVideoPath(String postvideopath) {
        postVideoPath = postvideopath;
    }

    public String getPostTags() {
        return postTags;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes to that list appear through
     * getMediaList and are written by writeToParcel.
     */
    public void setMediaList(List<PostImage> mediaList) {
        this.mediaList = mediaList;
    }

    public String getPostUrlId() {
        return postUrlId;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public String getPostVideoPath() {
        return postVideoPath;
    }


    /**
     * Replaces the initial empty map with the caller's map, which may be null.
     */
    public void setCommentMap(HashMap<String, List<FeedPost>> commentMap) {
        this.commentMap = commentMap;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Not parceled and not compared by equals, so it must be set again on any copy rebuilt from a
     * parcel.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Null for a post built by fromJson until setMediaList is called. After unparceling it is a
     * non-null list.
     */
    public List<PostImage> getMediaList() {
        return mediaList;
    }

    /**
     * hidden counts in equals and hashCode but is not parceled.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getShareCount() {
        return shareCount;
    }

    /**
     * Returns the stored map itself, so entries the caller adds become part of this post. The map
     * is neither parceled nor compared by equals.
     */
    public HashMap<String, List<FeedPost>> getCommentMap() {
        return commentMap;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserLocation(int userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserTagline(String userTagline) {
        this.userTagline = userTagline;
    }

    public int getUserLocation() {
        return userLocation;
    }

    public void setVerifiedUser(int verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    public String getUserTagline() {
        return userTagline;
    }

    /**
     * shareable is compared by equals but not parceled, so a copy read back from a parcel has
     * false.
     */
    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public int getVerifiedUser() {
        return verifiedUser;
    }


    /**
     * popularity is set only here. It takes part in equals and hashCode but is not parceled.
     */
    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getPopularity() {
        return popularity;
    }

    public long getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }

    /**
     * The only boolean written to the parcel. The other booleans, pinned, hidden and shareable,
     * are not.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public boolean getPinned() {
        return pinned;
    }

    public boolean getHidden() {

        return hidden;
    }

    public boolean getShareable() {

        return shareable;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }


    public void setLocation(String location) {
        this.location = location;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getDistance() {
        return distance;
    }

    public void setImageOrVideo(int imageOrVideo) {
        this.imageOrVideo = imageOrVideo;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getLocation() {
        return location;
    }

    public void setCommented(int commented) {
        this.commented = commented;
    }

    public String getTitle() {
        return title;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getImageOrVideo() {
        return imageOrVideo;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setBusinessPost(int businessPost) {
        this.businessPost = businessPost;
    }

    /**
     * Changing pinned does not affect equals or hashCode.
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Compares forty-one fields, counts and user flags included. For example, two copies of the
     * same post whose like counts are 3 and 4 are unequal. mediaList, commentMap, commentId,
     * pinned, postHeight and postWidth are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedPost)) return false;
        FeedPost feedPost = (FeedPost) o;
        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to NaN, which agrees
        // with how Objects.hash hashes the boxed distance.
        return Double.compare(feedPost.getDistance(), getDistance()) == 0 &&
               getCommentCount() == feedPost.getCommentCount() &&
               getLikeCount() == feedPost.getLikeCount() &&
               getBusinessPost() == feedPost.getBusinessPost() &&
               getLiked() == feedPost.getLiked() &&
               getFavorite() == feedPost.getFavorite() &&
               getImageCount() == feedPost.getImageCount() &&
               getCommented() == feedPost.getCommented() &&
               getPostEdited() == feedPost.getPostEdited() &&
               getPopularity() == feedPost.getPopularity() &&
               getUserLocation() == feedPost.getUserLocation() &&
               getVerifiedUser() == feedPost.getVerifiedUser() &&
               getMetaImageFlag() == feedPost.getMetaImageFlag() &&
               getEnabled() == feedPost.getEnabled() &&
               getShareable() == feedPost.getShareable() &&
               shareCount == feedPost.shareCount &&
               getHidden() == feedPost.getHidden() &&
               getViewsCount() == feedPost.getViewsCount() &&
               getImageOrVideo() == feedPost.getImageOrVideo() &&
               Objects.equals(getTitle(), feedPost.getTitle()) &&
               Objects.equals(getPostId(), feedPost.getPostId()) &&
               Objects.equals(getPostContent(), feedPost.getPostContent()) &&
               Objects.equals(getUserId(), feedPost.getUserId()) &&
               Objects.equals(getUserName(), feedPost.getUserName()) &&
               Objects.equals(getLatitude(), feedPost.getLatitude()) &&
               Objects.equals(getLongitude(), feedPost.getLongitude()) &&
               Objects.equals(getPostTime(), feedPost.getPostTime()) &&
               Objects.equals(getPostImage(), feedPost.getPostImage()) &&
               Objects.equals(getUserImagePath(), feedPost.getUserImagePath()) &&
               Objects.equals(getAddress(), feedPost.getAddress()) &&
               Objects.equals(getPostReach(), feedPost.getPostReach()) &&
               Objects.equals(getUserTagline(), feedPost.getUserTagline()) &&
               Objects.equals(getPostUrlId(), feedPost.getPostUrlId()) &&
               Objects.equals(getMetaLink(), feedPost.getMetaLink()) &&
               Objects.equals(getMetaTitle(), feedPost.getMetaTitle()) &&
               Objects.equals(getMetaDesc(), feedPost.getMetaDesc()) &&
               Objects.equals(getMetaImageUrl(), feedPost.getMetaImageUrl()) &&
               Objects.equals(getPostTags(), feedPost.getPostTags()) &&
               Objects.equals(getCategory(), feedPost.getCategory()) &&
               Objects.equals(getLocation(), feedPost.getLocation()) &&
               Objects.equals(getPostVideoPath(), feedPost.getPostVideoPath());
    }

    /**
     * likeCount feeds equals and hashCode, so changing it changes the post's hash.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public void setMetaImageFlag(int metaImageFlag) {
        this.metaImageFlag = metaImageFlag;
    }

    public void setMetaImageUrl(String metaImageUrl) {
        this.metaImageUrl = metaImageUrl;
    }

    public String getMetaDesc() {
        return metaDesc;
    }

    public int getMetaImageFlag() {
        return metaImageFlag;
    }

    public String getMetaImageUrl() {
        return metaImageUrl;
    }

    public String getMetaLink() {
        return metaLink;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaLink(String metaLink) {
        this.metaLink = metaLink;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    /**
     * postEdited is parceled and compared by equals.
     */
    public void setPostEdited(int postEdited) {
        this.postEdited = postEdited;
    }

    /**
     * Changing postId changes both equality and hash.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * fromJson may call this twice, and the second call overwrites the first value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setPostHeight(int postHeight) {
        this.postHeight = postHeight;
    }

    public void setPostWidth(int postWidth) {
        this.postWidth = postWidth;
    }

    /**
     * Uses the same forty-one fields as equals, so equal posts hash alike. A post kept as a
     * HashMap key or HashSet member must not be changed through setters such as setLikeCount while
     * stored, or lookups will miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getPostId(), getPostContent(), getUserId(), getUserName(), getLatitude(), getLongitude(), getPostTime(), getPostImage(), getUserImagePath(), getAddress(), getPostReach(), getUserTagline(), getDistance(), getCommentCount(), getLikeCount(), getBusinessPost(), getLiked(), getFavorite(), getImageCount(), getCommented(), getPostEdited(), getPopularity(), getUserLocation(), getVerifiedUser(), getPostUrlId(), getMetaLink(), getMetaTitle(), getMetaDesc(), getMetaImageUrl(), getMetaImageFlag(), getEnabled(), getShareable(), shareCount, getPostTags(), getHidden(), getCategory(), getLocation(), getViewsCount(), getImageOrVideo(), getPostVideoPath());
    }

    /**
     * Returns an empty string for every post, so logging an instance shows none of its fields.
     */
    public String toString() {
        return "";
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getBusinessPost() {
        return businessPost;
    }

    public int getLiked() {
        return liked;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getCommented() {
        return commented;
    }

    public int getPostEdited() {
        return postEdited;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostImage() {
        return postImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPostTime() {
        return postTime;
    }

    /**
     * postHeight defaults to 0 and is parceled just before postWidth.
     */
    public int getPostHeight() {
        return postHeight;
    }

    public void setPostReach(String postReach) {
        this.postReach = postReach;
    }

    public void setPostTags(String postTags) {
        this.postTags = postTags;
    }

    /**
     * Returns 0 because nothing written contains file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed subset of fields, in the order readFromParcel reads them. title, postTime,
     * pinned, hidden, shareable, popularity, category, location, commentMap and commentId are not
     * written. An unparceled copy has those fields at their defaults and, because several of them
     * are in equals, may not equal the source.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(postId);
        dest.writeString(postContent);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(postImage);
        dest.writeString(userImagePath);
        dest.writeString(address);
        dest.writeString(postReach);
        // The double, int, long and byte writes that follow must each be matched by a read of the
        // same type in readFromParcel.
        dest.writeDouble(distance);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(businessPost);
        dest.writeInt(liked);
        dest.writeInt(favorite);
        dest.writeInt(commented);
        dest.writeInt(userLocation);
        dest.writeInt(verifiedUser);
        dest.writeInt(postEdited);
        dest.writeInt(imageCount);
        // Each element is written with writeValue. readFromParcel reads the elements back with
        // PostImage's class loader.
        dest.writeList(mediaList);
        dest.writeString(postUrlId);
        dest.writeString(postVideoPath);
        dest.writeInt(imageOrVideo);
        dest.writeLong(viewsCount);
        dest.writeString(metaLink);
        dest.writeString(metaTitle);
        dest.writeString(metaDesc);
        dest.writeString(metaImageUrl);
        dest.writeInt(metaImageFlag);
        dest.writeString(userTagline);
        // Encodes the boolean as 1 or 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(shareCount);
        // postTags is followed only by postHeight and postWidth, which close the parcel layout.
        dest.writeString(postTags);
        /* For Height */
        dest.writeInt(postHeight);
        /*For Width */
        dest.writeInt(postWidth);


    }
}
