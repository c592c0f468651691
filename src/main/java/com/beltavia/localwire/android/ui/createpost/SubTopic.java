/*
 * Gson model of a tag with a name and numeric id read from "tagname" and "tagid", plus a local
 * selected flag that the topics list toggles. Lombok adds getters, including isSelected, and
 * equals/hashCode over all three fields.
 */
package com.beltavia.localwire.android.ui.createpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@EqualsAndHashCode
class SubTopic {

    @Expose
    @SerializedName("tagname")
    @Setter
    private String tagName;
    @Expose
    @SerializedName("tagid")
    private int tagId;
    @Setter
    boolean selected;

    public SubTopic() {}

    @Override
    public String toString() {
        return "SubTopics(tagname=" + getTagName() + ", tagid=" + getTagId() + ", isSelected=" + isSelected() + ")";
    }
}
