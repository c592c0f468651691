/*
 * A deal record that Gson maps to and from JSON through the @SerializedName keys, and that Android
 * passes between components as a Parcelable. Lombok generates the getters, equals/hashCode and a
 * no-arg constructor. Setters exist only for buyerId, buyTime, claimStatus and orderId.
 * readFromParcel and writeToParcel must walk the fields in the same fixed order, which is not the
 * declaration order. The hand-written price getters return only the text before the first dot, and
 * toString reports those truncated values.
 */
package com.beltavia.localwire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok does not generate a getter when the class already declares a method of that name. The
 * hand-written getOrderId, getActualPrice and getDealPrice therefore replace the generated ones.
 * equals and hashCode compare every instance field, including counters such as callCount and
 * shareCount.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor
public class DealModel implements Parcelable {

    @Expose
    @SerializedName("distance")
    private String distance;
    @Expose
    @SerializedName("dealowner")
    private String dealOwner;
    @Expose
    @SerializedName("usertype")
    private int userType;
    @Expose
    @SerializedName("dealsno")
    private int dealsNo;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("imagepath")
    private String imagePath;
    @Expose
    @SerializedName("couponcode")
    private String couponCode;
    @Expose
    @SerializedName("actualprice")
    private String actualPrice;
    @Expose
    @SerializedName("dealprice")
    private String dealPrice;
    @Expose
    @SerializedName("startdate")
    private String startDate;
    @Expose
    @SerializedName("enddate")
    private String endDate;
    @Expose
    @SerializedName("createddate")
    private String createdDate;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("dealurlid")
    private String dealUrlId;
    @Expose
    @SerializedName("dealwebsite")
    private String dealWebsite;
    @Expose
    @SerializedName("dealcontact")
    private String dealContact;
    @Expose
    @SerializedName("dealterms")
    private String dealTerms;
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
    private int verified;
    @Expose
    @SerializedName("storelocation")
    private String storeLocation;
    @Expose
    @SerializedName("gw_charges_flag")
    private int gwChargesFlag;
    @Expose
    @SerializedName("dealorad")
    private int dealOrAd;

    /**
     * Stored as a primitive, so an unset order id reads as 0 rather than null.
     */
    @Expose
    @SerializedName("orderid")
    private long orderId;
    @Expose
    @SerializedName("mydealsno")
    private int myDealsNo;
    /**
     * Only buyerId, buyTime and claimStatus get Lombok setters. Every other field changes only
     * through Gson, the Parcel constructor or setOrderId.
     */
    @Setter
    @Expose
    @SerializedName("buyerid")
    private int buyerId;
    @Expose
    @SerializedName("sellerid")
    private int sellerId;
    @Setter
    @Expose
    @SerializedName("buytime")
    private String buyTime;
    @Expose
    @SerializedName("claimtime")
    private String claimTime;
    @Setter
    @Expose
    @SerializedName("claimstatus")
    private int claimStatus;
    /**
     * buyingPrice is a double, while bookingFee, gatewayCharges and totalAmount are ints, and both
     * deal prices are kept as strings.
     */
    @Expose
    @SerializedName("buyingprice")
    private double buyingPrice;
    @Expose
    @SerializedName("bookingfee")
    private int bookingFee;
    @Expose
    @SerializedName("gatewaycharges")
    private int gatewayCharges;
    @Expose
    @SerializedName("total_amount")
    private int totalAmount;
    @Expose
    @SerializedName("lat")
    private double lat;
    /**
     * The JSON key is "longtd", not "longitude". Renaming the annotation value would stop Gson
     * from filling this field.
     */
    @Expose
    @SerializedName("longtd")
    private double longitude;
    @Expose
    @SerializedName("dealcategory")
    private int dealCategory;
    @Expose
    @SerializedName("dealreach")
    private String dealReach;

    @Expose
    @SerializedName("texturlid")
    private String textUrlId;
    @Expose
    @SerializedName("showcontact")
    private int showContact;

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

