/*
 * Holds one image path, read by Gson from the JSON key imagePath and passed between Android
 * components through a Parcel: writeToParcel writes the one string and CREATOR rebuilds it through
 * the Parcel constructor.
 */
package com.beltavia.localwire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One image of a post (getPostImagesPath resultSet); kept in FeedPost's media list, which is
 * parcelled with the post.
 */
@Data
@NoArgsConstructor
public class PostImage implements Parcelable {
    @Expose
    @SerializedName("imagePath")
    private String imagePath;

    /**
     * Reads in the order writeToParcel writes, so any added field must be written and read at the
     * same position.
     */
    protected PostImage(Parcel in) {
        imagePath = in.readString();
    }

    public static final Creator<PostImage> CREATOR = new Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel in) {
            return new PostImage(in);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }
}
