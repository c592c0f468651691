package com.beltavia.localwire.profile.upload;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class NotificationConfig {

    /**
     * ID of the notification icon
     */
    @SerializedName("icon_id")
    private int iconResourceID;

    /**
     * Title to be shown in the notification
     */
    @SerializedName("title")
    private String title;

    /**
     * Message to be shown in the notification
     */
    @SerializedName("message")
    private String message;

    /**
     * Message to be shown in the notification after finishing
     */
    @SerializedName("completed")
    private String completed;
    /**
     * Error message
     */
    @SerializedName("error")
    private String error;

    /**
     * auto clear notification on success, default false
     */
    private boolean autoClearOnSuccess;

}
