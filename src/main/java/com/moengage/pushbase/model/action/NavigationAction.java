/*
 * Action that describes navigation by a type, a URL and a Bundle of key-value pairs. The Parcel
 * layout is actionType, navigationType, navigationUrl, then the Bundle. The Parcel constructor
 * reads those four fields in the same order.
 */
package com.moengage.pushbase.model.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class NavigationAction extends BaseAction implements Parcelable {

	public final String navigationType;
	public final String navigationUrl;
	/**
	 * Stored by reference, because the constructor does not copy the Bundle.
	 */
	public final Bundle keyValuePair;

	public NavigationAction(String actionType, String navigationType, String navigationUrl, Bundle keyValuePair) {
        super(actionType);
		this.navigationType = navigationType;
		this.navigationUrl = navigationUrl;
		this.keyValuePair = keyValuePair;
	}

	@Override
	public String toString() {
		return "{\n" +
			    "\"navigationType\": \"" + this.navigationType + "\" ," +"\n"+
			    " \"navigationUrl\": \"" + this.navigationUrl + "\" ," +"\n"+
			    " \"keyValuePair\": " + this.keyValuePair + "," +"\n"+
			 " \"actionType\": \"" + this.actionType + "\" ," +"\n"+

			    "}";
	}


	public static final Creator<NavigationAction> CREATOR = new Creator<NavigationAction>() {
		@Override
		public NavigationAction createFromParcel(Parcel in) {
			return new NavigationAction(in);
		}

		@Override
		public NavigationAction[] newArray(int size) {
			return new NavigationAction[size];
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
            dest.writeString(navigationType);
			dest.writeString(navigationUrl);
			// writeBundle accepts null and records it as null, so readBundle below returns null
			// when keyValuePair was null.
			dest.writeBundle(keyValuePair);
		} catch (Exception e) {
			Logger.error("PushBase_4.2.03_NavigationAction writeToParcel() : ",e);
		}
	}

	protected NavigationAction(Parcel in) {
        super(in.readString());
        navigationType= in.readString();
		navigationUrl= in.readString();
		// The class loader lets the Bundle rebuild any custom Parcelable values it holds. Without
		// a suitable loader, those values fail to load when they are first accessed.
		keyValuePair = in.readBundle(NavigationAction.class.getClassLoader());

	}

}
