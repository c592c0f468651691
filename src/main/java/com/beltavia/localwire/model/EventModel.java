package com.beltavia.localwire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. Equality
 * therefore compares all fields, including the counters and ticket data.
 */
@Data
public class EventModel implements Parcelable {

    @Expose
    @SerializedName("eventsno")
    private Integer eventsno;

    @Expose
    @SerializedName("eventowner")
    private String eventowner;

    @Expose
    @SerializedName("eventurlid")
    private String eventurlid;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("distance")
    private String distance;

    @Expose
    @SerializedName("imagepath")
    private String imagepath;

    @Expose
    @SerializedName("freeorpaid")
    private String freeorpaid;

    @Expose
    @SerializedName("ticketprice")
    private String ticketprice;

    @Expose
    @SerializedName("maxticketsallowed")
    private int maxticketsallowed;

    @Expose
    @SerializedName("startdate")
    private String startdate;

    @Expose
    @SerializedName("enddate")
    private String enddate;

    @Expose
    @SerializedName("eventwebsite")
    private String eventwebsite;

    @Expose
    @SerializedName("eventcontact")
    private String eventcontact;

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
    private String eventlocation;

    @Expose
    @SerializedName("extrainfo")
    private String extrainfo;

    @Expose
    @SerializedName("eventterms")
    private String eventterms;

    @Expose
    @SerializedName("displayname")
    private String displayname;

    @Expose
    @SerializedName("uniqueid")
    private String uniqueid;

    @Expose
    @SerializedName("profilepic")
    private String profilepic;

    @Expose
    @SerializedName("verified")
    private Integer verified;

    @Expose
    @SerializedName("usertype")
    private Integer usertype;

    @Expose
    @SerializedName("buytime")
    private String buytime;

    @Expose
    @SerializedName("orderid")
    private long orderid;

    @Expose
    @SerializedName("impnotes")
    private String impnotes;

    @Expose
    @SerializedName("claimstatus")
    private int claimstatus;

    @Expose
    @SerializedName("lwpartnered")
    private int lwpartnered;

    @Expose
    @SerializedName("gw_charges_flag")
    private int gw_charges_flag;

    @Expose
    @SerializedName("showtime")
    private String showtime;

    @Expose
    @SerializedName("tickettitle")
    private String tickettitle;

    @Expose
    @SerializedName("maxticketcost")
    private String maxticketcost;

    @Expose
    @SerializedName("eventreach")
    private String eventreach;

    @Expose
    @SerializedName("showcontact")
    private int showcontact;

    @Expose
    @SerializedName("texturlid")
    private String texturlid;

    @Expose
    @SerializedName("callbutton")
    private int callbutton;

    @Expose
    @SerializedName("actionlabel")
    private String actionlabel;

    /**
     * The JSON key is lowercase "callcount" while the Java field is camelCase. Renaming the field
     * is harmless, but changing the annotation breaks the mapping.
     */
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
    private int nooftickets;
    @Expose
    @SerializedName("couponapplied")
    private int couponapplied;
    @Expose
    @SerializedName("boughton")
    private String boughton;
    @Expose
    @SerializedName("reserveddate")
    private String reserveddate;
    @Expose
    @SerializedName("ticketscost")
    private double ticketscost;
    @Expose
    @SerializedName("claimtime")
    private String claimtime;
    @Expose
    @SerializedName("buyerid")
    private int buyerid;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("longtd")
    private double longtd;


