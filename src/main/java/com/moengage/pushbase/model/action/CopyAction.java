/*
 * Action that carries text to copy. Its Parcel layout is actionType then textToCopy, and
 * writeToParcel and the Parcel constructor must keep that order.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class CopyAction extends BaseAction implements Parcelable {

	public final String textToCopy;

	public CopyAction(String actionType, String textToCopy){
        super(actionType);
		this.textToCopy = textToCopy;
	}
	@Override
	public String toString() {
		return "{\n" +
			    "\"textToCopy\": \"" + this.textToCopy + "\" ," +"\n"+
               " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

               "}";
	}


	public static final Creator<CopyAction> CREATOR = new Creator<CopyAction>() {
		@Override
		public CopyAction createFromParcel(Parcel in) {
			return new CopyAction(in);
		}

		@Override
		public CopyAction[] newArray(int size) {
			return new CopyAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Exceptions are logged and swallowed, so the caller gets no signal when a write stops
		// part way.
		try {
            dest.writeString(actionType);
			dest.writeString(textToCopy);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_CopyAction writeToParcel() : ",e);
		}
	}

	/**
	 * Neither read is inside a try, so any exception here reaches the CREATOR caller.
	 */
	protected CopyAction(Parcel in) {
        super(in.readString());

        textToCopy = in.readString();
	}

}
