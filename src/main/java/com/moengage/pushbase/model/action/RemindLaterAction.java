/*
 * Action that holds two int settings, remindAfterHours and remindTomorrowAt, beside actionType.
 * Both are written and read as ints after the actionType string, in that order.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class RemindLaterAction extends BaseAction implements Parcelable {

	public final int remindAfterHours;
	public final int remindTomorrowAt;

	public RemindLaterAction(String actionType, int remindAfterHours, int remindTomorrowAt){
        super(actionType);
		this.remindAfterHours = remindAfterHours;
		this.remindTomorrowAt = remindTomorrowAt;
	}
	@Override
	public String toString() {
		return "{\n" +
			    " \"remindAfterHours\": " + this.remindAfterHours + "," +"\n"+
			    " \"remindTomorrowAt\": " + this.remindTomorrowAt + "," +"\n"+
			    " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}


	public static final Creator<RemindLaterAction> CREATOR = new Creator<RemindLaterAction>() {
		@Override
		public RemindLaterAction createFromParcel(Parcel in) {
			return new RemindLaterAction(in);
		}

		@Override
		public RemindLaterAction[] newArray(int size) {
			return new RemindLaterAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		try {
            // Swapping these two writes without swapping the reads would silently exchange the
            // fields: values 2 and 9 would come back as 9 and 2.
            dest.writeString(actionType);
            dest.writeInt(remindAfterHours);
			dest.writeInt(remindTomorrowAt);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_RemindLaterAction writeToParcel() : ",e);
		}
	}

	/**
	 * The reads are not wrapped in a try, unlike the writer, so any exception from a read reaches
	 * the CREATOR caller.
	 */
	protected RemindLaterAction(Parcel in) {
        super(in.readString());
        remindAfterHours = in.readInt();
		remindTomorrowAt = in.readInt();

	}

}
