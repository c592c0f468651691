/*
 * Holds one event record as decoded from JSON by Gson, and lets Android components pass it between
 * each other as a Parcelable. Gson fills the exposed fields by their serialized key names, and
 * Lombok's @Data supplies the accessors, equality and toString. writeToParcel flattens the fields
 * into a Parcel in one fixed sequence. The CREATOR rebuilds an instance through the Parcel
 * constructor, which replays that same sequence in readFromParcel. The two sequences must stay in
 * step, because a Parcel carries no field names.
 */
package com.beltavia.localwire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class EventModel implements Parcelable {

    /**
     * Boxed, so a null JSON value leaves it null after Gson decoding. The Parcel writes such a
     * null as 0, so the receiving side sees 0, not null. The same holds for status, verified and
     * userType.
     */
    @Expose
    @SerializedName("eventsno")
    private Integer eventsNo;

    @Expose
    @SerializedName("eventowner")
    private String eventOwner;

    @Expose
    @SerializedName("eventurlid")
    private String eventUrlId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String description;

    @Expose
    @SerializedName("distance")
    private String distance;

    @Expose
    @SerializedName("imagepath")
    private String imagePath;

    @Expose
    @SerializedName("freeorpaid")
    private String freeorpaid;

    @Expose
    @SerializedName("ticketprice")
    private String ticketPrice;

    /**
     * Primitive fields such as this one hold 0 when the JSON omits the key, so a real 0 and an
     * absent value cannot be told apart.
     */
    @Expose
    @SerializedName("maxticketsallowed")
    private int maxticketsallowed;

    @Expose
    @SerializedName("startdate")
    private String startDate;

    @Expose
    @SerializedName("enddate")
    private String endDate;

    @Expose
    @SerializedName("eventwebsite")
    private String eventWebsite;

    @Expose
    @SerializedName("eventcontact")
    private String eventContact;

    @Expose
    @SerializedName("createddate")
    private String createddate;

    @Expose
    @SerializedName("tags")
    private String tags;

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("eventlocation")
    private String eventLocation;

    @Expose
    @SerializedName("extrainfo")
    private String extrainfo;

    @Expose
    @SerializedName("eventterms")
    private String eventTerms;

    @Expose
    @SerializedName("displayname")
    private String displayName;

    @Expose
    @SerializedName("uniqueid")
    private String uniqueId;

    @Expose
    @SerializedName("profilepic")
    private String profilePic;

    @Expose
    @SerializedName("verified")
    private Integer verified;

    @Expose
    @SerializedName("usertype")
    private Integer userType;

    @Expose
    @SerializedName("buytime")
    private String buytime;

    /**
     * orderId, callCount and shareCount are longs and go through the Parcel with writeLong and
     * readLong. Writing them with writeInt would shift every later read.
     */
    @Expose
    @SerializedName("orderid")
    private long orderId;

    @Expose
    @SerializedName("impnotes")
    private String impNotes;

    /**
     * claimStatus and lwPartnered are parcelled after buyerid, not at this position, and the read
     * side follows that placement.
     */
    @Expose
    @SerializedName("claimstatus")
    private int claimStatus;

    @Expose
    @SerializedName("lwpartnered")
    private int lwPartnered;

    /**
     * Parcelled directly after orderId rather than in declaration order; readFromParcel reads it
     * at the same position.
     */
    @Expose
    @SerializedName("gw_charges_flag")
    private int gw_charges_flag;

    @Expose
    @SerializedName("showtime")
    private String showTime;

    @Expose
    @SerializedName("tickettitle")
    private String ticketTitle;

    @Expose
    @SerializedName("maxticketcost")
    private String maxTicketCost;

    @Expose
    @SerializedName("eventreach")
    private String eventReach;

    @Expose
    @SerializedName("showcontact")
    private int showContact;

    @Expose
    @SerializedName("texturlid")
    private String textUrlId;

    @Expose
    @SerializedName("callbutton")
    private int callButton;

    @Expose
    @SerializedName("actionlabel")
    private String actionLabel;

    @Expose
    @SerializedName("callcount")
    private long callCount;
    @Expose
    @SerializedName("sharecount")
    private long shareCount;

    @Expose
    @SerializedName("ordersno")
    private int ordersno;

    @Expose
    @SerializedName("nooftickets")
    private int noOfTickets;
    @Expose
    @SerializedName("couponapplied")
    private int couponapplied;
    @Expose
    @SerializedName("boughton")
    private String boughtOn;
    @Expose
    @SerializedName("reserveddate")
    private String reservedDate;
    /**
     * A double in JSON and in the Parcel, unlike ticketPrice and maxTicketCost, which are carried
     * as strings.
     */
    @Expose
    @SerializedName("ticketscost")
    private double ticketsCost;
    @Expose
    @SerializedName("claimtime")
    private String claimtime;
    @Expose
    @SerializedName("buyerid")
    private int buyerid;

    @Expose
    @SerializedName("lat")
    private double lat;

    /**
     * Decoded from the JSON key longtd. This value and lat are parcelled as doubles between
     * textUrlId and showContact.
     */
    @Expose
    @SerializedName("longtd")
    private double longitude;


    /**
     * CREATOR calls this to fill every field from the Parcel, in the order that writeToParcel
     * produced.
     */
    public EventModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android finds this public static field by its name to rebuild instances. newArray returns an
     * array of the given size with every slot null.
     */
    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    // Read order must match the write order in writeToParcel
    private void readFromParcel(Parcel in) {
        // Boxed fields come back from plain ints, so a null that was written as 0 now reads as 0.
        // Strings written as null read back as null.
        eventsNo = in.readInt();
        eventOwner = in.readString();
        eventUrlId = in.readString();
        title = in.readString();
        description = in.readString();
        distance = in.readString();
        imagePath = in.readString();
        freeorpaid = in.readString();
        ticketPrice = in.readString();
        maxticketsallowed = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        eventWebsite = in.readString();
        eventContact = in.readString();
        createddate = in.readString();
        tags = in.readString();
        status = in.readInt();
        eventLocation = in.readString();
        extrainfo = in.readString();
        eventTerms = in.readString();
        displayName = in.readString();
        uniqueId = in.readString();
        profilePic = in.readString();
        verified = in.readInt();
        userType = in.readInt();
        buytime = in.readString();
        orderId = in.readLong();
        gw_charges_flag = in.readInt();
        impNotes = in.readString();
        ordersno = in.readInt();
        noOfTickets = in.readInt();
        couponapplied = in.readInt();
        boughtOn = in.readString();
        reservedDate = in.readString();
        ticketsCost = in.readDouble();
        claimtime = in.readString();
        buyerid = in.readInt();
        claimStatus = in.readInt();
        lwPartnered = in.readInt();
        showTime = in.readString();
        ticketTitle = in.readString();
        maxTicketCost = in.readString();
        eventReach = in.readString();
        textUrlId = in.readString();
        lat = in.readDouble();
        longitude = in.readDouble();
        showContact = in.readInt();
        callButton = in.readInt();
        actionLabel = in.readString();
        callCount = in.readLong();
        shareCount = in.readLong();


    }

    public void writeToParcel(Parcel dest, int flags) {
        // Unboxing a null Integer would throw NullPointerException, so the null case is written as
        // 0. For example, eventsNo == null is written as 0, while eventsNo == 7 is written as 7.
        dest.writeInt(eventsNo != null ? eventsNo : 0);
        // writeString accepts null, so the nullable String fields need no guard here.
        dest.writeString(eventOwner);
        dest.writeString(eventUrlId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(distance);
        dest.writeString(imagePath);
        dest.writeString(freeorpaid);
        dest.writeString(ticketPrice);
        dest.writeInt(maxticketsallowed);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(eventWebsite);
        dest.writeString(eventContact);
        dest.writeString(createddate);
        dest.writeString(tags);
        dest.writeInt(status != null ? status : 0);
        dest.writeString(eventLocation);
        dest.writeString(extrainfo);
        dest.writeString(eventTerms);
        dest.writeString(displayName);
        dest.writeString(uniqueId);
        dest.writeString(profilePic);
        dest.writeInt(verified != null ? verified : 0);
        dest.writeInt(userType != null ? userType : 0);
        dest.writeString(buytime);
        dest.writeLong(orderId);
        dest.writeInt(gw_charges_flag);
        dest.writeString(impNotes);
        dest.writeInt(ordersno);
        dest.writeInt(noOfTickets);
        dest.writeInt(couponapplied);
        dest.writeString(boughtOn);
        dest.writeString(reservedDate);
        dest.writeDouble(ticketsCost);
        dest.writeString(claimtime);
        dest.writeInt(buyerid);
        dest.writeInt(claimStatus);
        dest.writeInt(lwPartnered);
        dest.writeString(showTime);
        dest.writeString(ticketTitle);
        dest.writeString(maxTicketCost);
        dest.writeString(eventReach);
        dest.writeString(textUrlId);
        dest.writeDouble(lat);
        dest.writeDouble(longitude);
        dest.writeInt(showContact);
        dest.writeInt(callButton);
        dest.writeString(actionLabel);
        dest.writeLong(callCount);
        dest.writeLong(shareCount);
    }

    /**
     * The event owner is the user whose profile the event opens.
     */
    public String getUserId() {
        // No separate user-id field exists; this returns the same value as the generated
        // getEventOwner.
        return eventOwner;
    }

    public String getBookingFeeText() {
        // Returns the raw ticketPrice string, the same value as getTicketPrice, so it is null when
        // the JSON had no ticketprice.
        return ticketPrice;
    }


}
