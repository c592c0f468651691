/*
 * Gson-mapped record for one trending entry, with Lombok generating getters, equals, hashCode and
 * toString. TrendingWiresAdapter reads its title, owner, date, image path and source id to draw
 * one row.
 */
package com.beltavia.localwire.android.ui.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TrendingData {

    @Expose
    @SerializedName("trendid")
    private String trendid;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("owner")
    private String owner;
    @Expose
    @SerializedName("createddate")
    private String createddate;
    @Expose
    @SerializedName("sourceid")
    private String sourceid;
    @Expose
    @SerializedName("imagepath")
    private String imagepath;


}
