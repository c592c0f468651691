/*
 * Gson-mapped trending category: its numeric id, its display name and the entries listed under
 * "resultSet". TrendingSectionsAdapter and TrendingWiresHolder choose layout and paging from
 * catgid.
 */
package com.beltavia.localwire.android.ui.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TrendingModel {

    @Expose
    @SerializedName("catgid")
    private int catgid;
    @Expose
    @SerializedName("categoryname")
    private String categoryname;
    /**
     * Stays null unless the JSON carries "resultSet"; TrendingWiresHolder calls size() on it for
     * most categories.
     */
    @Expose
    @SerializedName("resultSet")
    private List<TrendingData> trendingDataList = null;


}
