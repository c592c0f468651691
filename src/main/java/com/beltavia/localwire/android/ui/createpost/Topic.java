/*
 * Gson model of a category with an id, a name and its tags read from the "resultSet" array. Lombok
 * adds getters and equals/hashCode. Only the name and the tag list get setters, which is what the
 * topics filter uses to build trimmed copies.
 */
package com.beltavia.localwire.android.ui.createpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@EqualsAndHashCode
public class Topic {
    @Expose
    @SerializedName("categoryid")
    private String categoryId;
    @Setter
    @SerializedName("categoryname")
    private String categoryName;
    @Expose
    @SerializedName("resultSet")
    @Setter
    private List<SubTopic> subTopics = null;

    @Override
    public String toString() {
        return "Topics(categoryid=" + getCategoryId() + ", categoryname=" + getCategoryName()
                + ", subTopicsList=" + getSubTopics() + ")";
    }
}
