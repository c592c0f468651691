/*
 * Holds one key and value; Lombok supplies the getters, value equality and a constructor taking
 * key then value, while the SerializedName tags fix the JSON names Gson uses.
 */
package com.beltavia.localwire.uploadservice;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * One name/value pair of an upload: a form field or a header.
 */
@EqualsAndHashCode
@ToString
@Getter
@AllArgsConstructor
public class HttpPair {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;
}
