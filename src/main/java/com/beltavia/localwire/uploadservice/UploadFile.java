/*
 * Describes one file part by its path, form field, file name and content type; Gson fills it by
 * the SerializedName keys, and Lombok builds the constructor in that field order.
 */
package com.beltavia.localwire.uploadservice;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A file part of an upload. The path may be null: the part is then sent empty, under its field and
 * file name.
 */
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class UploadFile {

    @SerializedName("path")
    private String path;

    @Getter
    @SerializedName("field_name")
    private String fieldName;

    @Getter
    @SerializedName("file_name")
    private String fileName;

    @Getter
    @SerializedName("content_type")
    private String contentType;

    /**
     * Gives null rather than a File when no path is set, which UploadService takes as its cue to
     * send an empty body carrying only the content type.
     */
    public File getFile() {
        return path == null ? null : new File(path);
    }
}
