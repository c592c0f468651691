/*
 * Gson wrapper whose items come from the JSON "resultSet" array; items stay null when that key is
 * absent.
 */
package com.beltavia.localwire.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultList<T> {

    @Expose
    @SerializedName("resultSet")
    private List<T> items = null;

    public List<T> getItems() {
        return items;
    }

}
