/*
 * Action with an integer hoursAfterClick beside actionType, parcelled as a string followed by an
 * int.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class SnoozeAction extends BaseAction implements Parcelable {

	/**
	 * There is no range check, so the constructor stores zero or negative values as given.
	 */
	public final int hoursAfterClick;

	public SnoozeAction(String actionType, int hoursAfterClick) {
		super(actionType);
		this.hoursAfterClick = hoursAfterClick;
	}

	@Override
	public String toString() {
		return "{\n" +
			    "\"hoursAfterClick\": " + this.hoursAfterClick + "," +"\n"+
               " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

               "}";
	}


	/**
	 * Must be public, static and named CREATOR for Android to rebuild instances from a Parcel.
	 */
	public static final Creator<SnoozeAction> CREATOR = new Creator<SnoozeAction>() {
		@Override
		public SnoozeAction createFromParcel(Parcel in) {
			return new SnoozeAction(in);
		}

		@Override
		public SnoozeAction[] newArray(int size) {
			return new SnoozeAction[size];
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
            dest.writeInt(hoursAfterClick);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_SnoozeAction writeToParcel() : ",e);
		}
	}

	/**
	 * Java requires the super call before any other statement, so actionType is read first, which
	 * is why the writer also puts it first.
	 */
	protected SnoozeAction(Parcel in) {
        super(in.readString());
        hoursAfterClick = in.readInt();
	}

}
