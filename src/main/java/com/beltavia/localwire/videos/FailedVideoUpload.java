/*
 * Holds the upload state the server returns under "data" for a "get" request. Gson fills it
 * through the SerializedName keys, and VideoUploadManager reads id, filename, filesize and
 * chunkPointer to decide whether to resume an upload and where to find the file.
 */
package com.beltavia.localwire.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beltavia.localwire.utils.EmptyHelper;

import lombok.Data;
import lombok.Getter;

@Data
public class FailedVideoUpload {
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * This is a boxed Long, so it stays null when the key is absent. It is passed on as the chunk
     * pointer for the resumed upload.
     */
    @SerializedName("chunkPointer")
    @Expose
    @Getter
    private Long chunkPointer;
    @SerializedName("complete")
    @Expose
    @Getter
    private boolean complete;
    @SerializedName("pause")
    @Expose
    @Getter
    private boolean pause;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("ext")
    @Expose
    @Getter
    private String ext;
    @SerializedName("mu_status")
    @Expose
    @Getter
    private String muStatus;
    @SerializedName("completed_at")
    @Expose
    @Getter
    private String completedAt;
    @SerializedName("filedetails")
    @Expose
    @Getter
    private EmptyHelper fileDetails;
    @SerializedName("filename")
    @Expose
    @Getter
    private String name;
    @SerializedName("filesize")
    @Expose
    @Getter
    private Long size;
}
