/*
 * Action that holds three strings, trackType, value and name, beside actionType. The Parcel layout
 * is actionType, trackType, value, name, and writeToParcel and the Parcel constructor must keep
 * that order.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class TrackAction extends BaseAction implements Parcelable {

	public final String trackType;
	public final String value;
	public final String name;

	public TrackAction(String actionType, String trackType, String value, String name){
        super(actionType);
		this.trackType = trackType;
		this.value = value;
		this.name = name;
	}
	/**
	 * Debug dump in which each of the four strings is quoted, and a null appears as the quoted
	 * word null.
	 */
	@Override
	public String toString() {
		return "{\n" +
			    "\"trackType\": \"" + this.trackType + "\" ," +"\n"+
			    " \"value\": \"" + this.value + "\" ," +"\n"+
			    " \"name\": \"" + this.name + "\" ," +"\n"+
			 " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}


	public static final Creator<TrackAction> CREATOR = new Creator<TrackAction>() {
		@Override
		public TrackAction createFromParcel(Parcel in) {
			return new TrackAction(in);
		}

		@Override
		public TrackAction[] newArray(int size) {
			return new TrackAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Four writeString calls with no separators or type tag, so position alone identifies each
		// field.
		try {
            dest.writeString(actionType);
            dest.writeString(trackType);
			dest.writeString(value);
			dest.writeString(name);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_TrackAction writeToParcel() : ",e);
		}
	}

	/**
	 * Reads four strings in write order; for example, a parcel holding A, B, C, D yields
	 * actionType A, trackType B, value C and name D.
	 */
	protected TrackAction(Parcel in) {
        super(in.readString());
        trackType= in.readString();
		value= in.readString();
		name= in.readString();

	}

}
