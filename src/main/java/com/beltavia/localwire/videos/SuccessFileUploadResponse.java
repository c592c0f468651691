/*
 * Gson target for an upload reply: hasError and error report failure, progressPercent carries
 * progress as text, and the JSON key "data" fills failedVideoUpload.
 */
package com.beltavia.localwire.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
class SuccessFileUploadResponse {
    public String getError() {
        return error;
    }

    public FailedVideoUpload getFailedVideoUpload() {
        return failedVideoUpload;
    }

    public String getProgressPercent() {
        return progressPercent;
    }

    /**
     * The name keeps the "is" prefix in front of the boolean field name hasError.
     */
    public boolean isHasError() {
        return hasError;
    }

    @SerializedName("hasError")
    @Expose
    private boolean hasError;
    @SerializedName("error")
    @Expose
    private String error;


    /**
     * Kept as a String, so callers must parse it before doing arithmetic.
     */
    @SerializedName("progressPercent")
    @Expose
    private String progressPercent;

    @SerializedName("data")
    @Expose
    private FailedVideoUpload failedVideoUpload;

}