    public EventModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android locates this by the exact static field name CREATOR when unparcelling, so it must
     * stay public, static and named this way.
     */
    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        // Returns an array of nulls of the requested length, which the platform then fills.
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // Read order must match the write order in writeToParcel
    private void readFromParcel(Parcel in) {
        // Each read pulls the next value of the matching type: readInt for int or Integer,
        // readString for String, readLong for long, readDouble for double. Swapping a readInt for
        // a readLong here misaligns every field after it.
        eventsno = in.readInt();
        eventowner = in.readString();
        eventurlid = in.readString();
        title = in.readString();
        desc = in.readString();
        distance = in.readString();
        imagepath = in.readString();
        freeorpaid = in.readString();
        ticketprice = in.readString();
        maxticketsallowed = in.readInt();
        startdate = in.readString();
        enddate = in.readString();
        eventwebsite = in.readString();
        eventcontact = in.readString();
        createddate = in.readString();
        tags = in.readString();
        // Reading back always gives a non-null Integer, so a round trip cannot carry null for
        // these boxed fields.
        status = in.readInt();
        eventlocation = in.readString();
        extrainfo = in.readString();
        eventterms = in.readString();
        displayname = in.readString();
        uniqueid = in.readString();
        profilepic = in.readString();
        verified = in.readInt();
        usertype = in.readInt();
        buytime = in.readString();
        orderid = in.readLong();
        gw_charges_flag = in.readInt();
        impnotes = in.readString();
        ordersno = in.readInt();
        nooftickets = in.readInt();
        couponapplied = in.readInt();
        boughton = in.readString();
        reserveddate = in.readString();
        ticketscost = in.readDouble();
        claimtime = in.readString();
        buyerid = in.readInt();
        claimstatus = in.readInt();
        lwpartnered = in.readInt();
        showtime = in.readString();
        tickettitle = in.readString();
        maxticketcost = in.readString();
        eventreach = in.readString();
        texturlid = in.readString();
        // lat and longtd come after texturlid in the stream, even though they are declared last,
        // and must keep this slot in both methods.
        lat = in.readDouble();
        longtd = in.readDouble();
        showcontact = in.readInt();
        callbutton = in.readInt();
        actionlabel = in.readString();
        // callCount and shareCount are the last values in the stream, so new fields can be
        // appended after them without moving earlier ones.
        callCount = in.readLong();
        shareCount = in.readLong();


    }

    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire contract: it must stay step for step the same as readFromParcel,
        // and it follows neither field declaration order nor JSON order. Adding a field means
        // appending it to both methods at the same position, or every later field reads shifted
        // bytes.
        dest.writeInt(eventsno);
        dest.writeString(eventowner);
        dest.writeString(eventurlid);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(distance);
        dest.writeString(imagepath);
        dest.writeString(freeorpaid);
        dest.writeString(ticketprice);
        dest.writeInt(maxticketsallowed);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(eventwebsite);
        dest.writeString(eventcontact);
        dest.writeString(createddate);
        dest.writeString(tags);
        dest.writeInt(status);
        dest.writeString(eventlocation);
        dest.writeString(extrainfo);
        dest.writeString(eventterms);
        dest.writeString(displayname);
        dest.writeString(uniqueid);
        dest.writeString(profilepic);
        dest.writeInt(verified);
        dest.writeInt(usertype);
        dest.writeString(buytime);
        dest.writeLong(orderid);
        dest.writeInt(gw_charges_flag);
        dest.writeString(impnotes);
        dest.writeInt(ordersno);
        dest.writeInt(nooftickets);
        dest.writeInt(couponapplied);
        dest.writeString(boughton);
        dest.writeString(reserveddate);
        dest.writeDouble(ticketscost);
        dest.writeString(claimtime);
        dest.writeInt(buyerid);
        dest.writeInt(claimstatus);
        dest.writeInt(lwpartnered);
        dest.writeString(showtime);
        dest.writeString(tickettitle);
        dest.writeString(maxticketcost);
        dest.writeString(eventreach);
        dest.writeString(texturlid);
        dest.writeDouble(lat);
        dest.writeDouble(longtd);
        dest.writeInt(showcontact);
        dest.writeInt(callbutton);
        dest.writeString(actionlabel);
        dest.writeLong(callCount);
        dest.writeLong(shareCount);
    }


}
