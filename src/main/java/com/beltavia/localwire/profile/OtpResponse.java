/*
 * Gson-mapped OTP reply with a numeric messageId, its message text and a verifyotpflag string;
 * Lombok generates the accessors.
 */
package com.beltavia.localwire.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OtpResponse {
    @Expose
    @SerializedName("messageId")
    private int messageId;
    @Expose
    @SerializedName("messageString")
    private String messageString;

    @Expose
    @SerializedName("verifyotpflag")
    private String verifyotpflag;
}
