/*
 * Action that carries a payload string beside actionType. It is written to a Parcel as actionType
 * then payload and read back in that order.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class CustomAction extends BaseAction implements Parcelable {

	/**
	 * Final, so an instance rebuilt from a Parcel keeps the value the constructor read.
	 */
	public final String payload;

	public CustomAction(String actionType, String payload){
        super(actionType);
		this.payload = payload;
	}
	@Override
	public String toString() {
		return "{\n" +
			    "\"payload\": \"" + this.payload + "\" ," +"\n"+
			 " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}


	public static final Creator<CustomAction> CREATOR = new Creator<CustomAction>() {
		@Override
		public CustomAction createFromParcel(Parcel in) {
			return new CustomAction(in);
		}

		@Override
		public CustomAction[] newArray(int size) {
			return new CustomAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		try {
            dest.writeString(actionType);
			dest.writeString(payload);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_CustomAction writeToParcel() : ",e);
		}
	}

	/**
	 * Reads in write order: for a parcel holding A then B, A becomes actionType and B becomes
	 * payload.
	 */
	protected CustomAction(Parcel in) {
        super(in.readString());

        payload = in.readString();
	}

}
