/*
 * Describes one upload job for Gson to serialize under the snake_case keys given on each field:
 * target URL, HTTP method, headers, parameters, files and notification settings. The constructor
 * fills in defaults, so a new request is usable once the URL is set and files are added.
 */
package com.beltavia.localwire.profile.upload;

import com.google.gson.annotations.SerializedName;
import com.beltavia.localwire.uploadservice.HttpPair;
import com.beltavia.localwire.uploadservice.UploadFile;
import com.beltavia.localwire.videos.ComposeVideoWrapper;

import java.util.ArrayList;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class PostUploadRequest {

    /**
     * Unique ID of the upload.
     */
    @SerializedName("upload_id")
    private String uploadId;


    /**
     * Server URL.
     */
    @SerializedName("url")
    private String url;

    /**
     * Request method, POST by default.
     */
    @SerializedName("post")
    private String method;

    /**
     * Notification configuration for the upload
     */
    @SerializedName("notification_config")
    private NotificationConfig notificationConfig;

    /**
     * Request parameters
     */
    @SerializedName("parameters")
    private ArrayList<HttpPair> parameters;

    /**
     * Request headers
     */
    @SerializedName("headers")
    private ArrayList<HttpPair> headers;


    /**
     * Files to be uploaded with this request
     */
    @SerializedName("files_to_upload")
    private ArrayList<UploadFile> filesToUpload;

    /**
     * AccessLevel.NONE stops Lombok from generating a setter, so callers can read this field but
     * cannot set it; within this class only Gson deserialization fills it.
     */
    @SerializedName("video_context_wrapper")
    @Setter(AccessLevel.NONE)
    private ComposeVideoWrapper composeVideoWrapper;

    /**
     * The lists start empty rather than null, so callers can add to them straight away.
     */
    public PostUploadRequest() {
        method = "POST";
        parameters = new ArrayList<>();
        headers = new ArrayList<>();
        filesToUpload = new ArrayList<>();
    }
}
