/*
 * Action that carries content to share, parcelled as actionType then content. The Parcel
 * constructor must read the fields in that same order.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class ShareAction extends BaseAction implements Parcelable {

	public final String content;

	public ShareAction(String actionType, String content){
        super(actionType);
		this.content = content;
	}
	@Override
	public String toString() {
		return "{\n" +
			    "\"content\": \"" + this.content + "\" ," +"\n"+
			 " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}


	public static final Creator<ShareAction> CREATOR = new Creator<ShareAction>() {
		@Override
		public ShareAction createFromParcel(Parcel in) {
			return new ShareAction(in);
		}

		@Override
		public ShareAction[] newArray(int size) {
			return new ShareAction[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Any exception is logged and dropped, which leaves whatever was already written in dest.
		try {
            dest.writeString(actionType);
			dest.writeString(content);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_ShareAction writeToParcel() : ",e);
		}
	}

	/**
	 * Reads the two strings in write order, and content ends up null if null was written.
	 */
	protected ShareAction(Parcel in) {
        super(in.readString());
        content = in.readString();
	}

}
