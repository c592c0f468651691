/*
 * Holds the parts of a post being composed: file type, video wrapper, a mark-on-map flag, text, a
 * preference string, a first URL, photo paths, URL metadata and a tag string. Lombok @Data adds
 * accessors, equals and hashCode. The explicit toString takes precedence over Lombok's and labels
 * several fields with keys unlike their names.
 */
package com.beltavia.localwire.android.ui.createpost;

import com.beltavia.localwire.profile.URLMetaData;
import com.beltavia.localwire.videos.ComposeVideoWrapper;

import java.util.List;

import lombok.Data;

@Data
public class UploadMediaModel {

    public String fileType;
    public ComposeVideoWrapper composeVideoWrapper;
    public boolean markOnMap;
    public String postContent;
    public String userPostPreference;
    public String firstUrl;
    public List<String> photos;
    public URLMetaData urlMetaData;
    public String tagString;

    @Override
    public String toString() {
        return "UploadMediaModel(fileType=" + getFileType() + ", composeVideoWrapper=" + getComposeVideoWrapper()
                + ", markonmap=" + isMarkOnMap() + ", postcontent=" + getPostContent()
                + ", user_post_preference=" + getUserPostPreference() + ", firstUrl=" + getFirstUrl()
                + ", photos=" + getPhotos() + ", URLMetaData=" + getUrlMetaData() + ", tagString=" + getTagString() + ")";
    }
}