    /**
     * Used by CREATOR. Every field is filled purely from the parcel's sequence, so the parcel must
     * have been written by writeToParcel of this same class.
     */
    public DealModel(Parcel in) {
        readFromParcel(in);
    }

    // Read order must match writeToParcel.
    private void readFromParcel(Parcel in) {
        // Each read consumes the next value in the parcel, so one added, removed or reordered line
        // shifts every later field. A missing read can also throw or yield garbage once the types
        // no longer line up.
        dealsNo = in.readInt();
        title = in.readString();
        desc = in.readString();
        imagePath = in.readString();
        couponCode = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        createdDate = in.readString();
        distance = in.readString();
        tags = in.readString();
        status = in.readInt();
        dealOwner = in.readString();
        dealUrlId = in.readString();
        dealWebsite = in.readString();
        dealContact = in.readString();
        dealTerms = in.readString();
        profilePic = in.readString();
        displayName = in.readString();
        uniqueId = in.readString();
        actualPrice = in.readString();
        dealPrice = in.readString();
        userType = in.readInt();

        // Purchase and claim fields follow the basic deal fields, with orderId read as a long to
        // match writeLong.
        orderId = in.readLong();
        myDealsNo = in.readInt();
        buyerId = in.readInt();
        sellerId = in.readInt();
        buyTime = in.readString();
        claimTime = in.readString();
        claimStatus = in.readInt();
        buyingPrice = in.readDouble();
        bookingFee = in.readInt();
        gatewayCharges = in.readInt();
        totalAmount = in.readInt();
        storeLocation = in.readString();
        gwChargesFlag = in.readInt();
        dealOrAd = in.readInt();

        lat = in.readDouble();
        longitude = in.readDouble();

        dealCategory = in.readInt();
        dealReach = in.readString();
        textUrlId = in.readString();
        showContact = in.readInt();

        callButton = in.readInt();
        actionLabel = in.readString();
        callCount = in.readLong();

        shareCount = in.readLong();
        // verified comes last in the parcel even though it is declared near the middle of the
        // class. A new field should be added at the same position in both methods.
        verified = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild DealModel objects and arrays
     * on the receiving side.
     */
    public static final Creator<DealModel> CREATOR = new Creator<DealModel>() {
        @Override
        public DealModel createFromParcel(Parcel in) {
            return new DealModel(in);
        }

        @Override
        public DealModel[] newArray(int size) {
            // Returns an array of nulls. Callers fill it themselves.
            return new DealModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors readFromParcel line for line. The flags argument is ignored, so
        // every field is written the same way in every context.
        dest.writeInt(dealsNo);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(imagePath);
        dest.writeString(couponCode);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(createdDate);
        dest.writeString(distance);
        dest.writeString(tags);
        dest.writeInt(status);
        dest.writeString(dealOwner);
        dest.writeString(dealUrlId);
        dest.writeString(dealWebsite);
        dest.writeString(dealContact);
        dest.writeString(dealTerms);
        dest.writeString(profilePic);
        dest.writeString(displayName);
        dest.writeString(uniqueId);
        dest.writeString(actualPrice);
        dest.writeString(dealPrice);
        dest.writeInt(userType);

        dest.writeLong(orderId);
        dest.writeInt(myDealsNo);
        dest.writeInt(buyerId);
        dest.writeInt(sellerId);
        dest.writeString(buyTime);
        dest.writeString(claimTime);
        dest.writeInt(claimStatus);
        dest.writeDouble(buyingPrice);
        dest.writeInt(bookingFee);
        dest.writeInt(gatewayCharges);
        dest.writeInt(totalAmount);
        dest.writeString(storeLocation);
        dest.writeInt(gwChargesFlag);
        dest.writeInt(dealOrAd);

        dest.writeDouble(lat);
        dest.writeDouble(longitude);

        dest.writeInt(dealCategory);
        dest.writeString(dealReach);
        dest.writeString(textUrlId);

        // showContact is written after textUrlId, matching the read side.
        dest.writeInt(showContact);

        dest.writeInt(callButton);
        dest.writeString(actionLabel);
        dest.writeLong(callCount);

        dest.writeLong(shareCount);
        dest.writeInt(verified);

    }

    /**
     * Returns a boxed Long instead of Lombok's primitive getter, so callers get an object, for
     * example in toString.
     */
    public Long getOrderId() {
        return orderId;
    }

    /**
     * The Long is unboxed into the primitive field, so passing null throws a NullPointerException.
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    // Whole-number part of the price, without decimals.
    public String getActualPrice() {
        String priceStr = null;
        if (actualPrice != null) {
            // Splits on a literal dot and keeps the first piece. For example, "1299.50" gives
            // "1299", "1299" comes back unchanged, and a null field returns null. Any later dots
            // are dropped along with the decimals.
            priceStr = actualPrice.split("\\.")[0];
        }
        return priceStr;
    }

    // Whole-number part of the price, without decimals.
    public String getDealPrice() {
        String priceStr = null;
        if (dealPrice != null) {
            // Same truncation as getActualPrice. For example, "499.99" gives "499", and no
            // rounding is done.
            priceStr = dealPrice.split("\\.")[0];
        }
        return priceStr;
    }

    public String getBookingFeeText() {
        // Converts the int fee to text, so a fee of 25 becomes "25". An unset fee shows as "0".
        return String.valueOf(bookingFee);
    }

    /**
     * The text shared for a deal: its title and description.
     */
    public String getShareContent() {
        // Plain concatenation, so a null title or description appears as the text "null".
        return title + "\n" + desc;
    }

    @Override
    public String toString() {
        // Built from the getters rather than the fields, so actualprice and dealprice show the
        // truncated whole-number strings. Labels mostly reuse the JSON keys, except totalAmount,
        // callCount and shareCount, which use field names.
        return "DealModel(distance=" + getDistance() + ", dealowner=" + getDealOwner() + ", usertype=" + getUserType()
                + ", dealsno=" + getDealsNo() + ", title=" + getTitle() + ", desc=" + getDesc() + ", imagepath="
                + getImagePath() + ", couponcode=" + getCouponCode() + ", actualprice=" + getActualPrice()
                + ", dealprice=" + getDealPrice() + ", startdate=" + getStartDate() + ", enddate=" + getEndDate()
                + ", createddate=" + getCreatedDate() + ", tags=" + getTags() + ", status=" + getStatus()
                + ", dealurlid=" + getDealUrlId() + ", dealwebsite=" + getDealWebsite() + ", dealcontact="
                + getDealContact() + ", dealterms=" + getDealTerms() + ", displayname=" + getDisplayName()
                + ", uniqueid=" + getUniqueId() + ", profilepic=" + getProfilePic() + ", verified=" + getVerified()
                + ", storelocation=" + getStoreLocation() + ", gw_charges_flag=" + getGwChargesFlag() + ", dealorad="
                + getDealOrAd() + ", orderid=" + getOrderId() + ", mydealsno=" + getMyDealsNo() + ", buyerid="
                + getBuyerId() + ", sellerid=" + getSellerId() + ", buytime=" + getBuyTime() + ", claimtime="
                + getClaimTime() + ", claimstatus=" + getClaimStatus() + ", buyingprice=" + getBuyingPrice()
                + ", bookingfee=" + getBookingFee() + ", gatewaycharges=" + getGatewayCharges() + ", totalAmount="
                + getTotalAmount() + ", lat=" + getLat() + ", longtd=" + getLongitude() + ", dealcategory="
                + getDealCategory() + ", dealreach=" + getDealReach() + ", showcontact=" + getShowContact()
                + ", texturlid=" + getTextUrlId() + ", callbutton=" + getCallButton() + ", actionlabel="
                + getActionLabel() + ", callCount=" + getCallCount() + ", shareCount=" + getShareCount() + ")";
    }

}
