/*
 * Holds one banner entry that Gson fills from JSON. Each field is read from the key given in its
 * @SerializedName, such as "imagepath" or "targetscreen". The getters return the stored values and
 * give null for a key the JSON lacked.
 */
package com.beltavia.localwire.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("imagepath")
    @Expose
    private String imagePath;


    @SerializedName(value = "cattag")
    @Expose
    private String catTag;

    @SerializedName(value = "targetscreen")
    @Expose
    private String targetScreen;



    public String getCatTag() {
        return catTag;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTargetScreen() {
        return targetScreen;
    }

    public String getTitle() {
        return title;
    }
}
