/*
 * Action that names a notification id and is parcelled as the actionType string followed by an
 * int. Instances come from a Parcel through CREATOR, because its one constructor takes a Parcel
 * and is protected.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class DismissAction extends BaseAction implements Parcelable {

	public final int notificationId;

	@Override
	public String toString() {
		return "{\n" +
			    "\"notificationId\": " + this.notificationId + "," +"\n"+
               " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

               "}";
	}

	public static final Creator<DismissAction> CREATOR = new Creator<DismissAction>() {
		@Override
		public DismissAction createFromParcel(Parcel in) {
			return new DismissAction(in);
		}

		@Override
		public DismissAction[] newArray(int size) {
			// Returns an array of the requested size.
			return new DismissAction[size];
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
            dest.writeInt(notificationId);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_DismissAction writeToParcel() : ",e);
		}
	}

	/**
	 * Assigns the final notificationId exactly once. The int must be read after the string, in the
	 * same order the writer used, or the wrong value is taken.
	 */
	protected DismissAction(Parcel in) {
        super(in.readString());
        notificationId = in.readInt();
	}

}
