/*
 * Holds one event record that Gson fills from the JSON keys in its @SerializedName annotations,
 * and passes it between Android components as a Parcelable. CREATOR rebuilds an instance through
 * the Parcel constructor, which calls readFromParcel. writeToParcel and readFromParcel must visit
 * the same thirteen fields in the same order, with matching call types, because a Parcel stores
 * values by position only. There are no setters, so values come only from Gson or from a parcel.
 * createdDate, distance, tags and status travel through the parcel but have no getter.
 */
package com.beltavia.localwire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventData implements Parcelable {

    /**
     * Parcelable looks for this field under the name CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates, so every slot starts null.
     */
    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };
    /**
     * Boxed Integer, so Gson leaves it null when the key is absent; writeToParcel writes it with
     * writeValue so that null is carried as well.
     */
    @SerializedName("eventsno")
    @Expose
    private Integer eventsNo;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String description;
    @SerializedName("imagepath")
    @Expose
    private String imagePath;
    @SerializedName("couponcode")
    @Expose
    private String couponCode;
    @SerializedName("startdate")
    @Expose
    private String startDate;
    @SerializedName("enddate")
    @Expose
    private String endDate;
    @SerializedName("createddate")
    @Expose
    private String createdDate;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("tags")
    @Expose
    private String tags;
    /**
     * Boxed like eventsNo, so a missing "status" key also leaves it null, which writeToParcel
     * carries with writeValue.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("eventowner")
    @Expose
    private String eventOwner;
    @SerializedName("extrainfo")
    @Expose
    private String extraInfo;


    /**
     * Public so that CREATOR can call it. All reading is done in readFromParcel, in the order
     * writeToParcel wrote the values.
     */
    public EventData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Empty constructor that Gson can use to create the object before it assigns the annotated
     * fields.
     */
    public EventData() {
    }


    /**
     * Each read consumes the next value in the parcel. If one read moves out of step with
     * writeToParcel, every later field receives another field's value.
     */
    private void readFromParcel(Parcel in) {

        // The cast works because writeToParcel put an Integer or null at this position with
        // writeValue. readValue returns null for a written null.
        eventsNo = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        imagePath = in.readString();
        couponCode = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        createdDate = in.readString();
        distance = in.readString();
        tags = in.readString();
        // Read in the same eleventh position where writeToParcel stored status.
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        eventOwner = in.readString();
        extraInfo = in.readString();
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventOwner() {
        return eventOwner;
    }

    public Integer getEventsNo() {
        return eventsNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and boxed integers, with no file
        // descriptors.
        return 0;
    }


    /**
     * Field order must match readFromParcel one for one, including the two writeValue calls for
     * eventsNo and status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(eventsNo);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imagePath);
        dest.writeString(couponCode);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(createdDate);
        dest.writeString(distance);
        dest.writeString(tags);
        dest.writeValue(status);
        dest.writeString(eventOwner);
        dest.writeString(extraInfo);
    }
}
