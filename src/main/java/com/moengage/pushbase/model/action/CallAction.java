/*
 * Action that holds a phone number alongside the inherited actionType. Its Parcel layout is
 * actionType then phoneNumber, matching the reads in the Parcel constructor.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class CallAction extends BaseAction implements Parcelable {

	public String phoneNumber;

	public CallAction(String actionType, String phoneNumber){
        super(actionType);
		this.phoneNumber = phoneNumber;
	}
	/**
	 * The debug output labels phoneNumber as number.
	 */
	@Override
	public String toString() {
		return "{\n" +
			    "\"number\": \"" + this.phoneNumber + "\" ," +"\n"+
			 " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}

	public static final Creator<CallAction> CREATOR = new Creator<CallAction>() {
		@Override
		public CallAction createFromParcel(Parcel in) {
			return new CallAction(in);
		}

		@Override
		public CallAction[] newArray(int size) {
			return new CallAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writes actionType directly rather than calling super.writeToParcel, and must stay in
		// step with the super(in.readString()) read below.
		try {
            dest.writeString(actionType);
			dest.writeString(phoneNumber);
		} catch (Exception e) {
			Logger.error("CallAction writeToParcel() : ",e);
		}
	}

	protected CallAction(Parcel in) {
        // The super call must come first, so the actionType read sits outside the try and any
        // failure there reaches the caller. Only the phone number read is guarded.
        super(in.readString());

        try {
            phoneNumber = in.readString();
		} catch (Exception e) {
			Logger.error("CallAction CallAction() : ",e);
		}

	}

}
